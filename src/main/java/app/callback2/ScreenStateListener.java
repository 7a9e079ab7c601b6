/*
 * Reports a conflict outcome with title, message and success flag, and a separate authentication
 * conflict.
 */
package app.callback2;

public interface ScreenStateListener {
    void onConflictResult(String title, String message, boolean success);
    void onAuthenConflict();
}
