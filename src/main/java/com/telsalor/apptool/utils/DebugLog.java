/*
 * Static logcat helpers that share one process-wide switch: the verbose, debug, info and warn
 * paths check the flag before writing, while the three error overloads do not. Each message goes
 * through String.valueOf, so a null message is logged as the text "null" instead of failing.
 */
package com.telsalor.apptool.utils;

import android.util.Log;

/**
 * The app tool's debug log: messages go to logcat under the given tag (or "DebugLog") while
 * logging is enabled; setEnabled(false) turns everything but errors off.
 */
public class DebugLog {
    private static final String TAG = "DebugLog";
    /**
     * Starts true, so logging is on until setEnabled(false) is called.
     */
    private static boolean enabled = true;

    public static void setEnabled(boolean isEnabled) {
        enabled = isEnabled;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void d(String message) {
        debug(TAG, message);
    }

    /**
     * d, log, logDebug and debug(String) all end in debug(TAG, message); they differ only by name.
     */
    public static void log(String message) {
        debug(TAG, message);
    }

    public static void logDebug(String message) {
        debug(TAG, message);
    }

    /**
     * Writes at info level, unlike log and logDebug, which write at debug level.
     */
    public static void logMessage(String message) {
        info(TAG, message);
    }

    public static void logVerbose(String message) {
        verbose(TAG, message);
    }

    public static void logWithTag(String tag, String message) {
        debug(tag, message);
    }

    public static void verbose(String tag, String message) {
        if (enabled) Log.v(tag, String.valueOf(message));
    }

    public static void debug(String message) {
        debug(TAG, message);
    }

    public static void debug(String tag, String message) {
        if (enabled) Log.d(tag, String.valueOf(message));
    }

    public static void info(String message) {
        info(TAG, message);
    }

    public static void info(String tag, String message) {
        if (enabled) Log.i(tag, String.valueOf(message));
    }

    /**
     * warn has no tag overload, so it always uses the default tag.
     */
    public static void warn(String message) {
        if (enabled) Log.w(TAG, String.valueOf(message));
    }

    public static void error(String message) {
        Log.e(TAG, String.valueOf(message));
    }

    public static void error(String message, Throwable throwable) {
        Log.e(TAG, String.valueOf(message), throwable);
    }

    /**
     * Only this error overload takes the caller's tag; the other two use the default tag.
     */
    public static void error(String tag, String message, Throwable throwable) {
        Log.e(tag, String.valueOf(message), throwable);
    }
}
