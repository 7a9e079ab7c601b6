package app.callback2;

import com.jalrolix.mocha.database.model.ChatThread;

/**
 * Contact picking and thread selection, plus refresh, add and remove.
 */
public interface ContactActionListener {

    void onContactSelect(String selected);

    void onContactRefresh();

    void onThreadSelected(ChatThread thread);

    void onContactRemove(String conversationId);

    void onContactAdd();
}
