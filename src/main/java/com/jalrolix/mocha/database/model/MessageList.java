package com.jalrolix.mocha.database.model;

import java.util.ArrayList;


public class MessageList {

    private ArrayList messages;

    public ArrayList getMessages() {
        return messages;
    }

}

