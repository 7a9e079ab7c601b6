package app.callback2;

import app.image.ImageGroup;

/**
 * Reports the active group together with the selection count.
 */
public interface ImageSelectListener {
    default void onImageSelected(ImageGroup currentSelectedGroup, int totalSelectedItemCount) {
    }

    /** An album (image group) picked from the album list, at its position in the list. */
    default void onAlbumSelected(ImageGroup album, int position) {
    }
}
