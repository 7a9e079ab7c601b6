package app.callback2;

/**
 * A simple boolean status, plus a detailed status with a message.
 */
public interface StatusListener {
    void onStatusChanged(boolean status);
    void onStatusDetail(String status, String message);
}
