/*
 * Callback for an album pick, with its image group, info and size.
 */
package app.callback2;

import app.image.ImageGroup;
import app.image.ImageInfo;

public interface AlbumSelectListener {
    void onAlbumSelected(ImageGroup parent, ImageInfo group, int size);
}
