package com.jalrolix.mocha.business;

public abstract class ListenerHelper {

    /**
     * Does nothing with the listener.
     */
    public static void setListener(ChatListener.Listener2 listener) {
    }
}
