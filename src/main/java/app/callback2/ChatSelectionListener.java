package app.callback2;

/**
 * An interface for listening to selection changes.
 */
public interface ChatSelectionListener {

    /**
     * Called when the selection changes.
     */
    void onSelectionChanged();

    void onCustomKeyboardClosed();
}
