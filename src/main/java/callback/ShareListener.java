package callback;

import com.jalrolix.mocha.database.model.ChatMessage;

/**
 * Shares a message with a text.
 */
public interface ShareListener {
    void onShareMessage(ChatMessage message, String text);
}
