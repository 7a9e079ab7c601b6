package com.jalrolix.mocha.business;

import java.util.concurrent.CopyOnWriteArrayList;

import callback.HomeTabListener;

public abstract class ListenerHelper {

    private static final ListenerHelper INSTANCE = new ListenerHelper() {
    };

    /** Screens waiting for the server configuration (ChatListener.loadData) to be ready. */
    private final CopyOnWriteArrayList<HomeTabListener> configReadyListeners = new CopyOnWriteArrayList<>();

    public static ListenerHelper getInstance() {
        return INSTANCE;
    }

    public void addConfigReadyListener(HomeTabListener listener) {
        if (listener != null && !configReadyListeners.contains(listener)) {
            configReadyListeners.add(listener);
        }
    }

    public void removeConfigReadyListener(HomeTabListener listener) {
        configReadyListeners.remove(listener);
    }

    /** Tells each waiting screen that its tabs can be built now. */
    public void notifyConfigReady() {
        for (HomeTabListener listener : configReadyListeners) {
            listener.onTabsReady();
        }
    }

    /**
     * Does nothing with the listener.
     */
    /**
     * A home-tab page that follows the shared page events: its list data changed, it became
     * visible or hidden at a pager position, it should scroll back to the top, or a server event
     * message arrived that it reloads on.
     */
    public interface PageEventListener {
        default void onListDataChanged() {
        }

        default void onPageStateVisible(boolean visible, int position) {
        }

        default void scrollToTop() {
        }

        default void onEventMessage() {
        }
    }

    private final CopyOnWriteArrayList<PageEventListener> pageListeners = new CopyOnWriteArrayList<>();

    /** Registers a page for the page events; objects that are not PageEventListeners are ignored. */
    public void addListener(Object listener) {
        if (listener instanceof PageEventListener && !pageListeners.contains(listener)) {
            pageListeners.add((PageEventListener) listener);
        }
    }

    public void removeListener(Object listener) {
        pageListeners.remove(listener);
    }

    public void notifyListDataChanged() {
        for (PageEventListener listener : pageListeners) {
            listener.onListDataChanged();
        }
    }

    public void notifyPageStateVisible(boolean visible, int position) {
        for (PageEventListener listener : pageListeners) {
            listener.onPageStateVisible(visible, position);
        }
    }

    public void notifyScrollToTop() {
        for (PageEventListener listener : pageListeners) {
            listener.scrollToTop();
        }
    }

    public void notifyEventMessage() {
        for (PageEventListener listener : pageListeners) {
            listener.onEventMessage();
        }
    }

    public static void setListener(ChatListener.Listener2 listener) {
    }
}
