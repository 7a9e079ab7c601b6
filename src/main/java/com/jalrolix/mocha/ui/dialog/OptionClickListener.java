package com.jalrolix.mocha.ui.dialog;

/**
 * Told which entry of an options dialog was picked: its action id and its object.
 */
public interface OptionClickListener {
    void onOptionClick(int menuId, Object entry);
}
