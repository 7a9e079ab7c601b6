package com.jalrolix.mocha.common.api;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells the feed rows that an action on a promoted video (its SMS or confirm button) was taken, so
 * every row showing that promotion hides it. Rows register while they are on screen.
 */
public final class ApiListenerManager {

    public interface ResultListener {
        void onResult(String url);
    }

    private static final ApiListenerManager INSTANCE = new ApiListenerManager();
    private final CopyOnWriteArrayList<ResultListener> listeners = new CopyOnWriteArrayList<>();

    private ApiListenerManager() {
    }

    public static ApiListenerManager getInstance() {
        return INSTANCE;
    }

    public void addListener(ResultListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void removeListener(ResultListener listener) {
        listeners.remove(listener);
    }

    public void notifyListeners(String url) {
        for (ResultListener listener : listeners) {
            listener.onResult(url);
        }
    }
}
