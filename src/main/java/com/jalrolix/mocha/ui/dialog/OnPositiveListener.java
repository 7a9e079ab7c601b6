package com.jalrolix.mocha.ui.dialog;

/**
 * A dialog's positive button, with the dialog's result.
 */
public interface OnPositiveListener<T> {
    void onPositive(T result);
}
