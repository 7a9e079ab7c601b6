package app.callback2;

/**
 * Result or cancel for a request code.
 */
public interface ActivityResultHandler {
    default void onRequestResult(int requestCode) {
    }

    default void onRequestCancel(int requestCode) {
    }

    /** The user picked where a new avatar comes from (InfoNameFragment's avatar choices). */
    default void onAvatarSourceSelected(int source) {
    }

    /** The user wants to pick the avatar image from the gallery. */
    default void openImageBrowser(int source) {
    }
}
