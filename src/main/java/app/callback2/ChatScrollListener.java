package app.callback2;

/**
 * Callback for scroll events.
 */
public interface ChatScrollListener {

    /**
     * Called when the view has been scrolled.
     */
    void onScrolled(int dy);

    /** The message list gets this height, in pixels, as the keyboard or chat bar changes. */
    void onListHeightChanged(int height);
}
