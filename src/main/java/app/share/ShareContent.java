package app.share;

/**
 * Hears the soft keyboard of the activity a share sheet is shown on open and close.
 */
public interface ShareContent {
    void onKeyboardVisibility(boolean isOpen);
}
