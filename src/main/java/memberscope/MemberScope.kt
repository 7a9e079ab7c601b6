/*
 * Defines name-based lookup of a class's methods, nested classes and fields, where methods come
 * back as a collection because one name can have several. EmptyMemberScope answers every query
 * with an empty set, an empty list or null.
 */
package memberscope

import names.Name
import javamodel.JavaField
import javamodel.JavaMethod
import javamodel.JavaNestedClass

interface MemberScope {

    fun getMethodNames(): Set<Name>
    fun getNestedClassNames(): Set<Name>

    fun getMethods(name: Name): Collection<JavaMethod>
    fun getNestedClass(name: Name): JavaNestedClass?

    fun getFieldNames(): Set<Name>
    fun getField(name: Name): JavaField?

    object EmptyMemberScope : MemberScope {
        override fun getMethodNames(): Set<Name> = emptySet()
        override fun getNestedClassNames(): Set<Name> = emptySet()

        // The List return narrows the interface's Collection, which Kotlin allows on an override.
        override fun getMethods(name: Name): List<JavaMethod> = emptyList()
        override fun getNestedClass(name: Name): JavaNestedClass? = null

        override fun getFieldNames(): Set<Name> = emptySet()
        override fun getField(name: Name): JavaField? = null
    }
}
