package callback;

import android.view.View;
import com.jalrolix.mocha.database.model.ChatMessage;
import com.jalrolix.mocha.database.model.ChatThread;
import enums.MessageEnums;

/**
 * Actions on a message of the chat list.
 */
public interface MessageClickListener {
    void onMessageAction(ChatMessage message);

    void onMessageAction(ChatMessage message, MessageEnums.ContactAction action);

    void onMessageAccepted(ChatMessage message);

    void onOpenMessageDialog(ChatMessage message, View view);

    void onBannerDeepLinkUpdate(ChatMessage message, ChatThread thread);
}
