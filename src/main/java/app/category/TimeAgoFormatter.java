/*
 * Turns a timestamp in seconds into a relative label from string resources when it is under a day
 * old, and otherwise into a dd/MM/yyyy date in the default time zone.
 */
package app.category;

import android.content.Context;

import com.halotel.superapp.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public abstract class TimeAgoFormatter {
    public static long MINUTE_MILLIS = 1000 * 60;
    public static long HOUR_MILLIS = MINUTE_MILLIS * 60;
    public static long DAY_MILLIS = HOUR_MILLIS * 24;
    public static long WEEK_MILLIS = DAY_MILLIS * 7;

    public static String formatTimeAgo(Context context, long timestamp) {
        long now = System.currentTimeMillis();
        // The input is in seconds; multiplying by 1000 aligns it with currentTimeMillis.
        long timestampMils = timestamp * 1000;
        long timeInMils = now - timestampMils;
        if (timeInMils < DAY_MILLIS) {
            String format = "";
            if (timeInMils > HOUR_MILLIS && timeInMils > 0) {
                format = context.getString(R.string.last_hours, (int) (timeInMils / HOUR_MILLIS));
                long duration = timeInMils - (timeInMils / HOUR_MILLIS) * HOUR_MILLIS;
                // The minute remainder is added only between one and two hours. 90 minutes gives
                // last_h(1) plus last_minute(30), and 65 minutes pads to "0" plus last_minute(5).
                // 150 minutes returns last_hours(2) alone.
                if (duration > 0 && duration > MINUTE_MILLIS && timeInMils / HOUR_MILLIS < 2) {
                    format = context.getString(R.string.last_h, (int) (timeInMils / HOUR_MILLIS));
                    long time = duration / MINUTE_MILLIS;
                    if (time < 10) {
                        format = format + "0" + context.getString(R.string.last_minute, (int) (duration / MINUTE_MILLIS));
                    } else {
                        format = format + context.getString(R.string.last_minute, (int) (duration / MINUTE_MILLIS));
                    }
                } else {
                    return format;
                }
            } else if (timeInMils > MINUTE_MILLIS && timeInMils > 0) {
                format = (int) (timeInMils / MINUTE_MILLIS) == 1 ? context.getString(R.string.last_minute, (int) (timeInMils / MINUTE_MILLIS)) : context.getString(R.string.last_minutes, (int) (timeInMils / MINUTE_MILLIS));
            } else if (timeInMils < 0) {
                format = context.getString(R.string.last_minute, 1);
            } else format = context.getString(R.string.last_minute, 1);
            return format;
        }
        return new SimpleDateFormat("dd/MM/yyyy").format(new Date(timestampMils));
    }
}
