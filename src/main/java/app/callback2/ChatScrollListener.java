package app.callback2;

/**
 * Callback for scroll events.
 */
public interface ChatScrollListener {

    /**
     * Called when the view has been scrolled.
     */
    void onScrolled(int dy);
}
