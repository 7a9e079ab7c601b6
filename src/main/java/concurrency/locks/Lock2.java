/*
 * Defines a lock/unlock pair and a nested factory, reached through FACTORY. The factory picks the
 * lock implementation based on whether both failure callbacks are supplied.
 */
package concurrency.locks;

import kotlin.jvm.functions.Function1;

public interface Lock2 {
    public static final LockFactory FACTORY = LockFactory.INSTANCE;

    void lock();

    void unlock();

    public static final class LockFactory {
        static final LockFactory INSTANCE = new LockFactory();

        private LockFactory() {
        }

        public final DelegatingLock create(Runnable runnableOnLockFailed, Function1 runnableOnUnlockFailed) {
            // A null for either callback falls back to a plain DelegatingLock, so CancellableLock
            // is only built with two non-null callbacks.
            if (runnableOnLockFailed == null || runnableOnUnlockFailed == null) {
                return new DelegatingLock();
            }
            return new CancellableLock(runnableOnLockFailed, runnableOnUnlockFailed);
        }
    }
}
