package concurrency.locks

/**
 * A value that is produced when first asked for; invoke() returns it. LockFunctions lets a `by`
 * property read it.
 */
fun interface LazyValue<T> {
    operator fun invoke(): T
}

/**
 * Like LazyValue, for a value that may be absent (T nullable).
 */
fun interface OptionalLazyValue<T> {
    operator fun invoke(): T
}
