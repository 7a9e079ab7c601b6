package app.callback2;

/**
 * Receives the data the user confirmed.
 */
public interface ConfirmListener {
    void onConfirm(Object data);
}
