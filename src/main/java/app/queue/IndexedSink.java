/*
 * Combines IndexMapper and Releasable into one type and adds no members.
 */
package app.queue;

import resource.Releasable;

public interface IndexedSink extends IndexMapper, Releasable {
    // marker interface
}
