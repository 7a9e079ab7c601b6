/*
 * Reports the display size in pixels, read from the context's resources, as a pair with width
 * first and height second.
 */
package app.util.format;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Pair;

public abstract class ScreenSizeUtils {
    /**
     * Get Screen Size Width Height
     */
    public static Pair<Integer, Integer> getScreenSize(Context context) {
        Pair size;
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;
        size = Pair.create(width, height);
        return size;
    }
}
