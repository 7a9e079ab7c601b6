/*
 * Resolves polymorphic serializers and deserializers from maps keyed by base class. Each lookup
 * first tries an exact registered entry and then a default provider function. The five maps are
 * supplied at construction and are only read afterward.
 */
package serialization

import kotlin.reflect.KClass
import serialization.helpers.a_2
import serialization.helpers.b_2
import serialization.helpers.g_2

class PolymorphicSerializersModule (
        class2ContextualFactory: Map<KClass<*>, Any?>,
        polyBase2Serializers: Map<KClass<*>, Any?>,
        polyBase2DefaultSerializerProvider: Map<KClass<*>, Any?>,
        polyBase2NamedSerializers: Map<KClass<*>, Any?>,
        polyBase2DefaultDeserializerProvider: Map<KClass<*>, Any?>
    ):SerializersModule() {
    private val contextualFactories = class2ContextualFactory
    @JvmField
    val polymorphicSerializers = polyBase2Serializers
    private val defaultSerializerProviders = polyBase2DefaultSerializerProvider
    private val namedSerializers = polyBase2NamedSerializers
    private val defaultDeserializerProviders = polyBase2DefaultDeserializerProvider

   override fun getContextual( kClass: KClass<*>,
                                        typeArgumentsSerializers: List<b_2<*>>
    ): b_2<*>? {
        // The registered factory is looked up, but no contextual serializer is ever produced from it.
        contextualFactories[kClass]
        return null
    }

    override fun findPolymorphicDeserializer(
        baseClass: KClass<*>,
        serializedClassName: String?
    ): a_2<*>? {
        // The base class maps to a name-to-serializer map; if there is no such map or no entry for
        // the name, the default provider is called with the name, and null results if it is
        // absent.
        val serializer = @Suppress("UNCHECKED_CAST")
        (namedSerializers[baseClass] as Map<String?, b_2<*>>?)
            ?.get(serializedClassName)
        if (serializer != null) return serializer
        val provider = defaultDeserializerProviders[baseClass]
        @Suppress("UNCHECKED_CAST")
        return (provider as? Function1<String?, a_2<*>?>)?.invoke(serializedClassName)
    }
    override fun findPolymorphicSerializer(
        baseClass: KClass<*>, value: Any
    ): g_2<*>? {
        // A value not of the base type gets null. Otherwise only its exact runtime class is looked
        // up, so an unregistered subclass of a registered class falls to the default provider,
        // which receives the value itself.
        if (!baseClass.isInstance(value)) return null
        val concreteClass = value::class
        val serializer = @Suppress("UNCHECKED_CAST")
        (polymorphicSerializers[baseClass] as Map<KClass<*>, b_2<*>>?)
            ?.get(concreteClass)
        if (serializer != null) return serializer
        val provider = defaultSerializerProviders[baseClass]
        @Suppress("UNCHECKED_CAST")
        return (provider as? Function1<Any, g_2<*>?>)?.invoke(value)
    }


}
