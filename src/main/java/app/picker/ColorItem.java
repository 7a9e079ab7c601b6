/*
 * Holds one palette colour as an int parsed from its string form, plus a selection flag that
 * pickers set and adapters read.
 */
package app.picker;

public class ColorItem {
    private boolean selected = false;
    private int color;

    public ColorItem ( String colorS ) {
        this.color = app.editor2.StickerUtils.parseColor(colorS);
    }

    public int getColor(){
        return color;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String toString () {
        // Shows both the int value and its hex form.
        return "color: " + color + " -- colorS: " + app.editor2.StickerUtils.toHexColor(color);
    }
}
