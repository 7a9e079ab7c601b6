/*
 * Provides one shared Lock2 whose lock and unlock do nothing; the private constructor keeps
 * INSTANCE the only instance.
 */
package concurrency.locks;

public final class NoLock implements Lock2 {
    public static final NoLock INSTANCE = new NoLock();

    @Override // concurrency.locks.Lock2
    public void lock() {
    }

    @Override // concurrency.locks.Lock2
    public void unlock() {
    }

    private NoLock() {
    }
}
