/*
 * Helpers that look up the CoroutineJob stored under CoroutineJob.Key in a CoroutineContext and
 * then cancel it, check it or join it. The context helpers differ when no job is present:
 * cancelJob and ensureJobActive do nothing, isActiveIn reports true, and requireJob throws. The
 * $default methods follow the Kotlin default-argument convention: a set bit in n replaces that
 * parameter with null, and the call then goes to JobKtImpl rather than to this class.
 */
package coroutine;

import java.util.concurrent.CancellationException;

import continuation.Continuation;
import coroutines2.CoroutineIntrinsics;
import kotlin.Unit;
import kotlin.coroutines.CoroutineContext;

abstract class JobKt {
    public static final ChildJob createChildHandle(
            CoroutineJob parent) {
        return new ChildHandle(parent);
    }

    public static final boolean isActiveIn(CoroutineContext coroutineContext) {
        CoroutineJob coroutineJob = (CoroutineJob) coroutineContext.get(CoroutineJob.Key);
        if (coroutineJob != null) {
            return coroutineJob.isActive();
        }
        return true;
    }

    /**
     * Cancels with no cause, then joins; the suspension marker is passed through so the caller
     * suspends, and any other result is replaced by Unit.a.
     */
    public static final Object cancelAndJoin(CoroutineJob coroutineJob, Continuation continuation) {
        CoroutineJob.DefaultImpls.cancel$default(coroutineJob, null, 1, null);
        Object joinSuspend = coroutineJob.joinSuspend(continuation);
        return joinSuspend == CoroutineIntrinsics.coroutineSuspended() ? joinSuspend : Unit.a;
    }

    /**
     * The returned handle is the completion registration, not the handle passed in.
     */
    public static final Handle disposeOnCompletion(CoroutineJob coroutineJob, Handle handle) {
        return coroutineJob.invokeOnCompletion(new DisposeOnCompletion(handle));
    }

    public static final void ensureActive(CoroutineJob coroutineJob) {
        if (!coroutineJob.isActive()) {
            // Throws the job's own cancellation exception rather than building a new one.
            throw coroutineJob.getCancellationException();
        }
    }

    public static void cancelJob$default(CoroutineContext coroutineContext, CancellationException cancellationException, int n, Object object) {
        if ((n & 1) != 0) {
            cancellationException = null;
        }
        JobKtImpl.cancelJob(coroutineContext, cancellationException);
    }

    public static final void cancelJob(CoroutineContext coroutineContext, CancellationException cancellationException) {
        CoroutineJob coroutineJob = (CoroutineJob) coroutineContext.get(CoroutineJob.Key);
        if (coroutineJob != null) {
            coroutineJob.cancel(cancellationException);
        }
    }

    public static void cancelWithMessage$default(CoroutineJob coroutineJob, String message, Throwable throwable, int n, Object object) {
        // Bit 1 (n = 2) clears only the throwable; the message is always forwarded.
        if ((n & 2) != 0) {
            throwable = null;
        }
        JobKtImpl.cancelWithMessage(coroutineJob, message, throwable);
    }

    public static final void cancelWithMessage(CoroutineJob coroutineJob, String message, Throwable throwable) {
        // Builds the cancellation from the message and cause via ExceptionsKt before cancelling.
        coroutineJob.cancel(ExceptionsKt.cancellationException(message, throwable));
    }

    public static final void ensureJobActive(CoroutineContext coroutineContext) {
        CoroutineJob coroutineJob = (CoroutineJob) coroutineContext.get(CoroutineJob.Key);
        if (coroutineJob != null) {
            JobKtImpl.ensureActive(coroutineJob);
        }
    }

    public static ChildJob createChildHandle$default(
            CoroutineJob coroutineJob, int n, Object object) {
        if ((n & 1) != 0) {
            coroutineJob = null;
        }
        return JobKtImpl.createChildHandle(coroutineJob);
    }

    public static final CoroutineJob requireJob(CoroutineContext coroutineContext) {
        CoroutineJob job = (CoroutineJob) coroutineContext.get(CoroutineJob.Key);

        if (job == null) {
            // The context is appended to the message to show what it held.
            throw new IllegalStateException("Current context doesn't contain Job in it: " + coroutineContext);
        }
        return job;
    }
}
