package app.callback2;

/**
 * Paired start and end notifications for a transition.
 */
public interface TransitionListener {
    void onTransitionStart();

    void onTransitionEnd();
}
