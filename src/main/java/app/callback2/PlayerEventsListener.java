/*
 * Playback callbacks: a play-state change with a position, plus start and end signals.
 */
package app.callback2;

public interface PlayerEventsListener {
    void onPlayStateChanged(boolean playing, int position);

    void onPlayStarted();

    void onPlayEnded();
}
