/*
 * Holds a value that can be read only on the thread that built the holder. Reads from any other
 * thread throw IllegalStateException, so callers test isOwner first.
 */
package concurrency.locks;

class ThreadBound {
    private final Object value;
    /**
     * Captured at construction, so ownership belongs to the creating thread and not to the first
     * reader.
     */
    private final Thread owner = Thread.currentThread();

    ThreadBound(Object obj) {
        this.value = obj;
    }

    public Object getValue() {
        if (isOwner()) {
            return this.value;
        }
        throw new IllegalStateException("No value in this thread (hasValue should be checked before)");
    }

    public boolean isOwner() {
        return this.owner == Thread.currentThread();
    }
}
