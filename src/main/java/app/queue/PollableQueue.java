/*
 * Redeclares SimpleQueue's poll() unchanged, still returning a raw Object.
 */
package app.queue;

public interface PollableQueue extends SimpleQueue {

    @Override
    Object poll();
}
