package com.jalrolix.mocha.business;

/**
 * Listener role for actions on threads.
 */
public class ThreadActionManager {

    /** Told of actions on a thread. */
    public interface ThreadActionListener {
    }
}
