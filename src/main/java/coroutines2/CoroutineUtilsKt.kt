/*
 * Thin wrappers over internal coroutine intrinsics, reached through the suppressed visibility
 * checks, for creating a receiver-bound coroutine and getting a dispatcher-aware continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package coroutines2

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal fun <R, T> createCoroutine(
    block: suspend R.() -> T,
    receiver: R,
    completion: Continuation<T>
): Continuation<Unit> {
    return block.createCoroutineUnintercepted(receiver, completion)
}

internal fun <T> Continuation<T>.intercepted(): Continuation<T> {
    // Only a ContinuationImpl can be intercepted; any other continuation is returned as it is.
    val continuationImpl = this as? ContinuationImpl ?: return this
    return continuationImpl.intercepted() as? Continuation<T> ?: this
}
