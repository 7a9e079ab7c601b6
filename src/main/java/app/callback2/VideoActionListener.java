/*
 * A single argument-less callback for a video action.
 */
package app.callback2;

public interface VideoActionListener {
    void onVideoAction();
}
