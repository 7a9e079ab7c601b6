package com.jalrolix.mocha.database.model;

/**
 * One entry of a context or bottom-sheet menu: its text, icon, the object it acts on and the id
 * of the action it stands for.
 */
public class ContextMenuItem {

    private final String title;
    private final int imageRes;
    private final Object tag;
    private final int end;

    public ContextMenuItem(String title, int imageRes, Object tag, int actionTag) {
        this.title = title;
        this.imageRes = imageRes;
        this.tag = tag;
        this.end = actionTag;
    }

    public String getTitle() {
        return title;
    }

    public int getImageRes() {
        return imageRes;
    }

    /** The object the action applies to. */
    public Object getTag() {
        return tag;
    }

    /** The id of the action. */
    public int getEnd() {
        return end;
    }
}
