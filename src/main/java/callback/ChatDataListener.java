package callback;

import com.jalrolix.mocha.database.model.ChatMessage;
import com.jalrolix.mocha.database.model.ChatThread;

/**
 * Changes of the thread list's data: loading, threads and their messages, counts, typing and
 * presence. The thread list screen implements it.
 */
public interface ChatDataListener {
    void onFirstLoad();

    void onLoadingDone();

    void onContactChange();

    void onMessageError(int errorCode, ChatMessage message, boolean isRetry, String error);

    void onMessageUpdated(String threadId);

    void onThreadCountChanged(int count);

    void onHeaderRefresh();

    void onPresenceChanged(String phoneNumber, String jid, int presence);

    void onContactCountChanged(int count);

    void onTypingNumber(String phoneNumber, ChatThread thread);

    void onStatusChanged(String status, boolean reconnecting);

    void onTypingChanged(String typing);

    void onMessageStatusChanged(ChatMessage message, ChatThread thread);

    void onSearchChanged(String keyword);

    void onSelectionChanged(int count);

    void scrollToTop();

    void onNewMessage();
}
