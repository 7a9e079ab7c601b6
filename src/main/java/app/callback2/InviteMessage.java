package app.callback2;

/**
 * Callback for invite events.
 */
public interface InviteMessage {
    /**
     * Called when an invite is sent.
     */
    void onInvite();
}
