package refresh;

/**
 * The edge a pull-to-refresh gesture started from.
 */
public enum RefreshDirection {
    TOP,
    BOTTOM,
    BOTH
}
