package com.jalrolix.mocha.ui.dialog;

/**
 * Receives the confirmed result, carrying whatever payload the calling dialog holds.
 */
public interface DialogCallback {

    default void onConfirm(Object data) {
        onPositive(data);
    }

    /** The positive button's name for the same event. */
    default void onPositive(Object data) {
    }
}
