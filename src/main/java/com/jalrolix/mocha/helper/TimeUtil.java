package com.jalrolix.mocha.helper;

import android.content.res.Resources;

/**
 * TimeHelper's clock and formatting, with the date separator, progress and time parsing that
 * chat and player screens use.
 */
public final class TimeUtil extends TimeHelper {

    private TimeUtil() {
    }

    public static boolean isToday(Long time) {
        return time != null && isToday(time.longValue());
    }

    /** A date-time text, yyyy-MM-dd HH:mm:ss or a number, in milliseconds; 0 if unparsable. */
    public static long parseTime(String text) {
        long time = parseTimeOffset(text);
        if (time == 0) {
            time = Math.max(0, parseDate(text));
        }
        return time;
    }

    public static String formatDateTime(long time) {
        return formatDateTime(time, (Resources) null);
    }

    /** Today's times show only the time of day; older ones the date too. */
    public static String formatDateTime(long time, long currentTime, Resources res) {
        return isSameDay(time, currentTime) ? formatTime(time) : formatDateTime(time, res);
    }

    /** The date shown above the first chat entry of a day. */
    public static String formatDateSeparator(Resources res, long time) {
        return formatDate(time);
    }

    /** Position as a percentage of the duration, 0 when the duration is unknown. */
    public static int getPercent(int position, int duration) {
        return duration <= 0 ? 0 : (int) (position * 100L / duration);
    }
}
