/*
 * Minimal untyped queue contract: offer, poll, an emptiness check and clear.
 */
package app.queue;

public interface SimpleQueue {

    void clear();

    boolean isEmpty();

    boolean offer(Object object);

    Object poll();
}
