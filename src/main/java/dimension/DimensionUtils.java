package dimension;

import android.content.Context;

/**
 * Converts density-independent pixels to pixels for the given context's display.
 */
public final class DimensionUtils {
    private DimensionUtils() {
    }

    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
