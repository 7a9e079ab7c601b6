package app.callback2;

import app.image.ImageGroup;

/**
 * Reports the active group together with the selection count.
 */
public interface ImageSelectListener {
    void onImageSelected(ImageGroup currentSelectedGroup, int totalSelectedItemCount);
}
