/*
 * Callback that receives the PhotoFilter chosen from a photo list.
 */
package photo;

import ja.burhanrashid52.photoeditor.PhotoFilter;

public interface PhotoItemListener {

    void onPhotoSelected(PhotoFilter photo);
}
