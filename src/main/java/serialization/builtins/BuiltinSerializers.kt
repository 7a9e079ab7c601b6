/*
 * Gives access to the built-in ValueSerializer implementations through companion extensions such
 * as Int.serializer() for scalar types, and through top-level factories for arrays, map entries,
 * pairs and triads. The scalar, primitive-array, unsigned, Unit and Nothing functions return the
 * same serializer instance on each call. The typed-array, entry, pair and triad factories build a
 * new serializer around the serializers passed in. Every function except nullable() returns
 * ValueSerializer<*>, so callers cast to the element type they expect.
 */
package serialization.builtins

import kotlin.reflect.KClass
import kotlin.time.Duration
import serialization.helpers.ValueSerializer
import serialization.serializers.BooleanArraySerializerObject
import serialization.serializers.BooleanSerializerObject
import serialization.serializers.ByteArraySerializerObject
import serialization.serializers.ByteSerializerObject
import serialization.serializers.CharArraySerializerObject
import serialization.serializers.CharSerializerObject
import serialization.serializers.DoubleArraySerializerObject
import serialization.serializers.DoubleSerializerObject
import serialization.serializers.DurationSerializerObject
import serialization.serializers.FloatArraySerializerObject
import serialization.serializers.FloatSerializerObject
import serialization.serializers.IntArraySerializerObject
import serialization.serializers.IntSerializerObject
import serialization.serializers.KeyValueEntrySerializer
import serialization.serializers.KeyValuePairSerializer
import serialization.serializers.LongArraySerializerObject
import serialization.serializers.LongSerializerObject
import serialization.serializers.NothingSerializerObject
import serialization.serializers.NullableSerializer
import serialization.serializers.ShortArraySerializerObject
import serialization.serializers.ShortSerializerObject
import serialization.serializers.StringSerializerObject
import serialization.serializers.TriadSerializer
import serialization.serializers.TypedArraySerializer
import serialization.serializers.UByteArraySerializerObject
import serialization.serializers.UByteSerializerObject
import serialization.serializers.UIntArraySerializerObject
import serialization.serializers.UIntSerializerObject
import serialization.serializers.ULongArraySerializerObject
import serialization.serializers.ULongSerializerObject
import serialization.serializers.UShortArraySerializerObject
import serialization.serializers.UShortSerializerObject
import serialization.serializers.UnitSerializerObject

/**
 * This is declared on the companion, so it is called on the type name, as Double.serializer().
 */
fun Double.Companion.serializer(): ValueSerializer<*> = DoubleSerializerObject

fun Float.Companion.serializer(): ValueSerializer<*> = FloatSerializerObject

fun Int.Companion.serializer(): ValueSerializer<*> = IntSerializerObject

fun Long.Companion.serializer(): ValueSerializer<*> = LongSerializerObject

fun Short.Companion.serializer(): ValueSerializer<*> = ShortSerializerObject

fun String.Companion.serializer(): ValueSerializer<*> = StringSerializerObject

/**
 * Duration's companion gets the same kind of extension, so Duration.serializer() resolves here.
 */
fun Duration.Companion.serializer(): ValueSerializer<*> = DurationSerializerObject

/**
 * Serializes Array<T> with reference elements, taking T's KClass alongside the element serializer;
 * each call builds a new instance.
 */
fun <T : Any> typedArraySerializer(kClass: KClass<T>, elementSerializer: ValueSerializer<T>): ValueSerializer<*> =
    TypedArraySerializer(kClass, elementSerializer)

/**
 * Primitive arrays such as BooleanArray use dedicated serializer objects rather than
 * typedArraySerializer.
 */
fun booleanArraySerializer(): ValueSerializer<*> = BooleanArraySerializerObject

fun byteArraySerializer(): ValueSerializer<*> = ByteArraySerializerObject

fun charArraySerializer(): ValueSerializer<*> = CharArraySerializerObject

fun doubleArraySerializer(): ValueSerializer<*> = DoubleArraySerializerObject

fun floatArraySerializer(): ValueSerializer<*> = FloatArraySerializerObject

fun intArraySerializer(): ValueSerializer<*> = IntArraySerializerObject

fun longArraySerializer(): ValueSerializer<*> = LongArraySerializerObject

/**
 * Builds a KeyValueEntrySerializer, whereas pairSerializer below builds a KeyValuePairSerializer
 * from the same two arguments.
 */
fun <K, V> entrySerializer(keySerializer: ValueSerializer<K>, valueSerializer: ValueSerializer<V>): ValueSerializer<*> =
    KeyValueEntrySerializer(keySerializer, valueSerializer)

/**
 * This is a plain function, since Nothing has no companion to extend.
 */
fun nothingSerializer(): ValueSerializer<*> = NothingSerializerObject

fun <K, V> pairSerializer(keySerializer: ValueSerializer<K>, valueSerializer: ValueSerializer<V>): ValueSerializer<*> =
    KeyValuePairSerializer(keySerializer, valueSerializer)

fun shortArraySerializer(): ValueSerializer<*> = ShortArraySerializerObject

/**
 * The three serializers are passed to TriadSerializer in the order a, b, c.
 */
fun <A, B, C> triadSerializer(
    aSerializer: ValueSerializer<A>,
    bSerializer: ValueSerializer<B>,
    cSerializer: ValueSerializer<C>
): ValueSerializer<*> = TriadSerializer(aSerializer, bSerializer, cSerializer)

/**
 * Unsigned arrays likewise have their own shared objects.
 */
fun ubyteArraySerializer(): ValueSerializer<*> = UByteArraySerializerObject

fun uintArraySerializer(): ValueSerializer<*> = UIntArraySerializerObject

fun ulongArraySerializer(): ValueSerializer<*> = ULongArraySerializerObject

fun ushortArraySerializer(): ValueSerializer<*> = UShortArraySerializerObject

// Wraps the serializer only when its descriptor does not already accept null
@Suppress("UNCHECKED_CAST")
fun <T : Any> ValueSerializer<T>.nullable(): ValueSerializer<T?> =
    if (!descriptor.isNullable) NullableSerializer(this) else this as ValueSerializer<T?>

/**
 * Unsigned scalars follow the same companion-extension pattern, as in UInt.serializer().
 */
fun UByte.Companion.serializer(): ValueSerializer<*> = UByteSerializerObject

fun UInt.Companion.serializer(): ValueSerializer<*> = UIntSerializerObject

fun ULong.Companion.serializer(): ValueSerializer<*> = ULongSerializerObject

fun UShort.Companion.serializer(): ValueSerializer<*> = UShortSerializerObject

/**
 * Unit is an object without a companion, so this extends Unit itself and is called as
 * Unit.serializer().
 */
fun Unit.serializer(): ValueSerializer<*> = UnitSerializerObject

fun Boolean.Companion.serializer(): ValueSerializer<*> = BooleanSerializerObject

fun Byte.Companion.serializer(): ValueSerializer<*> = ByteSerializerObject

fun Char.Companion.serializer(): ValueSerializer<*> = CharSerializerObject
