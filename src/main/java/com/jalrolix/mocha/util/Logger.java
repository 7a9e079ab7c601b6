/*
 * Wraps android.util.Log in static methods, one per level. Debug, verbose and trace output depends
 * on the mutable static debugEnabled flag, which is checked on every call, while info, warning,
 * error and fatal always write. The aliases log, logException, logThrowable, logErrorMessage and
 * the three-argument error pass through to the level methods. Each body goes through
 * String.valueOf, so a null body is logged as the text "null".
 */
package com.jalrolix.mocha.util;

import android.content.Context;
import android.util.Log;

/**
 * The app's logger: writes to android.util.Log. The log* names come from AppLogger, which
 * forwards here. Debug, verbose and trace output is written only while debugEnabled is set.
 */
public final class Logger extends AppLogger {

    /**
     * This is public and mutable and starts as true, so gated output is written until something
     * clears it.
     */
    public static boolean debugEnabled = true;

    private static Context appContext;

    private Logger() {
    }

    public static void init(Context context) {
        // Only the application context is stored, so a passed Activity is not held by this static
        // field. A null argument clears the field.
        appContext = context != null ? context.getApplicationContext() : null;
    }

    public static void init(boolean debug, Context context) {
        initLogger(debug, context);
    }

    public static void trace(String tag, String body) {
        if (debugEnabled) {
            // trace writes at verbose level, which is the same as verbose.
            Log.v(tag, String.valueOf(body));
        }
    }

    public static void verbose(String tag, String body) {
        if (debugEnabled) {
            Log.v(tag, String.valueOf(body));
        }
    }

    public static void verboseWithThrowable(String tag, String body, Throwable throwable) {
        if (debugEnabled) {
            Log.v(tag, String.valueOf(body), throwable);
        }
    }

    public static void debug(String tag, String body) {
        if (debugEnabled) {
            Log.d(tag, String.valueOf(body));
        }
    }

    public static void debugWithThrowable(String tag, String body, Throwable throwable) {
        if (debugEnabled) {
            Log.d(tag, String.valueOf(body), throwable);
        }
    }

    public static void info(String tag, String body) {
        // From info upward, calls are not gated by debugEnabled.
        Log.i(tag, String.valueOf(body));
    }

    public static void warning(String tag, String body) {
        Log.w(tag, String.valueOf(body));
    }

    public static void warningWithThrowable(String tag, String body, Throwable throwable) {
        Log.w(tag, String.valueOf(body), throwable);
    }

    public static void error(String tag, String body) {
        Log.e(tag, String.valueOf(body));
    }

    public static void error(String tag, Throwable throwable) {
        logError(tag, throwable);
    }

    public static void error(String tag, String body, Throwable throwable) {
        errorWithThrowable(tag, body, throwable);
    }

    public static void errorWithThrowable(String tag, String body, Throwable throwable) {
        Log.e(tag, String.valueOf(body), throwable);
    }

    public static void fatal(String tag, String body) {
        // Log.wtf is Android's "what a terrible failure" level, which is above error.
        Log.wtf(tag, String.valueOf(body));
    }

    public static void fatalWithThrowable(String tag, String body, Throwable throwable) {
        Log.wtf(tag, String.valueOf(body), throwable);
    }

    public static void log(String tag, String body) {
        // This routes through debug, so it is silent while debugEnabled is false.
        debug(tag, body);
    }

    public static void logException(String tag, String body, Throwable throwable) {
        errorWithThrowable(tag, body, throwable);
    }

    public static void logThrowable(String tag, String body, Throwable throwable) {
        errorWithThrowable(tag, body, throwable);
    }

    public static void logErrorMessage(String tag, String body) {
        // This picks the error(String, String) overload and goes to Log.e.
        error(tag, body);
    }
}
