package comparison

/**
 * Returns the largest value among all given values.
 */
public inline fun Int.maxOf(vararg other: Int): Int {
    var max = this
    // With no other values, the receiver is returned.
    for (e in other) max = kotlin.math.max(max, e)
    return max
}

/**
 * Returns the largest value among all given values.
 */
public inline fun Float.maxOf(vararg other: Float): Float {
    var max = this
    // kotlin.math.max returns NaN if either value is NaN.
    for (e in other) max = kotlin.math.max(max, e)
    return max
}

/**
 * Returns the largest of the two given values.
 */
public inline fun <T : Comparable<T>> max(a: T, b: T): T {
    // On a tie, a is returned.
    return if (a >= b) a else b
}

/**
 * Returns the smallest value among all given values.
 */
public inline fun Float.minOf(vararg other: Float): Float {
    var min = this
    for (e in other) min = kotlin.math.min(min, e)
    return min
}
