/*
 * Points at the .cpthumbs folder under ROOT_DIR, building a new File on each call without creating
 * the folder.
 */
package app.image;

import com.jalrolix.mocha.helper.AppConstants;

import java.io.File;

public final class ThumbnailDirectoryProvider extends DirectoryProvider {
    @Override
    public File getDirectory() {
        return new File(AppConstants.StoragePaths.ROOT_DIR + "/" + ".cpthumbs");
    }
}
