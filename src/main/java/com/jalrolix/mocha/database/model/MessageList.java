package com.jalrolix.mocha.database.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A list of chat messages that can be put into a Bundle.
 */
public class MessageList implements Serializable {

    private final ArrayList<ChatMessage> messages;

    public MessageList(ArrayList<ChatMessage> messages) {
        this.messages = messages != null ? messages : new ArrayList<ChatMessage>();
    }

    public ArrayList<ChatMessage> getMessages() {
        return messages;
    }
}
