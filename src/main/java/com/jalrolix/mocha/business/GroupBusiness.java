package com.jalrolix.mocha.business;

import com.jalrolix.mocha.database.model.ChatMessage;

/**
 * Listener role for group chat changes.
 */
public class GroupBusiness {

    /** Changes of a group thread. */
    public interface GroupListener {
        void onTitleChanged(String title, String number);

        void onNonContactResponse(int threadId, ChatMessage message, boolean isDialog, String response);

        void onMessageRefresh(int threadId);

        void onClearHistory();

        void onOpenThread(ChatMessage message);
    }
}
