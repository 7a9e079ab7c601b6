package com.jalrolix.mocha.ui;

/**
 * Listener role of the reaction view of a message.
 */
public class ReactionView {

    /** Told when a reaction is tapped. */
    public interface ReactionListener {
    }
}
