package com.jalrolix.mocha.ui.dialog;

/**
 * An options menu entry was chosen: its code and the entry.
 */
public interface OnOptionClickListener {
    void onOptionClick(int code, Object entry);
}
