/*
 * Wraps a lock so that lock() waits in 50 ms tryLock slices and runs checkCancelled after each
 * failed slice; unlock is forwarded unchanged by DelegatingLock.
 */
package concurrency.locks

import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock

class CancellableLock(
    lock: Lock,
    private val checkCancelled: Runnable,
    private val interruptedExceptionHandler: (InterruptedException) -> Unit
) : DelegatingLock(lock) {
    constructor(
        checkCancelled: Runnable,
        interruptedExceptionHandler: (InterruptedException) -> Unit
    ) : this(ReentrantLock(), checkCancelled, interruptedExceptionHandler)

    override fun lock() {
        try {
            // Poll the lock so cancellation is checked while waiting
            while (!delegate.tryLock(50L, TimeUnit.MILLISECONDS)) {
                checkCancelled.run()
            }
        } catch (e: InterruptedException) {
            // An interrupt goes to the handler instead of propagating, and lock() then returns
            // without holding the lock.
            interruptedExceptionHandler(e)
        }
    }

}
