package app.callback2;

/**
 * An interface for listening to events in a menu.
 * This interface provides callbacks for when a menu item is selected or dismissed.
 */
public interface ChatMenuListener {

    /**
     * Called when a menu item is selected.
     */
    void onMenuItemSelected();

    /**
     * Called when a menu is dismissed.
     */
    void onMenuDismissed();

    void onChatInputClick();

    void onCustomKeyboardOpened();
}
