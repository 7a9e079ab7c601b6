package callback;

/**
 * Told by AppEventDispatcher.notifyChatChanged that the chat data changed.
 */
public interface ChatChangeListener {
    void onChatChanged();
}
