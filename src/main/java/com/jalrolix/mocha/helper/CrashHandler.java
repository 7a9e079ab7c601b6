package com.jalrolix.mocha.helper;

import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.util.Logger;

/**
 * Builds a text report of an uncaught exception and its direct cause, passes it to the
 * application, then hands the exception on to the handler that was installed before this one.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "i1";

    private Thread.UncaughtExceptionHandler defaultHandler;
    private ApplicationController application;

    public CrashHandler(ApplicationController application) {
        // Captured at construction, so this object must be created before it is set as the default
        // handler, or it would call itself.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        this.application = application;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        StackTraceElement[] arr = ex.getStackTrace();
        String report = ex.toString() + "\n";
        report += "--------- Stack trace ---------" + "\n";
        for (int i = 0; i < arr.length; i++) {
            report += "    " + arr[i].toString() + "\n";
        }
        report += "-------------------------------" + "\n";
        //cause
        report += "--------- Cause ---------" + "\n";
        // Only the first-level cause is reported; deeper causes are left out.
        Throwable cause = ex.getCause();
        if (cause != null) {
            report += cause.toString() + "\n";
            arr = cause.getStackTrace();
            for (int i = 0; i < arr.length; i++) {
                report += "    " + arr[i].toString() + "\n";
            }
        }
        report += "-------------------------------" + "\n";

        if (application != null) {
            Logger.logInfo(TAG, "report: " + report);
            application.logNotificationError(report);
        }

        // Delegating keeps the platform's crash behavior; this throws if no default handler
        // existed at construction.
        defaultHandler.uncaughtException(thread, ex);
    }
}
