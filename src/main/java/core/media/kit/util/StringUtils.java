package core.media.kit.util;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import java.util.Collection;
import java.util.Objects;

/**
 * Small checks the movie screens use: equality (videos compare by id), empty text and lists, and
 * sizing the video frame to the screen width for a given aspect ratio.
 */
public final class StringUtils {
    private StringUtils() {
    }

    public static boolean isEqual(Object a, Object b) {
        return Objects.equals(a, b);
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence text) {
        return !isEmpty(text);
    }

    public static boolean isEmptyList(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isNotEmptyList(Collection<?> list) {
        return !isEmptyList(list);
    }

    /**
     * Makes the frame as wide as the screen and as tall as that width divided by the aspect
     * ratio (width / height); a ratio of 0 or less keeps 16:9.
     */
    public static void resizeFrame(Activity activity, View frame, double aspectRatio) {
        if (activity == null || frame == null) return;
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        int width = Math.min(metrics.widthPixels, metrics.heightPixels);
        double ratio = aspectRatio > 0 ? aspectRatio : 16.0 / 9.0;
        ViewGroup.LayoutParams params = frame.getLayoutParams();
        if (params == null) return;
        params.width = width;
        params.height = (int) Math.round(width / ratio);
        frame.setLayoutParams(params);
    }
}
