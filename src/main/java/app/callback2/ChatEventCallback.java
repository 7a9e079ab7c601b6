package app.callback2;

/**
 * Chat event identified by a type string and an id.
 */
public interface ChatEventCallback {
    void onChatEvent(String type, int id);
}
