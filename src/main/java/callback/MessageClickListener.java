package callback;

import com.jalrolix.mocha.database.model.ChatMessage;
import com.jalrolix.mocha.database.model.ChatThread;

/**
 * Actions on a message of the chat list.
 */
public interface MessageClickListener {
    void onMessageAction(ChatMessage message);

    void onBannerDeepLinkUpdate(ChatMessage message, ChatThread thread);
}
