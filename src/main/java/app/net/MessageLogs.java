/*
 * Static logging hooks for info, debug and error messages keyed by a tag; each body is empty, so
 * calls do nothing.
 */
package app.net;

public abstract class MessageLogs {
    public static void logInfo(String tag, String message) {
    }
    public static void logDebug(String tag, String message) {
    }
    public static void logError(String tag, String message) {
    }
}
