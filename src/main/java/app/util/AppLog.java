/*
 * Wraps LogUtils with fixed priority numbers that match android.util.Log: 3 for debug, 4 for info,
 * 5 for warn and 6 for error. Each call passes either a given tag or the global tag read from the
 * LogUtils config at the moment of the call. configure sets that tag and the switches, so calls
 * made before it run with whatever config was in place then.
 */
package app.util;

import com.blankj.utilcode.util.LogUtils;

public abstract class AppLog {
    public static final void debug(String message) {
        LogUtils.log(3, LogUtils.getConfig().getGlobalTag(), message);
    }

    public static final void debugWithTag(String tag, String message) {
        LogUtils.log(3, tag, message);
    }

    public static final void debugAll(Object... objects) {
        LogUtils.log(3, LogUtils.getConfig().getGlobalTag(), objects);
    }

    public static final void error(String message) {
        LogUtils.log(6, LogUtils.getConfig().getGlobalTag(), message);
    }

    public static final void error(String tag, String message) {
        LogUtils.log(6, tag, message);
    }

    public static final void errorWithThrowable(String tag, Throwable throwable) {
        // A null throwable is dropped silently rather than logged.
        if (throwable != null) {
            LogUtils.log(6, tag, throwable.getMessage(), throwable);
        }
    }

    public static final void errorAll(Object... objects) {
        LogUtils.log(6, LogUtils.getConfig().getGlobalTag(), objects);
    }

    public static final void info(String message) {
        LogUtils.log(4, LogUtils.getConfig().getGlobalTag(), message);
    }

    public static final void infoWithTag(String tag, String message) {
        LogUtils.log(4, tag, message);
    }

    public static final void infoAll(Object... objects) {
        LogUtils.log(4, LogUtils.getConfig().getGlobalTag(), objects);
    }

    /**
     * A message containing --> or <-- is logged at level 6 and the method returns; one containing
     * both { and } is logged at level 4. Anything else, including null or empty input, is not
     * logged. For example, --> GET /a logs at 6, {a:1} logs at 4, and ok logs nothing.
     */
    public static final void logInterceptor(String message) {
        if (message != null && !message.isEmpty()) {
            if (message.contains("-->") || message.contains("<--")) {
                LogUtils.log(6, "log_interceptor", message);
                return;
            }
            if (message.contains("{") && message.contains("}")) {
                LogUtils.log(4, "log_interceptor", message);
            }
        }

    }

    public static final void configure(boolean isDebug) {
        LogUtils.getConfig().setLogSwitch(isDebug);
        LogUtils.getConfig().setGlobalTag("MediaShort ->");
        LogUtils.getConfig().setBorderSwitch(false);
        LogUtils.getConfig().setLog2FileSwitch(false);
        LogUtils.getConfig().setConsoleSwitch(isDebug);
    }

    public static final void warnAll(Object... objects) {
        LogUtils.log(5, LogUtils.getConfig().getGlobalTag(), objects);
    }
}
