package com.jalrolix.mocha.business;

/**
 * Listener role for block / unblock events.
 */
public class BlockEventManager {

    /** Told when a number is blocked or unblocked. */
    public interface BlockListener {
    }
}
