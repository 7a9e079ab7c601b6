/*
 * Lifecycle events for a ChatMessage: received, read, sent, delivered, failed, edited, reacted and
 * deleted. All eight methods are abstract, so an implementer must handle each of them.
 */
package app.callback2;

import com.jalrolix.mocha.database.model.ChatMessage;

public interface MessageCallback {
    void onMessageReceived(ChatMessage message);

    void onMessageRead(ChatMessage message);

    void onMessageDeleted(ChatMessage message);

    void onMessageEdited(ChatMessage message);

    void onMessageReacted(ChatMessage message);

    void onMessageSent(ChatMessage message);

    void onMessageDelivered(ChatMessage message);

    void onMessageFailed(ChatMessage message);
}
