/*
 * A single-method callback that receives a File to act on.
 */
package app.disk;

import java.io.File;

public interface FileConsumer {
    void consume(File file);
}
