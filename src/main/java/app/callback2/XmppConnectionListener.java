package app.callback2;

/**
 * Told when the chat-server connection comes up or goes down.
 */
public interface XmppConnectionListener {
    void onXMPPConnected();

    void onXMPPDisconnected();
}
