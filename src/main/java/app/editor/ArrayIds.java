/*
 * Re-exposes two R.array ids as same-named public static int constants.
 */
package app.editor;

public abstract class ArrayIds {
    public static final int fonts = R.array.fonts;
    public static final int text_colors = R.array.text_colors;
}
