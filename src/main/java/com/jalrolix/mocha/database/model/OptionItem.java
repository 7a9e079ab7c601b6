package com.jalrolix.mocha.database.model;

/**
 * An entry of a player's options dialog: the same text, icon, object and action id as a
 * ContextMenuItem.
 */
public class OptionItem extends ContextMenuItem {

    public OptionItem(String title, int imageRes, Object tag, int actionTag) {
        super(title, imageRes, tag, actionTag);
    }
}
