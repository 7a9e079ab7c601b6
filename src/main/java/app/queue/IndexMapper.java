/*
 * Adds to SimpleQueue a mapping from one int index to another.
 */
package app.queue;

public interface IndexMapper extends SimpleQueue {

    int mapIndex(int index);
}
