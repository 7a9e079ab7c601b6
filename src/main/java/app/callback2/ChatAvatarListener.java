package app.callback2;

import com.jalrolix.mocha.database.model.ChatThread;

/**
 * Thread pin state changes and numbered actions on a chat thread.
 */
public interface ChatAvatarListener {
    void onThreadStateChanged(String conversationId, boolean pinned);

    void onThreadAction(ChatThread thread, int action);
}
