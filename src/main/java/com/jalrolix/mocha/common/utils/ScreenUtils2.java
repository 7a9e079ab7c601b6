/*
 * Static helpers that read the default display's size through the WindowManager of an activity or
 * context and return the height or width in pixels, plus helpers for a full-screen window and a
 * rotation-lock check. The size helpers share one pattern: a missing context, WindowManager or
 * Display leaves the Point at its initial zeros, so callers get 0 instead of an exception.
 */
package com.jalrolix.mocha.common.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.WindowManager;

import com.jalrolix.mocha.app.ApplicationController;

public abstract class ScreenUtils2 {

    public static int getAppScreenHeight() {
        // Uses the application context, so the result does not depend on any activity being alive.
        return getContextScreenHeight(ApplicationController.getInstance());
    }

    public static int getActivityHeight(Activity activity) {
        int i = 0;
        if (activity != null) {
            Display defaultDisplay;
            WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
            if (windowManager != null) {
                defaultDisplay = windowManager.getDefaultDisplay();
            } else {
                defaultDisplay = null;
            }
            // A new Point starts at (0,0), so if no display was found the height returned is 0.
            Point point = new Point();
            if (defaultDisplay != null) {
                defaultDisplay.getSize(point);
            }
            i = point.y;
        }
        return i;
    }

    /**
     * Same lookup as getActivityHeight but for any context; a null context returns 0.
     */
    public static int getContextScreenHeight(Context context) {
        int i = 0;
        if (context != null) {
            Display defaultDisplay;
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (windowManager != null) {
                defaultDisplay = windowManager.getDefaultDisplay();
            } else {
                defaultDisplay = null;
            }
            Point point = new Point();
            if (defaultDisplay != null) {
                defaultDisplay.getSize(point);
            }
            i = point.y;
        }
        return i;
    }

    /** As getActivityWidth. */
    public static int getScreenWidth(Activity activity) {
        return getActivityWidth(activity);
    }

    /** Hides the status bar over the activity's window (the live game's full screen). */
    public static void setFullScreen(Activity activity) {
        // The same flag is passed as both value and mask, so only FLAG_FULLSCREEN changes and the
        // window's other flags stay as they are.
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public static int getActivityWidth(Activity activity) {
        int i = 0;
        if (activity != null) {
            Display defaultDisplay;
            WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
            if (windowManager != null) {
                defaultDisplay = windowManager.getDefaultDisplay();
            } else {
                defaultDisplay = null;
            }
            Point point = new Point();
            if (defaultDisplay != null) {
                defaultDisplay.getSize(point);
            }
            // Returns the x component of the same display size whose y component the height
            // helpers return.
            i = point.x;
        }
        return i;
    }

    /**
     * Whether the user has turned auto-rotation off (the system's accelerometer rotation setting).
     */
    public static boolean isRotationLocked(Context context) {
        if (context == null) return false;
        // The setting falls back to 0 when it cannot be read, so a missing setting is reported as
        // locked, while a null context is reported as unlocked.
        return android.provider.Settings.System.getInt(context.getContentResolver(),
                android.provider.Settings.System.ACCELEROMETER_ROTATION, 0) == 0;
    }
}
