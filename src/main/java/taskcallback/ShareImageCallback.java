package taskcallback;

import android.graphics.Bitmap;

import java.util.ArrayList;

/**
 * Progress of the tasks that prepare images for sharing (FacebookImageTask, FacebookImagesTask):
 * the work starts, one bitmap is ready, or the list of prepared images is ready. The second name
 * of each event leads to the first; a listener overrides the ones it handles.
 */
public interface ShareImageCallback {
    default void onPrepare() {
        onLoadStart();
    }

    default void onLoadStart() {
    }

    default void onImageLoaded(Bitmap bitmap) {
        onBitmapLoaded(bitmap);
    }

    default void onBitmapLoaded(Bitmap bitmap) {
    }

    default void onImagesLoaded(ArrayList images) {
        onImagesDelivered(images);
    }

    /** The saved image files, ready to be shared. */
    default void onImagesDelivered(ArrayList<String> paths) {
    }
}
