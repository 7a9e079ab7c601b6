package photo;

import ja.burhanrashid52.photoeditor.k;

public interface PhotoItemListener {

    /**
     * Called with the photo the user picked; the argument type is used as it stands.
     */
    void onPhotoSelected(k photo);
}
