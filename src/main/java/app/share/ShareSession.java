package app.share;

/**
 * A keyboard listener's registration with an activity; unregister ends it.
 */
public interface ShareSession {
    void unregister();
}
