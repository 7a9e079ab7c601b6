/*
 * Enumerates the dialog size options for ads, from a custom size through the fullscreen variants.
 */
package ads4;

public enum AdDialogSize {
    CUSTOM, SMALL, MEDIUM, FULLSCREEN, COLLAPSIBLE, DIALOG_FULLSCREEN
}
