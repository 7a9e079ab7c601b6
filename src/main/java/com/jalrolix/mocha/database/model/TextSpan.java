/*
 * Holds a piece of text with a start offset, an end value, an arbitrary tag and a selection flag.
 * Callers read these back through getters, and the end value can be overwritten by setEnd or
 * setActionId.
 */
package com.jalrolix.mocha.database.model;

import java.io.Serializable;

public class TextSpan implements Serializable {
    private int start;
    private int end;
    private CharSequence text;
    private Object tag;
    private boolean selected = false;


    /**
     * The arguments come in the order text, start, tag, end, with the tag between the two offsets.
     */
    public TextSpan(CharSequence text, int start, Object tag, int end) {
        super();
        this.text = text;
        this.start = start;
        this.end = end;
        this.tag = tag;
    }

    public TextSpan() {
        super();
    }

    /** The menu action this span stands for: it is kept as the span's end value. */
    public void setActionId(int actionId) {
        this.end = actionId;
    }

    public int getEnd() {
        return end;
    }

    public int getStart() {
        return start;
    }

    public Object getTag() {
        return tag;
    }

    public CharSequence getText() {
        return text;
    }

    public void setEnd(int end) {
        this.end = end;
    }
}
