package callback;

/**
 * Told when a page of a pager becomes visible or hidden.
 */
public interface PageStateListener {
    void onPageStateVisible(boolean isVisible, int index);
}
