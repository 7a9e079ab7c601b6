package app.callback2;

/**
 * Lifecycle event named by a string.
 */
public interface LifecycleListener {
    void onLifecycleEvent(String event);
}
