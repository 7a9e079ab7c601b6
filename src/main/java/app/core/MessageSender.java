package app.core;

import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.business.ThreadBusiness;
import com.jalrolix.mocha.database.model.ChatMessage;
import com.jalrolix.mocha.database.model.ChatThread;

/**
 * Sends a chat message whose media has been uploaded, through its thread.
 */
public class MessageSender {
    private final ChatMessage message;
    private final ApplicationController app;

    public MessageSender(ChatMessage message, ApplicationController app) {
        this.message = message;
        this.app = app;
    }

    /** False when the message's thread is no longer known. */
    public boolean send() {
        ThreadBusiness threadBusiness = app.getMessageBusiness();
        ChatThread thread = threadBusiness.findThreadById(message.getThreadId());
        if (thread == null) {
            return false;
        }
        threadBusiness.sendMessage(message, thread);
        return true;
    }
}
