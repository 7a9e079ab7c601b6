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
    public static void setListener(ChatListener.Listener2 listener) {
    }
}
