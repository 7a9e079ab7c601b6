package com.jalrolix.mocha.util;

import android.app.Activity;

import com.jalrolix.mocha.app.ApplicationController;

/**
 * Records which home tab the user opened: the tab's name and, for a configured (wap) tab, its id.
 */
public final class TrackingHelper {
    private static final String EVENT_TAB_CLICK = "tab_click";

    private TrackingHelper() {
    }

    public static void logTabClick(ApplicationController app, Activity activity, String tab, String tabId) {
        if (app == null || tab == null || tab.isEmpty()) return;
        String value = (tabId == null || tabId.isEmpty()) ? tab : tab + "_" + tabId;
        app.logKeyValueEvent("tab", value, EVENT_TAB_CLICK);
    }
}
