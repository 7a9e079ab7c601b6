/*
 * Pairs the search keyword with the list of matching messages and returns that list as it is.
 */
package message;

import com.jalrolix.mocha.database.model.ChatMessage;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The messages of a thread that a keyword search found, oldest first.
 */
public class SearchResult {
    private final String keyword;
    /**
     * A CopyOnWriteArrayList, so iterating it reads a snapshot even while another thread adds to
     * it.
     */
    private final CopyOnWriteArrayList<ChatMessage> messages;

    public SearchResult(String keyword, CopyOnWriteArrayList<ChatMessage> messages) {
        this.keyword = keyword;
        this.messages = messages;
    }

    public CopyOnWriteArrayList<ChatMessage> getMessages() {
        return messages;
    }

    @Override
    public String toString() {
        // Only the message count is printed, not the messages.
        return "SearchResult{keyword=" + keyword + ", messages=" + messages.size() + "}";
    }
}
