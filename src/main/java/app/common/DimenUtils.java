/*
 * Converts dp to pixels with the system display density, reads the display height in pixels, and
 * checks by package name whether an app is installed. Every method is static and keeps no state.
 */
package app.common;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * Size and device helpers: dp to pixels on the system display, the screen height, and whether an
 * app is installed.
 */
public class DimenUtils {

    /**
     * Uses the system density rather than a given context's, so per-context overrides are ignored.
     * Rounding gives the nearest pixel: for example, 16 dp at density 2.625 gives 42 px.
     */
    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Without a window manager, the context's resource metrics give the height instead.
        if (windowManager == null) {
            return context.getResources().getDisplayMetrics().heightPixels;
        }
        windowManager.getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels;
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
