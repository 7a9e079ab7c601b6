@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "OPT_IN_USAGE_ERROR")

package sp

import kotlin.reflect.KClass
import kotlin.reflect.KClassifier
import kotlin.reflect.KType
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ArraySerializer
import kotlinx.serialization.builtins.MapEntrySerializer
import kotlinx.serialization.builtins.PairSerializer
import kotlinx.serialization.builtins.TripleSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.findCachedSerializer
import kotlinx.serialization.findParametrizedCachedSerializer
import kotlinx.serialization.internal.ArrayListSerializer
import kotlinx.serialization.internal.HashMapSerializer
import kotlinx.serialization.internal.HashSetSerializer
import kotlinx.serialization.internal.LinkedHashMapSerializer
import kotlinx.serialization.internal.LinkedHashSetSerializer
import kotlinx.serialization.internal.builtinSerializerOrNull
import kotlinx.serialization.internal.compiledSerializerImpl
import kotlinx.serialization.internal.constructSerializerForGivenTypeArgs
import kotlinx.serialization.internal.isReferenceArray
import kotlinx.serialization.internal.kclass
import kotlinx.serialization.internal.platformSpecificSerializerNotRegistered
import kotlinx.serialization.internal.serializerNotRegistered
import kotlinx.serialization.internal.typeOrThrow
import kotlinx.serialization.modules.EmptySerializersModule
import kotlinx.serialization.modules.SerializersModule

/**
 * Returns the built-in [KSerializer] for [this] class given already-resolved type
 * argument serializers, or `null` when none of the built-in shortcuts apply.
 *
 * The first recognized built-in family (collections, maps, entries, pairs, triples, arrays)
 * wins. [elementClassifierIfArray] only supplies the classifier read for array types.
 */
@Suppress("UNCHECKED_CAST")
private fun KClass<Any>.a(
    typeArgs: List<KSerializer<Any?>>,
    elementClassifierIfArray: () -> KClassifier?
): KSerializer<out Any>? {
    // Classes are matched by exact equality, so subclasses fall through. HashSet and HashMap get
    // their own serializers, while the Set and Map interfaces map to the linked variants.
    // Collection, List and MutableList all decode as ArrayList.
    return when {
        // Collections
        this == kotlin.collections.Collection::class ||
            this == kotlin.collections.List::class ||
            this == kotlin.collections.MutableList::class ||
            this == ArrayList::class -> {
            // Assumes typeArgs matches the class's arity: one for collections, two for maps,
            // entries and pairs, three for Triple. Fewer throws IndexOutOfBoundsException.
            ArrayListSerializer(typeArgs[0])
        }
        this == HashSet::class -> {
            HashSetSerializer(typeArgs[0])
        }
        this == kotlin.collections.Set::class ||
            this == kotlin.collections.MutableSet::class ||
            this == LinkedHashSet::class -> {
            LinkedHashSetSerializer(typeArgs[0])
        }
        this == HashMap::class -> {
            HashMapSerializer(typeArgs[0], typeArgs[1])
        }
        this == kotlin.collections.Map::class ||
            this == kotlin.collections.MutableMap::class ||
            this == LinkedHashMap::class -> {
            LinkedHashMapSerializer(typeArgs[0], typeArgs[1])
        }
        this == kotlin.collections.Map.Entry::class -> {
            MapEntrySerializer(typeArgs[0], typeArgs[1])
        }
        this == kotlin.Pair::class -> {
            PairSerializer(typeArgs[0], typeArgs[1])
        }
        this == kotlin.Triple::class -> {
            TripleSerializer(typeArgs[0], typeArgs[1], typeArgs[2])
        }

        // Arrays
        isReferenceArray(this) -> {
            // The classifier lambda runs only for reference arrays. Its result must be a KClass,
            // or the cast fails.
            ArraySerializer(elementClassifierIfArray() as KClass<Any>, typeArgs[0])
        }

        else -> null
    }
}

/** Constructs the class's own serializer for the given type argument serializers, if it has one. */
private fun KClass<Any>.b(typeArgs: List<KSerializer<Any?>>): KSerializer<out Any>? =
    constructSerializerForGivenTypeArgs(*typeArgs.toTypedArray())

/** Returns the nullable form of [this] when [isMarkedNullable], else returns it unchanged. */
@Suppress("UNCHECKED_CAST")
private fun <T : Any> KSerializer<T>.c(isMarkedNullable: Boolean): KSerializer<T?> {
    return if (isMarkedNullable) nullable else this as KSerializer<T?>
}

/**
 * Returns a serializer for [this] class with the given type argument serializers:
 * a built-in one when it applies, otherwise the class's own.
 */
fun KClass<Any>.d(
    serializers: List<KSerializer<Any?>>,
    elementClassifierIfArray: () -> KClassifier?
): KSerializer<out Any>? {
    // Built-in shortcuts take priority over the class's own serializer. The result is null only
    // when both give nothing.
    return a(serializers, elementClassifierIfArray)
        ?: b(serializers)
}

/** Returns the serializer for [this] class, or throws when there is none. */
fun <T : Any> KClass<T>.e(): KSerializer<T> {
    return i() ?: serializerNotRegistered()
}

/** Returns the serializer for [type] from the empty module, or throws when there is none. */
fun f(type: KType): KSerializer<Any?> {
    return EmptySerializersModule().g(type)
}

/** Returns the serializer for [type], or throws when none can be found. */
fun SerializersModule.g(type: KType): KSerializer<Any?> {
    return this.h(type, true)
        ?: type.kclass().platformSpecificSerializerNotRegistered()
}

/** Returns the serializer for [this] class, or null when there is none. */
fun <T : Any> KClass<T>.i(): KSerializer<T>? {
    // The compiled serializer is tried before the built-in one.
    return compiledSerializerImpl() ?: builtinSerializerOrNull()
}

/** Returns the serializer for [type] from the empty module, or null when there is none. */
fun j(type: KType): KSerializer<Any?>? {
    return EmptySerializersModule().k(type)
}

/** Returns the serializer for [type], or null instead of throwing when not found. */
fun SerializersModule.k(type: KType): KSerializer<Any?>? {
    return this.h(type, false)
}

/**
 * Resolves the serializer for each of [typeArguments].
 *
 * When [throwingLookup] is true every argument is resolved with [g], which **throws** on an
 * unknown argument, so this never returns null. Otherwise it uses the tolerant [k], and any
 * argument it gives up on yields null (meaning the whole parameterized lookup is abandoned).
 */
fun SerializersModule.l(
    typeArguments: List<KType>,
    throwingLookup: Boolean,
): List<KSerializer<Any?>>? {
    val argumentSerializers = ArrayList<KSerializer<Any?>>(typeArguments.size)
    if (throwingLookup) {
        // g throws on the first unresolvable argument, so the throwing path never returns null.
        typeArguments.forEach { argType ->
            argumentSerializers.add(this.g(argType))
        }
    } else {
        for (argType in typeArguments) {
            val argSerializer = this.k(argType)
            if (argSerializer == null) return null // Bail out if any of the arguments wasn't found.
            argumentSerializers.add(argSerializer)
        }
    }
    return argumentSerializers
}

/**
 * Single lookup behind both [g] (`mustThrow = true`) and [k] (`mustThrow = false`):
 * cached serializers first, then contextual ones from this module.
 *
 * [mustThrow] only decides how the type argument serializers are looked up (see [l]);
 * when nothing is found this returns `null`.
 */
@Suppress("UNCHECKED_CAST")
private fun SerializersModule.h(
    type: KType,
    mustThrow: Boolean,
): KSerializer<Any?>? {
    val targetClass = type.kclass()

    val isNullable = type.isMarkedNullable
    // typeOrThrow throws for an argument without a type, such as a star projection.
    val typeArguments = type.arguments.map { it.typeOrThrow() }

    val platformSerializer =
        if (typeArguments.isEmpty()) {
            // Cache lookups are keyed by nullability too, so a hit is already nullable where
            // needed.
            findCachedSerializer(targetClass, isNullable)
        } else {
            // A failed Result becomes null here and falls through to the module lookup instead of
            // propagating.
            findParametrizedCachedSerializer(
                targetClass,
                typeArguments,
                isNullable
            ).getOrNull()
        }

    // If a cached serializer was found, return it.
    if (platformSerializer != null) {
        return platformSerializer
    } else {
        val serializer: KSerializer<out Any>? =
            if (typeArguments.isEmpty()) {
                // Without type arguments, only a contextual serializer registered for the bare
                // class can apply.
                getContextual(targetClass)
            } else {
                val argSerializers = this.l(typeArguments, mustThrow)
                    ?: return null // An argument serializer wasn't found

                // The first argument's classifier is the array element class, e.g. Array<String>
                // gives String::class.
                targetClass.d(argSerializers) {
                    typeArguments[0].classifier
                } ?: getContextual(targetClass, argSerializers)
            }

        // Nullability is applied only on this uncached path. Cached serializers returned above
        // already match isNullable.
        return if (serializer != null) {
            (serializer as KSerializer<Any>).c(isNullable)
        } else {
            null
        }
    }
}
