/*
 * A single argument-less signal that something has become ready.
 */
package app.callback2;

public interface ReadyListener {
    void onReady();
}
