package listener;

/**
 * A page of a tab that reacts when its tab is selected again (usually by scrolling back to the
 * top); {@code position} is the page shown when the tab was reselected. Pages register with the
 * app's MusicStateManager, which tells them.
 */
public interface TabReselectListener {
    default void onTabReselected(int position) {
    }
}
