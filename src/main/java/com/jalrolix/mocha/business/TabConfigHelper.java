package com.jalrolix.mocha.business;

import app.fragment.HomeMainFragment;

/**
 * Applies an updated home tab configuration to the home screen: it rebuilds its tabs, as on a tab
 * configuration change.
 */
public final class TabConfigHelper {

    private TabConfigHelper() {
    }

    public static void handleConfigUpdated(HomeMainFragment fragment) {
        if (fragment != null && fragment.isAdded()) {
            fragment.onConfigTabChanged();
        }
    }
}
