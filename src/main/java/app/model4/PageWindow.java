/*
 * Holds a paging window: a kind, a limit, an offset and a timestamp, with an optional total count,
 * all fixed at construction and read back through getters.
 */
package app.model4;

public class PageWindow {
    int kind;
    int count;
    int limit;
    int offset;
    long timestamp;

    /**
     * Leaves count at its default of 0, so getCount returns 0 for windows built this way.
     */
    public PageWindow(int kind, int limit, int offset, long timestamp) {
        this.kind = kind;
        this.limit = limit;
        this.offset = offset;
        this.timestamp = timestamp;
    }

    public int getCount() {
        return count;
    }

    public int getLimit() {
        return limit;
    }

    public int getOffset() {
        return offset;
    }

    public int getKind() {
        return kind;
    }

    public long getTimestamp() {
        return timestamp;
    }

    /**
     * Stores the total argument in count, which getCount returns.
     */
    public PageWindow(int kind, int total, int limit, int offset, long timestamp) {
        this.kind = kind;
        this.count = total;
        this.limit = limit;
        this.offset = offset;
        this.timestamp = timestamp;
    }
}
