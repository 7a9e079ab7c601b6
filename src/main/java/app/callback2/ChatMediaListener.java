package app.callback2;

/**
 * Picking media, capturing media, or cancelling.
 */
public interface ChatMediaListener {
    void onMediaPick();
    void onMediaCapture();
    void onMediaCancel();
}
