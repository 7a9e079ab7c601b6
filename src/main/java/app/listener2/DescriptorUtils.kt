/*
 * Descriptor helpers: one rebuilds value parameters for a new owner with new types, the other
 * climbs superclasses to find a static class scope.
 */
package app.listener2

import descriptorimpl.ValueParameterDescriptorImpl
import descriptors.CallableDescriptor
import descriptors.ClassDescriptor
import descriptors.ValueParameterDescriptor
import javascopes.StaticClassScope
import resolve.ResolveUtils
import types.KotlinType

object DescriptorUtils {
    @JvmStatic
    fun copyValueParameters(
        newValueParameterTypes: Collection<KotlinType>,
        oldValueParameters: Collection<ValueParameterDescriptor>,
        newOwner: CallableDescriptor
    ): MutableList<ValueParameterDescriptorImpl> {
        // zip stops at the shorter collection, so three new types and two old parameters give only
        // two copies.
        val compact = newValueParameterTypes.zip(oldValueParameters)

        // Each copy keeps the old index, name, annotations and flags, but takes the new owner and
        // type. A vararg element type is recomputed from the new array type.
        return compact.map { (newType, oldValueParameter) ->
            ValueParameterDescriptorImpl(
                newOwner, null, oldValueParameter.index,
                oldValueParameter.annotations, oldValueParameter.name, newType, oldValueParameter.declaresDefaultValue(), oldValueParameter.isCrossinline,
                oldValueParameter.isNoinline,
                if (oldValueParameter.varargElementType != null)
                    ResolveUtils.getModule(newOwner).builtIns
                        .getArrayElementType(newType)
                else null,
                oldValueParameter.source
            )
        }.toMutableList()
    }


    @JvmStatic
    fun ClassDescriptor.findPackageFragment(): StaticClassScope? {
        // The receiver's own static scope is never checked. The search starts at its superclass
        // other than Any, recurses upward, and returns null when none is left.
        val containerClass = ResolveUtils.getSuperClassNotAny(this) ?: return null
        val parentScope = containerClass.staticScope

        return parentScope as? StaticClassScope ?: containerClass.findPackageFragment()
    }
}
