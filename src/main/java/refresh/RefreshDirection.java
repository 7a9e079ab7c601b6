package refresh;

/**
 * Edge a swipe refresh was pulled from: TOP reloads from the start, BOTTOM loads more.
 */
public enum RefreshDirection {
    TOP,
    BOTTOM
}
