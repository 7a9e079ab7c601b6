package app.callback2;

/**
 * handleChat returns a boolean telling the caller whether the chat event was handled.
 */
public interface ChatListener {

    void onChatOpened(String conversationId);

    void onChatClosed(String conversationId);

    boolean handleChat(String conversationId, String sender);
}
