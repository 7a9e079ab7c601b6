package app.callback2;

/**
 * Lifecycle event named by a string.
 */
public interface LifecycleListener {
    void onLifecycleEvent(String event);

    /** ChatActivity hands over the path of the cropped avatar image. */
    void onAvatarCropped(String path);
}
