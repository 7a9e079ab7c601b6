package listener;

import com.jalrolix.mocha.database.model.ChatMessage;
import com.jalrolix.mocha.database.model.ChatThread;
import com.jalrolix.mocha.model.DataAwardPopup;

import java.util.ArrayList;

/**
 * Changes of the chat threads, their messages and counts, as the thread screens are told of them.
 */
public interface ChatCallback {
    void onThreadsChanged(ArrayList<ChatThread> threads);

    void onReload();

    void onMessageStatusChanged(ChatThread thread, int messageId);

    void onUnreadCountChanged(int totalUnread);

    void onPresenceChanged(String number, boolean outDate);

    void onThreadUpdated(String groupId, ChatThread thread);

    void onBadgeCountChanged(int totalUnread);

    void onAwardPopup(DataAwardPopup popup);

    void onMessageDelivered(ChatMessage message, ChatThread thread);

    void onNewIncomingMessage(ChatMessage message, ChatThread thread);

    void onRefreshRequested();

    void onAllThreadsLoaded();

    void onMessageReceived(int position, ChatMessage message, boolean isDelete, String data);

    void onTypingUpdate(int typingFlag);

    void onNameChanged(String number);

    void onMessageRefresh(int totalMessage);

    void onRoomCountChanged(int count);
}
