package app.callback2;

/**
 * Paired start and end notifications for a transition, and the screen going off and on.
 */
public interface TransitionListener {
    void onTransitionStart();

    void onTransitionEnd();

    /** The screen went off (ScreenStateReceiver). */
    void onScreenOff();

    /** The screen came on (ScreenStateReceiver). */
    void onScreenOn();
}
