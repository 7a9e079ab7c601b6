/*
 * Declares the lookup contract for contextual and polymorphic serializers; being sealed, it can be
 * subclassed only within its own package and module.
 */
package serialization

import kotlin.reflect.KClass
import serialization.helpers.a_2
import serialization.helpers.b_2
import serialization.helpers.g_2

sealed class SerializersModule {
    public abstract fun  getContextual(kClass: KClass<*>, typeArgumentsSerializers: List<b_2<*>> = emptyList()): b_2<*>?;
    public abstract fun findPolymorphicSerializer(
        baseClass: KClass<*>,
        value: Any
    ): g_2<*>?

    public abstract fun findPolymorphicDeserializer(
        baseClass: KClass<*>,
        serializedClassName: String?
    ): a_2<*>?

}
