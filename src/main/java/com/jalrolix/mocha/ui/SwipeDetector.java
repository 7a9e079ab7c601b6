package com.jalrolix.mocha.ui;

/**
 * Listener role of swipe gestures on the chat screen.
 */
public class SwipeDetector {

    /** Told of a swipe. */
    public interface OnSwipeListener {
    }
}
