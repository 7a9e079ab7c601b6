package app.callback2;

/**
 * Picking media, capturing media, or cancelling.
 */
public interface ChatMediaListener {
    default void onMediaPick() {
    }
    default void onMediaCapture() {
    }
    default void onMediaCancel() {
    }

    // The chat (XMPP) connection's state, for the screens that follow it.
    default void onXMPPConnected() {
    }

    default void onXMPPReady() {
    }

    default void onXMPPConnecting() {
    }

    default void onXMPPDisconnected() {
    }

    // The other callbacks its implementers take; each is ignored unless overridden.
    default void onNoOp2() { }

    default void onDeleteThread() { }

    default void onConnecting() { }

}
