package com.jalrolix.mocha.ui;

/**
 * Told when a reaction is chosen. The chat thread screen implements it.
 */
public interface ReactionListener {
}
