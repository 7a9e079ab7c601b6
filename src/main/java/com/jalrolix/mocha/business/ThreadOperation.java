package com.jalrolix.mocha.business;

import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.database.model.ChatMessage;
import com.jalrolix.mocha.database.model.ChatThread;

import enums.MessageEnums;

/**
 * Changes to messages already sent in a thread: editing the text and recalling the message. Each
 * goes to the other side over the chat connection (an edit or restore naming the message's
 * packet id); once sent it is stored through ThreadBusiness and the callback is told. Without a
 * connection the message stays as it was and the callback gets an error.
 */
public class ThreadOperation {
    private final ApplicationController app;

    public ThreadOperation(ApplicationController app) {
        this.app = app;
    }

    /** Sends and stores the message's edited text (its draft text) as its content. */
    public void editMessage(ChatMessage message, ChatThread thread, int memberCount, Callback callback) {
        String text = message == null ? null : message.getDraftText() != null ? message.getDraftText() : message.getContent();
        if (message == null || !app.getMessageBusiness().sendChange(thread, "edit", message.getPacketId(), text)) {
            if (callback != null) callback.onError("");
            return;
        }
        message.setContent(text);
        app.getMessageBusiness().updateMessage(message);
        if (callback != null) callback.onSuccess();
    }

    /** Marks the message as recalled, so it shows as a recalled message from now on. */
    public void recallMessage(ChatMessage message, int threadType, int memberCount, Callback callback) {
        ChatThread thread = message == null ? null : app.getMessageBusiness().findThreadById(message.getThreadId());
        if (thread == null || !app.getMessageBusiness().sendChange(thread, "restore", message.getPacketId(), null)) {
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
