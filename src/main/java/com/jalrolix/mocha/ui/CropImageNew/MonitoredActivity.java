/*
 * Keeps a duplicate-free list of lifecycle listeners and, after the base class has handled
 * onStart, onStop or onDestroy, calls the matching method on each registered listener, in
 * registration order.
 */
package com.jalrolix.mocha.ui.CropImageNew;

import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;

import java.util.ArrayList;

/**
 * An activity that tells its listeners when it starts, stops and is destroyed, so a background
 * job started from it (AdManager.startBackgroundJob) can hide its progress dialog with it.
 */
public class MonitoredActivity extends BaseSlidingFragmentActivity {

    public interface LifeCycleListener {
        void onActivityCreated(MonitoredActivity activity);

        void onActivityDestroyed(MonitoredActivity activity);

        void onActivityStarted(MonitoredActivity activity);

        void onActivityStopped(MonitoredActivity activity);
    }

    /**
     * Duplicates are judged by equals, so adding the same listener twice still gives it one
     * callback per event.
     */
    private final ArrayList<LifeCycleListener> listeners = new ArrayList<>();

    public void addLifeCycleListener(LifeCycleListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void removeLifeCycleListener(LifeCycleListener listener) {
        listeners.remove(listener);
    }

    @Override
    protected void onDestroy() {
        // The base class runs first, so listeners see the activity already in its new state.
        super.onDestroy();
        // Iterating over a copy lets a listener remove itself inside its callback without a
        // ConcurrentModificationException; a listener added during the loop is first called on the
        // next event.
        for (LifeCycleListener listener : new ArrayList<>(listeners)) {
            listener.onActivityDestroyed(this);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        for (LifeCycleListener listener : new ArrayList<>(listeners)) {
            listener.onActivityStarted(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        for (LifeCycleListener listener : new ArrayList<>(listeners)) {
            listener.onActivityStopped(this);
        }
    }
}
