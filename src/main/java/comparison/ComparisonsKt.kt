package comparison

/**
 * Compares [a] and [b] with each selector in turn and returns the first non-zero result.
 */
fun <T> compareValuesBy(a: T, b: T, vararg selectors: (T) -> Comparable<*>?): Int {
    // Throws IllegalArgumentException when no selector is given.
    require(selectors.isNotEmpty())
    return compareBySelectors(a, b, selectors as Array<out (T) -> Comparable<*>?>)
}

@Suppress("UNCHECKED_CAST")
public fun <T : Comparable<T>> naturalOrder(): Comparator<T> {
    // One shared comparator instance serves every T; the cast is unchecked because of type
    // erasure.
    return NaturalOrderComparator as Comparator<T>
}

@Suppress("UNCHECKED_CAST")
public fun <T : Comparable<T>> reverseOrder(): Comparator<T> {
    return ReverseOrderComparator as Comparator<T>
}

/**
 * Returns a comparator that compares objects using the provided [selectors] for obtaining values to be compared.
 * Each function is called to retrieve values to be compared from objects.
 */
public fun <T> compareWithSelectors(vararg selectors: (T) -> Comparable<*>?): Comparator<T> {
    require(selectors.isNotEmpty())
    return Comparator { a, b -> compareBySelectors(a, b, selectors) }
}

/**
 * Compares two nullable values; null sorts before any non-null value.
 */
infix fun Comparable<Any?>?.compareNullable(that: Comparable<Any?>?): Int {
    // Identity check first, so the same instance or two nulls compare equal without calling
    // compareTo.
    if (this === that)
        return 0
    if (this == null)
        return -1
    if (that == null)
        return 1
    return this.compareTo(that)
}

private fun <T> compareBySelectors(a: T, b: T, selectors: Array<out (T) -> Comparable<*>?>): Int {
    for (fn in selectors) {
        val v1 = fn(a)
        val v2 = fn(b)
        // Values from one selector must be comparable with each other; nulls sort first.
        val diff = (v1 as Comparable<Any?>?) compareNullable (v2 as Comparable<Any?>?)
        // Later selectors only break ties left by earlier ones.
        if (diff != 0) return diff
    }
    return 0
}
