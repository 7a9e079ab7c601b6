package app.callback2;

/**
 * handleChat returns a boolean telling the caller whether the chat event was handled.
 */
public interface ChatListener {

    void onChatOpened(String conversationId);

    void onChatClosed(String conversationId);

    boolean handleChat(String conversationId, String sender);

    /** An SMS arrived; returns whether this listener handled it (SmsReceiver.dispatchMessage). */
    default boolean onSmsReceived(String sender, String message) {
        return false;
    }

    /** A code found in an authentication SMS. */
    default void onCodeMatched(String code) {
    }

    /** The value after the last colon of a code SMS. */
    default void onColonValue(String value) {
    }
}
