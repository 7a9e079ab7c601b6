package app.image2;

import com.android.volley.VolleyError;

/** Logging facade; logging is switched off, so the output methods do nothing. */
public abstract class ValtelixLog {

    /**
     * These output methods have empty bodies, so every call made through them is dropped.
     */
    public static void logTrace(String tag, String message) {
    }

    /** logDebug with the "Valtelix -> " tag. */
    public static void logValtelix(String msg) {
        logDebug("Valtelix -> ", msg);
    }

    /** Logs a VolleyError with the "Valtelix -> onErrorResponse: " prefix. No-op when error is null. */
    public static void logErrorResponse(String tag, VolleyError error) {
        // The null check keeps getMessage from being called on a null error.
        if (error == null) {
            return;
        }
        logDebug(tag, "Valtelix -> onErrorResponse: " + error.getMessage());
    }

    public static void logDebug(String tag, String msg) {
    }

    public static void logException(String tag, Throwable e) {
    }

    public static void logInfo(String tag, String msg) {
    }
}
