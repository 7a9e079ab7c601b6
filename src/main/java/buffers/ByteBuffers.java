/*
 * Returns a new zero-capacity heap ByteBuffer on each call to empty().
 */
package buffers;

import java.nio.ByteBuffer;

public abstract class ByteBuffers {
    public static ByteBuffer empty() {
        return ByteBuffer.allocate(0);
    }
}
