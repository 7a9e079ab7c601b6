/*
 * Describes a property built from a getter and an optional setter. Modality, visibility and source
 * come from the getter, and the name comes from the overridden property. It has no annotations and
 * is always a DECLARATION.
 */
package app.listener2

import annotations.Annotations
import descriptors.CallableMemberDescriptor
import descriptors.ClassDescriptor
import descriptors.FunctionDescriptor
import descriptors.PropertyDescriptor

class DefaultPropertyDescriptor(
    ownerDescriptor: ClassDescriptor,
    getterMethod: FunctionDescriptor,
    setterMethod: FunctionDescriptor?,
    overriddenProperty: PropertyDescriptor
) : PropertyDescriptorBase(
    ownerDescriptor,
    Annotations.Companion.empty(),
    getterMethod.modality,
    getterMethod.visibility,
    setterMethod != null,
    overriddenProperty.name,
    getterMethod.source,
    null,
    CallableMemberDescriptor.Kind.DECLARATION,
    false,
    null
) {
    /**
     * The base class gets only values read from these objects, so the objects themselves are kept
     * here.
     */
    private val getter = getterMethod
    private val setter = setterMethod
    private val overriddenProperty = overriddenProperty
}
