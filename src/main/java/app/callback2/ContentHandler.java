package app.callback2;

import com.jalrolix.mocha.database.model.ChatMessage;

/**
 * An interface for handling operations related to chat messages.
 * This interface provides callbacks for actions that can be performed on chat messages.
 */
public interface ContentHandler {

    /**
     * Called when a message is copied.
     *
     * @param message The chat message that was copied.
     */
    void onCopy(ChatMessage message);

    /**
     * Called when a message is deleted.
     *
     * @param message The chat message that was deleted.
     */
    void onDelete(ChatMessage message);

    /**
     * Called when a message is forwarded.
     *
     * @param message The chat message that was forwarded.
     */
    void onForward(ChatMessage message);

    /**
     * Called when a message is replied to.
     *
     * @param message The chat message that was replied to.
     */
    void onReply(ChatMessage message);

    /**
     * Called when a message is pinned.
     *
     * @param message The chat message that was pinned.
     */
    void onPin(ChatMessage message);

    /**
     * Called when a message is recalled.
     *
     * @param message The chat message that was recalled.
     */
    void onRecall(ChatMessage message);

    /**
     * Called when a message is saved.
     *
     * @param message The chat message that was saved.
     */
    void onSave(ChatMessage message);

    /**
     * Called when a message is shared.
     *
     * @param message The chat message that was shared.
     */
    void onShare(ChatMessage message);
}
