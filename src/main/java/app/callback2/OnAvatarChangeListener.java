package app.callback2;

/**
 * Listener interface for when a user avatar is clicked, changed, removed, or reset.
 */
public interface OnAvatarChangeListener {

    /**
     * Called when a user avatar is clicked.
     */
    default void onAvatarClick(String avatarPhone) {
    }

    /**
     * Called when a user avatar is removed.
     */
    default void onAvatarRemoved(String avatarPhone) {
    }

    /**
     * Called when a user avatar is changed.
     */
    default void onAvatarChanged(String avatarPhone, String newAvatarUrl, int size) {
    }


    /**
     * Called when all user avatars are reset.
     */
    default void onAvatarReset() {
    }

    // The profile events that AppEventDispatcher sends to its profile listeners.
    default void onProfileChanged() {
    }

    default void onAvatarChanged(String avatarUrl) {
    }

    default void onCoverChanged(String coverUrl) {
    }

    default void onFacebookRequest(String avatarUrl, String cover, int type) {
    }
}
