/*
 * Static facade that forwards each call to the Logger class under a tag, mapping long names such
 * as logDebug and short aliases such as d, i and e onto the matching Logger level. Call initLogger
 * before logging so that Logger's debug flag and context are set. Only printLog and logConditional
 * write to standard output, printLog instead of Logger and logConditional as well as it.
 */
package com.jalrolix.mocha.util;

import android.content.Context;

import com.jalrolix.mocha.util.Logger;

public abstract class AppLogger {

    public static void logDebug(String tag, String body) {
        Logger.debug(tag, body);
    }

    public static void logDebugWithThrowable(String tag, String body, Throwable throwable) {
        Logger.debugWithThrowable(tag, body, throwable);
    }

    public static void logInfo(String tag, String body) {
        Logger.info(tag, body);
    }

    public static void logErrorWithThrowable(String tag, String body, Throwable throwable) {
        Logger.errorWithThrowable(tag, body, throwable);
    }

    /**
     * Uses the throwable's own message as the body. A null throwable is dropped without any log
     * line, and this also applies to e(tag, throwable) and error(tag, throwable), which route
     * here.
     */
    public static void logError(String tag, Throwable throwable) {
        if (throwable != null) {
            Logger.errorWithThrowable(tag, throwable.getMessage(), throwable);
        }
    }

    public static void logWarning(String tag, String body) {
        Logger.warning(tag, body);
    }

    public static void logWarningWithThrowable(String tag, String error, Throwable throwable) {
        Logger.warningWithThrowable(tag, error, throwable);
    }

    public static void logVerbose(String tag, String body) {
        Logger.verbose(tag, body);
    }

    public static void logVerboseWithThrowable(String tag, String body, Throwable throwable) {
        Logger.verboseWithThrowable(tag, body, throwable);
    }

    public static void initLogger(boolean test, Context defaultContext) {
        // The test argument becomes Logger's debug flag, and it is assigned before init runs.
        Logger.debugEnabled = test;
        Logger.init(defaultContext);
    }

    public static void printLog(String tag, String message) {
        // Writes "tag,message" to standard output and bypasses Logger entirely.
        System.out.println(tag + "," + message);
    }

    public static void logConditional(String name, String value, boolean condition) {
        if (condition) {
            // Only a true condition adds a Logger warning. The stdout line below is printed either
            // way, so name "x" with value "y" always yields "x,y".
            Logger.warning(name, value);
        }
        System.out.println(name + "," + value);
    }

    public static void logTrace(String tag, String body) {
        Logger.trace(tag, body);
    }

    public static void logFatal(String tag, String body) {
        Logger.fatal(tag, body);
    }

    public static void logFatalWithThrowable(String tag, String error, Throwable throwable) {
        Logger.fatalWithThrowable(tag, error, throwable);
    }

    public static void v(String tag, String body) {
        Logger.verbose(tag, body);
    }

    public static void d(String tag, String body) {
        Logger.debug(tag, body);
    }

    public static void i(String tag, String body) {
        Logger.info(tag, body);
    }

    public static void info(String tag, String body) {
        Logger.info(tag, body);
    }

    public static void e(String tag, String body) {
        Logger.error(tag, body);
    }

    public static void e(String tag, Throwable throwable) {
        logError(tag, throwable);
    }

    public static void e(String tag, String body, Throwable throwable) {
        Logger.errorWithThrowable(tag, body, throwable);
    }

    public static void error(String tag, Throwable throwable) {
        logError(tag, throwable);
    }

    public static void logError(String tag, String body, Throwable throwable) {
        Logger.errorWithThrowable(tag, body, throwable);
    }

    public static void logWarning(String tag, String body, Throwable throwable) {
        Logger.warningWithThrowable(tag, body, throwable);
    }

}
