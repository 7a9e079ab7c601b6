package com.jalrolix.mocha.helper;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.text.format.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Clock, date and duration helpers: the current time, formatting of times, dates, birthdays and
 * durations, and parsing of date strings.
 */
public class TimeHelper {

    public static final long ONE_DAY = 24L * 60 * 60 * 1000;
    /** How long fetched data counts as fresh. */
    public static final long CACHE_TIME = 30L * 60 * 1000;
    /** How long something counts as recent. */
    public static final long RECENT_TIME = 5L * 60 * 1000;

    private static final String DISPLAY_DATE = "dd/MM/yyyy";
    private static final String STORAGE_DATE = "yyyy-MM-dd";
    private static final String[] DATE_PATTERNS = {DISPLAY_DATE, "yyyy-MM-dd HH:mm:ss", STORAGE_DATE, "dd-MM-yyyy"};

    protected TimeHelper() {
    }

    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    public static long now() {
        return System.currentTimeMillis();
    }

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    public static long getCurrentTimeMillis() {
        return System.currentTimeMillis();
    }

    public static long getServerTime() {
        return System.currentTimeMillis();
    }

    /** A server time stamp in seconds or milliseconds, as milliseconds. */
    public static long convertServerTime(long serverTime) {
        return serverTime < 100000000000L ? serverTime * 1000 : serverTime;
    }

    /** A time offset or last-seen value sent as a number string, in milliseconds; 0 if none. */
    public static long parseTimeOffset(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static long getRemainingTime(long timeSend, long timeReceive) {
        return timeReceive - timeSend;
    }

    public static boolean isToday(long time) {
        return isSameDay(time, System.currentTimeMillis());
    }

    public static boolean isSameDay(long time) {
        return isToday(time);
    }

    public static boolean isSameDay(long first, long second) {
        Calendar a = Calendar.getInstance();
        a.setTimeInMillis(first);
        Calendar b = Calendar.getInstance();
        b.setTimeInMillis(second);
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    /** True once a day has passed since the given time. */
    public static boolean isAfterOneDay(long time) {
        return System.currentTimeMillis() - time >= ONE_DAY;
    }

    /** True when the time is not today, so a once-a-day thing may show again. */
    public static boolean checkLastShowTime(long lastTime) {
        return !isToday(lastTime);
    }

    public static boolean checkTimeInDay(long lastTime) {
        return !isToday(lastTime);
    }

    public static boolean isCacheValid(long fetchTime) {
        return !isElapsed(fetchTime, CACHE_TIME);
    }

    public static boolean isRecent(long time) {
        return !isElapsed(time, RECENT_TIME);
    }

    public static boolean isWithinDuration(long time, long duration) {
        return !isElapsed(time, duration);
    }

    public static boolean isElapsed(long time, long duration) {
        return System.currentTimeMillis() - time > duration;
    }

    public static boolean isTimeOut(long time, long timeout) {
        return isElapsed(time, timeout);
    }

    public static long daysSince(long time) {
        return (System.currentTimeMillis() - time) / ONE_DAY;
    }

    /** Full years from the birthday to now. */
    public static int getAge(long birthday) {
        Calendar birth = Calendar.getInstance();
        birth.setTimeInMillis(birthday);
        Calendar today = Calendar.getInstance();
        int age = today.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        if (today.get(Calendar.MONTH) < birth.get(Calendar.MONTH)
                || (today.get(Calendar.MONTH) == birth.get(Calendar.MONTH)
                && today.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        return age;
    }

    private static String format(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    /** Parses a date in any of the app's date formats; -1 when it cannot. */
    private static long parse(String text) {
        if (TextUtils.isEmpty(text)) {
            return -1;
        }
        for (String pattern : DATE_PATTERNS) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
            format.setLenient(false);
            try {
                return format.parse(text.trim()).getTime();
            } catch (ParseException ignored) {
                // try the next pattern
            }
        }
        return -1;
    }

    public static long parseDate(String text) {
        return parse(text);
    }

    public static long parseDateMillis(String text) {
        return parse(text);
    }

    public static long getTimeMillis(String text) {
        return parse(text);
    }

    public static long parseBirthday(String text) {
        return parse(text);
    }

    public static long convertBirthdayToTime(String text) {
        return parse(text);
    }

    public static String formatDate(long time) {
        return format(time, DISPLAY_DATE);
    }

    public static String formatDisplayDate(long time) {
        return format(time, DISPLAY_DATE);
    }

    /** A time kept as a string of milliseconds; the text itself when it is not a number. */
    public static String formatDisplayDate(String millis) {
        long time = parseTimeOffset(millis);
        return time > 0 ? formatDisplayDate(time) : millis;
    }

    public static String formatStorageDate(String millis) {
        long time = parseTimeOffset(millis);
        return time > 0 ? formatStorageDate(time) : millis;
    }

    public static String formatBirthday(long time) {
        return format(time, DISPLAY_DATE);
    }

    public static String formatBirthday(String birthday) {
        long time = parse(birthday);
        return time == -1 ? birthday : formatBirthday(time);
    }

    public static String formatBirthdayString(String birthday) {
        return formatBirthday(birthday);
    }

    public static String toDisplayDate(String storageDate) {
        return formatBirthday(storageDate);
    }

    /** The form in which a birthday is stored and sent: yyyy-MM-dd. */
    public static String formatStorageDate(long time) {
        return format(time, STORAGE_DATE);
    }

    public static String formatDateMillis(long time) {
        return formatStorageDate(time);
    }

    /** Re-formats a date string from one pattern to another; the input is returned if unparsable. */
    public static String convertDateFormat(String date, String fromPattern, String toPattern) {
        if (TextUtils.isEmpty(date)) {
            return "";
        }
        try {
            Date parsed = new SimpleDateFormat(fromPattern, Locale.getDefault()).parse(date);
            return new SimpleDateFormat(toPattern, Locale.getDefault()).format(parsed);
        } catch (ParseException e) {
            return date;
        }
    }

    public static String formatDate(String date, String fromPattern, String toPattern) {
        return convertDateFormat(date, fromPattern, toPattern);
    }

    /** Time of day, HH:mm. */
    public static String formatTime(long time) {
        return format(time, "HH:mm");
    }

    /** Time of day when the time is on the same day as now, otherwise the date. */
    public static String formatTime(long time, long now, Resources res) {
        return isSameDay(time, now) ? formatTime(time) : formatDate(time);
    }

    public static String formatTime(long time, String pattern) {
        return format(time, pattern);
    }

    /** Time of day for today's times, otherwise the date and time. */
    public static String formatTime(long time, Resources res) {
        return isToday(time) ? formatTime(time) : format(time, "HH:mm dd/MM/yyyy");
    }

    /** How long ago, measured against the server-corrected now (local time + delta). */
    public static String formatTime(Context context, long time, long delta) {
        return formatTimeAgo(time, System.currentTimeMillis() + delta, context.getResources());
    }

    public static String formatTimeAgo(long time, long now, Resources res) {
        return DateUtils.getRelativeTimeSpanString(time, now, DateUtils.MINUTE_IN_MILLIS).toString();
    }

    public static String formatTimeAgo(Context context, long time, long delta) {
        return formatTime(context, time, delta);
    }

    public static String formatFeedTime(Context context, long time, long delta) {
        return formatTime(context, time, delta);
    }

    public static String formatLastSeen(long lastSeen, Resources res, long timeDiff) {
        return formatTimeAgo(lastSeen, System.currentTimeMillis() + timeDiff, res);
    }

    public static String formatCallTime(long time, Resources res) {
        return formatTime(time, res);
    }

    public static String formatDateTime(long time, Resources res) {
        return format(time, "HH:mm dd/MM/yyyy");
    }

    /** mm:ss, or h:mm:ss from one hour, of a duration in milliseconds. */
    public static String formatDuration(long durationMillis) {
        long seconds = durationMillis / 1000;
        long h = seconds / 3600;
        long m = (seconds % 3600) / 60;
        long s = seconds % 60;
        return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, m, s)
                : String.format(Locale.US, "%02d:%02d", m, s);
    }
}
