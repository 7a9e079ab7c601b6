/*
 * Placements that CustomSnackBar.setPosition accepts, each carrying a lowercase name in VALUE.
 */
package app.snackbar;

public enum SnackBarPosition {
    TOP("top"),
    BOTTOM("bottom"),
    CENTER("center");

    public String VALUE;
    SnackBarPosition(String value) {
        VALUE = value;
    }
}
