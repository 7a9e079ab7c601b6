/*
 * Abstract supplier of a directory File, chosen by each subclass.
 */
package app.image;

import java.io.File;

public abstract class DirectoryProvider {
    public abstract File getDirectory();
}
