package callback;

/**
 * Told by AppEventDispatcher.notifyLoadFinished that a data load finished.
 */
public interface DataLoadListener {
    void onLoadFinished();
}
