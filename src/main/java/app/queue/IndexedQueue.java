/*
 * Combines IndexMapper and StreamHandle into one type and adds no members.
 */
package app.queue;

import handle.StreamHandle;

public interface IndexedQueue extends IndexMapper, StreamHandle {
    // marker interface
}
