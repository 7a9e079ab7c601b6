package listener;

import com.jalrolix.mocha.database.model.ChatMessage;
import com.jalrolix.mocha.database.model.ChatThread;

import java.util.ArrayList;

/**
 * Changes of the chat threads, their messages and counts, as the thread screens are told of them.
 * No dispatcher sends these in this build; a screen overrides the events it follows. It extends
 * the chat screen's callback, so a thread screen can be handed on as one (the award popup).
 */
public interface ChatCallback extends app.callback2.ChatCallback {
    default void onThreadsChanged(ArrayList<ChatThread> threads) {
    }

    default void onReload() {
    }

    default void onMessageStatusChanged(ChatThread thread, int messageId) {
    }

    default void onUnreadCountChanged(int totalUnread) {
    }

    default void onPresenceChanged(String number, boolean outDate) {
    }

    default void onBadgeCountChanged(int totalUnread) {
    }

    default void onMessageDelivered(ChatMessage message, ChatThread thread) {
    }

    default void onNewIncomingMessage(ChatMessage message, ChatThread thread) {
    }

    default void onRefreshRequested() {
    }

    default void onAllThreadsLoaded() {
    }

    default void onMessageReceived(int position, ChatMessage message, boolean isDelete, String data) {
    }

    default void onTypingUpdate(int typingFlag) {
    }

    default void onNameChanged(String number) {
    }

    default void onMessageRefresh(int totalMessage) {
    }

    default void onRoomCountChanged(int count) {
    }
}
