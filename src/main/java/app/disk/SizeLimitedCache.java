/*
 * A file cache that stays within its limit while the size it is given is at or below maxSize; the
 * file count is ignored.
 */
package app.disk;

import java.io.File;

public class SizeLimitedCache extends AbstractFileCache {

    private final long maxSize;

    public SizeLimitedCache(long maxSize) {
        if (maxSize <= 0) throw new IllegalArgumentException("Max size must be positive number!");
        this.maxSize = maxSize;
    }

    @Override
    protected boolean isWithinLimit(File file, long size, int count) {
        // A size equal to maxSize still counts as within the limit.
        return size <= maxSize;
    }
}
