package app.callback2;

/**
 * Result or cancel for a request code.
 */
public interface ActivityResultHandler {
    void onRequestResult(int requestCode);

    void onRequestCancel(int requestCode);
}
