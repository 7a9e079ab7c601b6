package app.callback2;

/**
 * Listener interface for when a user avatar is clicked, changed, removed, or reset.
 */
public interface OnAvatarChangeListener {

    /**
     * Called when a user avatar is clicked.
     */
    void onAvatarClick(String avatarPhone);

    /**
     * Called when a user avatar is removed.
     */
    void onAvatarRemoved(String avatarPhone);

    /**
     * Called when a user avatar is changed.
     */
    void onAvatarChanged(String avatarPhone, String newAvatarUrl, int size);


    /**
     * Called when all user avatars are reset.
     */
    void onAvatarReset();
}
