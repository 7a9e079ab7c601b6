/*
 * Helpers that complete a CompletableValue from a result object and build CompletableValueImpl
 * instances, with a Kotlin-style default-argument bridge.
 */
package coroutine;

import kotlin.Result;

public abstract class ContinuationKt {

    public static final boolean resumeWithResult(CompletableValue completable, Object object) {
        // A non-null throwable from Result.c takes the exception path; otherwise the object itself
        // is delivered as the value.
        Throwable throwable = Result.c(object);
        if (throwable == null) {
            return completable.resumeWithValue(object);
        } else {
            return completable.resumeWithException(throwable);
        }
    }

    public static final CompletableValue createCancellable(CoroutineJob parent) {
        return new CompletableValueImpl(parent);
    }

    public static CompletableValue createCancellable$default(CoroutineJob parent, int n, Object object) {
        if ((n & 1) != 0) {
            parent = null;
        }
        return ContinuationKt.createCancellable(parent);
    }
}
