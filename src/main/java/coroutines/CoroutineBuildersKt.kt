/*
 * Runs a suspend lambda at once on the calling thread instead of dispatching it, and turns an
 * immediate return or throw into a completion. startCoroutineUndispatched resumes the given
 * continuation itself. The two BlockingEventLoop helpers instead return either COROUTINE_SUSPENDED
 * or the unboxed final state, and they throw the failure cause. awaitWithTimeout differs only in
 * how it handles a timeout raised by this same coroutine.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package coroutines

import concurrent.BlockingEventLoop
import concurrent.ThreadContextUpdater
import coroutine.CompletedExceptionally
import coroutine.JobSupportKt
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.probeCoroutineCreated
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.TimeoutCancellationException

fun <T> (suspend T.() -> Any?).startCoroutineUndispatched(receiver: T, completion: Continuation<Any?>) {
    // The continuation returned by the probe is the one passed to the lambda and the one resumed,
    // so that debug probes see the coroutine.
    val actualCompletion = probeCoroutineCreated(completion)
    var isFailed = false
    var step: Any? = null
    try {
        val context = completion.context
        // The thread context elements of the completion stay installed only while the lambda runs,
        // and are restored in finally even when it throws.
        val oldValue = ThreadContextUpdater.update(context, null)
        try {
            step = (this as Function2<T, Continuation<Any?>, Any?>).invoke(receiver, actualCompletion)
        } finally {
            ThreadContextUpdater.restore(context, oldValue)
        }
    } catch (e: Throwable) {
        isFailed = true
        actualCompletion.resumeWithException(e)
    }
    // A result is delivered here only when the lambda returned synchronously. When it suspended,
    // it resumes the completion itself later.
    if (!isFailed && step !== kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED)
        actualCompletion.resumeWith(Result.success(step))
}

internal fun <T> BlockingEventLoop.runBlockAndAwait(receiver: T, block: suspend T.() -> Any?): Any? {
    val blockResult = try {
        (block as Function2<T, BlockingEventLoop, Any?>).invoke(receiver, this)
    } catch (e: Throwable) {
        // Wrapping the throw lets it pass through tryResumeWithResult like any other result.
        CompletedExceptionally(e)
    }
    return if (blockResult === kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED)
        kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
    else
        tryResumeWithResult(blockResult).let {
            // UNDEFINED means the job has not reached a final state, so the caller sees
            // suspension.
            if (it === JobSupportKt.UNDEFINED)
                kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
            else {
                if (it is CompletedExceptionally)
                    throw it.cause
                JobSupportKt.unboxState(it)
            }
        }
}

internal fun <T> BlockingEventLoop.awaitWithTimeout(receiver: T, block: suspend T.() -> Any?): Any? {
    val blockResult = try {
        (block as Function2<T, BlockingEventLoop, Any?>).invoke(receiver, this)
    } catch (e: Throwable) {
        CompletedExceptionally(e)
    }
    return if (blockResult === kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED)
        kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
    else
        tryResumeWithResult(blockResult).let {
            if (it === JobSupportKt.UNDEFINED)
                kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
            else if (it is CompletedExceptionally) {
                val cause = it.cause
                // A timeout raised by this very coroutine hands back the block's own result
                if (cause is TimeoutCancellationException && cause.coroutine === this)
                    // Any other failure, including a timeout from another coroutine, rethrows the
                    // cause recorded by the job.
                    if (blockResult is CompletedExceptionally) throw blockResult.cause else blockResult
                else throw cause
            } else
                JobSupportKt.unboxState(it)
        }
}
