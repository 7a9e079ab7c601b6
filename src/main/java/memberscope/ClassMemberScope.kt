/*
 * Gives a MemberScope view of one JavaClass, keeping only members that pass memberFilter, and
 * dropping methods that JavaMemberUtils.isHiddenMethod marks. The lookup maps are built once at
 * construction, so getMethods, getField and getNestedClass read from them. getMethodNames and
 * getFieldNames instead filter jClass again on every call. Overloads share one name key, so each
 * method name maps to a list.
 */
package memberscope

import names.Name
import javamodel.JavaClass
import javamodel.JavaField
import javamodel.JavaMemberUtils
import javamodel.JavaMethod
import javamodel.JavaNestedClass

open class ClassMemberScope(
    private val jClass: JavaClass,
    private val memberFilter: (Any) -> Boolean
) : MemberScope {

    /**
     * Methods must pass both the shared memberFilter and the hidden-method check; fields and
     * nested classes use memberFilter alone.
     */
    private val methodFilter: (JavaMethod) -> Boolean = { m ->
        memberFilter(m) && !JavaMemberUtils.isHiddenMethod(m)
    }

    private val functionsByName: Map<Name, List<JavaMethod>> = jClass.methods
        .asSequence()
        .filter(methodFilter)
        .groupBy { it.name }

    /**
     * associateBy keeps the last field when two share a name, so a lookup returns only that one.
     */
    private val fieldsByName: Map<Name, JavaField> = jClass.fields
        .asSequence()
        .filter(memberFilter)
        .associateBy { it.name }

    private val nestedClassesByName: Map<Name, JavaNestedClass> = jClass.nestedClasses
        .filter(memberFilter)
        .associateBy { it.name }

    override fun getMethodNames(): Set<Name> = jClass.methods
        .asSequence()
        .filter(methodFilter)
        .mapTo(mutableSetOf()) { it.name }

    override fun getNestedClassNames(): Set<Name> = nestedClassesByName.keys

    /**
     * An unknown name yields an empty collection rather than null.
     */
    override fun getMethods(name: Name): Collection<JavaMethod> =
        functionsByName[name].orEmpty()

    override fun getNestedClass(name: Name): JavaNestedClass? = nestedClassesByName[name]

    override fun getFieldNames(): Set<Name> = jClass.fields
        .asSequence()
        .filter(memberFilter)
        .mapTo(mutableSetOf()) { it.name }

    override fun getField(name: Name): JavaField? = fieldsByName[name]
}
