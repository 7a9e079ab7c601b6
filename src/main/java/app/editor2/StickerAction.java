/*
 * Records one sticker edit: which kind of change was made, the layer it touched, and snapshots of
 * that layer's state before and after. Setters fill each field with no checks. Any field that was
 * never set reads back as null.
 */
package app.editor2;

import app.editor.StickerItem;

import java.io.Serializable;

public class StickerAction implements Serializable {
    private ActionType action;
    private StickerItem layer;
    private StickerSnapshot before;
    private StickerSnapshot after;


    public ActionType getAction() {
        return action;
    }

    public StickerSnapshot getBefore() {
        return before;
    }

    public StickerSnapshot getAfter() {
        return after;
    }

    public StickerItem getLayer() {
        return layer;
    }

    public void setAction(ActionType a) {
        this.action = a;
    }

    public void setBefore(StickerSnapshot before) {
        this.before = before;
    }

    public void setAfter(StickerSnapshot after) {
        this.after = after;
    }


    public void setLayer(StickerItem item) {
        this.layer = item;
    }



    public enum ActionType {
        ADD,
        DELETE,
        BRING_TO_TOP,
        MOVE, SCALE, ROTATE, CHANGE_TEXT, CHANGE_TEXT_LAYER
    }


}
