package app.callback2;

/**
 * Told by AppEventDispatcher.notifyGeneralListeners that something general changed.
 */
public interface GeneralListener {
    default void onGeneralChanged() {
    }
}
