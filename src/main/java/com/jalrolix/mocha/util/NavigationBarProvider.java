/*
 * Lazily created singleton that reports whether the device shows an on-screen navigation bar and,
 * if so, its height in pixels from the system dimension resource. getNavigationBarHeight calls
 * hasNavigationBar first and returns 0 when no bar is detected.
 */
package com.jalrolix.mocha.util;

import android.content.Context;
import android.content.res.Resources;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.ViewConfiguration;

public class NavigationBarProvider {
    private volatile static NavigationBarProvider instance;

    private NavigationBarProvider() {

    }

    public static NavigationBarProvider getInstance() {
        // Double-checked locking on the volatile field creates at most one instance across
        // threads.
        if (instance == null) {
            synchronized (NavigationBarProvider.class) {
                if (instance == null) {
                    instance = new NavigationBarProvider();
                }
            }
        }
        return instance;
    }

    private boolean hasNavigationBar(Context context) {
        Resources resources = context.getResources();
        boolean hasNavigationBar = false;
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            hasNavigationBar = resources.getBoolean(id);
        }
        // When the system flag is missing or false, a device that lacks both a permanent menu key
        // and a hardware back key is assumed to have an on-screen bar.
        if (!hasNavigationBar) {
            boolean hasMenuKey = ViewConfiguration.get(context)
                    .hasPermanentMenuKey();
            boolean hasBackKey = KeyCharacterMap
                    .deviceHasKey(KeyEvent.KEYCODE_BACK);
            hasNavigationBar = !hasMenuKey && !hasBackKey;
        }
        AppLogger.logVerbose("NavigationBarProvider", "hasNavigationBar ret : " + hasNavigationBar);
        return hasNavigationBar;
    }

    public int getNavigationBarHeight(Context context) {
        if (hasNavigationBar(context) == false) {
            return 0;
        }
        Resources resources = context.getResources();
        int heightNav = 0;
        int idNav = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        // The height stays 0 if the platform defines no such dimension.
        if (idNav > 0) {
            heightNav = resources.getDimensionPixelSize(idNav);
        }
        AppLogger.logVerbose("NavigationBarProvider", "getNavigationBarHeight ret : " + heightNav);
        return heightNav;
    }
}
