package com.jalrolix.mocha.business;

import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.database.model.ChatMessage;
import com.jalrolix.mocha.database.model.ChatThread;

import enums.MessageEnums;

/**
 * Changes to messages already sent in a thread: editing the text and recalling the message. Both
 * are stored through ThreadBusiness (there is no chat server to ask), then the callback is told.
 */
public class ThreadOperation {
    private final ApplicationController app;

    public ThreadOperation(ApplicationController app) {
        this.app = app;
    }

    /** Stores the message's edited text (its draft text) as its content. */
    public void editMessage(ChatMessage message, ChatThread thread, int memberCount, Callback callback) {
        if (message == null) {
            if (callback != null) callback.onError("");
            return;
        }
        if (message.getDraftText() != null) {
            message.setContent(message.getDraftText());
        }
        app.getMessageBusiness().updateMessage(message);
        if (callback != null) callback.onSuccess();
    }

    /** Marks the message as recalled, so it shows as a recalled message from now on. */
    public void recallMessage(ChatMessage message, int threadType, int memberCount, Callback callback) {
        if (message == null) {
            if (callback != null) callback.onError("");
            return;
        }
        message.setMessageType(MessageEnums.MessageType.restore);
        app.getMessageBusiness().updateMessage(message);
        if (callback != null) callback.onSuccess();
    }

    /** Result of an edit or recall. */
    public interface Callback {
        void onSuccess();

        void onError(String error);
    }
}
