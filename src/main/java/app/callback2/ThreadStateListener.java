package app.callback2;

import com.jalrolix.mocha.database.model.ChatMessage;
import com.jalrolix.mocha.database.model.ChatThread;
import com.jalrolix.mocha.model.DataAwardPopup;

/**
 * A thread list that follows changes to threads and their messages: a thread updated, removed, its
 * state or group settings changed, a message's status, seen state or download state changed, a
 * message removed, a notice to show, an award popup to show, or the whole list changed.
 */
public interface ThreadStateListener {
    default void onThreadListChanged() {
    }

    default void onThreadUpdated(int threadId) {
    }

    default void onThreadRemoved(int threadId) {
    }

    default void onThreadStateChanged(int threadId) {
    }

    default void onConfigGroupChange(ChatThread thread, int noTyping) {
    }

    default void onMessageStatusChanged(String packetId, ChatThread thread) {
    }

    default void onMessageSeenChanged(String packetId, boolean seen) {
    }

    default void onMessageRemoved(int messageId) {
    }

    default void onDownloadStateChanged(int downloadId, ChatMessage message, boolean deleteThreadOne, String myNumber) {
    }

    default void onMessageNotice(String message) {
    }

    default void onShowAwardPopup(DataAwardPopup data) {
    }

    default void onRefreshRequested() {
    }
}
