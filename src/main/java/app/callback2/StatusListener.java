/*
 * Two optional status callbacks: a boolean state, and a text status with a message.
 */
package app.callback2;

public interface StatusListener {
    default void onStatusChanged(boolean status) {
    }
    default void onStatusDetail(String status, String message) {
    }
}
