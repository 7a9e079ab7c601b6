package com.jalrolix.mocha.ui;

/**
 * Listener role of the auto-scrolling message list.
 */
public class AutoScrollListView {

    /** Told when the list scrolls. */
    public interface ScrollViewListener {
    }
}
