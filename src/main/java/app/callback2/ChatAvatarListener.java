/*
 * Optional callbacks for a thread's pinned state by conversation id, and thread actions by code.
 */
package app.callback2;

import com.jalrolix.mocha.database.model.ChatThread;

public interface ChatAvatarListener {
    default void onThreadStateChanged(String conversationId, boolean pinned) {
    }

    default void onThreadAction(ChatThread thread, int action) {
    }
}
