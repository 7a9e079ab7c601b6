package app.callback2;

/**
 * Notified once the login view has been hidden.
 */
public interface LoginHideListener {
    void onLoginHidden();

    // Sent by AppEventDispatcher.notifyLoginAnonymous.
    default void onLoginAnonymous() {
    }

    /** Hides the login prompt the listener shows. */
    default void hideLoginView() {
    }
}
