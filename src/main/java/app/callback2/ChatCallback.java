/*
 * Chat screen events (message counts, sent, received or updated messages, thread changes,
 * scrolling, refresh and award popups) are declared here as default no-op methods. An implementer
 * overrides only the ones it reacts to. A caller may invoke any of them without checking what the
 * implementer supports.
 */
package app.callback2;

import com.jalrolix.mocha.database.model.ChatMessage;
import com.jalrolix.mocha.database.model.ChatThread;
import com.jalrolix.mocha.model.DataAwardPopup;

public interface ChatCallback {
    default void onMessageCount(int count) {
    }

    default void onThreadUpdated(String threadId, ChatThread updatedThread) {
    }

    default void onAwardPopup(DataAwardPopup data) {
    }

    default void onMessageSent(ChatMessage message, ChatThread thread) {
    }

    default void onMessageReceived(ChatMessage message, ChatThread thread) {
    }

    default void onNewCount(int count) {
    }

    default void onNumberChanged(String newNumber) {
    }

    default void onPositionChanged(int newPosition) {
    }

    /**
     * Reports a message change at a list position; isDelete flags a removal, and dataUpdate
     * carries an extra string describing the change.
     */
    default void onMessageUpdated(int position, ChatMessage message, boolean isDelete, String dataUpdate) {
    }

    default void onRefresh() {
    }

    default void onScrollTo(int position) {
    }
}
