/*
 * Static helpers that turn epoch milliseconds or second counts into display text, compare two
 * timestamps by calendar day, and rebuild full dates from year-less strings. The Date and
 * SimpleDateFormat calls use the device's default time zone. Failures are passed to ValtelixLog
 * instead of being thrown, so callers get "", false or 0 rather than an exception.
 */
package app.image2;

import android.content.res.Resources;

import com.halotel.superapp.R;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/** Date and time formatting helpers. */
public abstract class DateTimeUtils {

    /** Relative time ("n days/hours/minutes ago") within a week, else the date as dd/MM/yyyy. */
    public static String timeAgo(Resources res, long created) {
        // A missing Resources or a non-positive timestamp yields "" rather than a label.
        if (res == null || created <= 0) {
            return "";
        }
        long distance = System.currentTimeMillis() - created;
        // 604800000 ms is seven days, so only positive gaps shorter than a week get a relative
        // label.
        if (distance > 0 && distance < 604800000L) {
            // Bounds are strict, so a gap of exactly 86400000 ms falls to the hours branch and
            // reads as 24 hours. A gap of 1.5 days (129600000 ms) divides down to 1 and picks the
            // singular day string.
            if (distance > 86400000L) {
                int days = (int) (distance / 86400000L);
                if (days == 1) {
                    return res.getString(R.string.last_day, days);
                }
                return res.getString(R.string.last_days, days);
            } else if (distance > 3600000L) {
                int hours = (int) (distance / 3600000L);
                if (hours == 1) {
                    return res.getString(R.string.last_hour, hours);
                }
                return res.getString(R.string.last_hours, hours);
            } else if (distance > 60000L) {
                int minutes = (int) (distance / 60000L);
                if (minutes == 1) {
                    return res.getString(R.string.last_minute, minutes);
                }
                return res.getString(R.string.last_minutes, minutes);
            } else {
                // Gaps of up to 60000 ms are shown as one minute.
                return res.getString(R.string.last_minute, 1);
            }
        } else if (distance < 0) {
            // A creation time later than now is also shown as one minute.
            return res.getString(R.string.last_minute, 1);
        } else {
            // Reached for gaps of seven days or more, and for a gap of exactly zero.
            return new SimpleDateFormat("dd/MM/yyyy").format(created);
        }
    }

    /**
     * True when the two times are at least a week apart, or when timeLast falls on the same day
     * as one week after timeServer.
     */
    public static boolean isSameDayWithinWeek(long timeServer, long timeLast) {
        // The gap is taken in absolute value, so argument order does not matter for the one-week
        // test.
        long diff = Math.abs(timeServer - timeLast);
        if (diff >= 604800000L) {
            return true;
        }
        try {
            // Otherwise timeServer is moved forward seven days and compared with timeLast field by
            // field in local time. getYear and getMonth use the same offsets on both dates, so
            // comparing them directly is consistent.
            Date date1 = new Date(timeServer + 604800000L);
            Date date2 = new Date(timeLast);
            if (date1.getYear() == date2.getYear() && date1.getMonth() == date2.getMonth()
                    && date1.getDate() == date2.getDate()) {
                return true;
            }
        } catch (Exception e) {
            ValtelixLog.logException("DateTimeUtils", e);
        }
        return false;
    }

    /** Seconds → HH:mm:ss / mm:ss. */
    public static String formatSeconds(int seconds) {
        // Zero or negative input gives "". Example: 3725 s is 1 h, 2 min, 5 s, giving "01:02:05";
        // 125 s gives "02:05".
        if (seconds > 0) {
            int hour = seconds / 3600;
            int minute = (seconds % 3600) / 60;
            int second = seconds % 60;
            if (hour > 0) {
                return String.format("%02d:%02d:%02d", hour, minute, second);
            } else {
                return String.format("%02d:%02d", minute, second);
            }
        }
        return "";
    }

    public static String formatDurationString(String duration) {
        // A null or non-numeric string leaves time at 0, so the result is "".
        int time = 0;
        try {
            time = Integer.parseInt(duration);
        } catch (Exception ignored) {
        }
        return formatSeconds(time);
    }

    /** Milliseconds → HH:mm:ss / mm:ss. */
    public static String formatMillis(long milliseconds) {
        try {
            // Example: 3725000 ms gives hours 1, minutes 2, seconds 5, so "01:02:05". Below one
            // hour the hours part and its colon are left out, so 65000 gives "01:05".
            int hours = (int) (milliseconds / (60 * 60 * 1000));
            int minutes = (int) ((milliseconds % (60 * 60 * 1000)) / (60 * 1000));
            int seconds = (int) (((milliseconds % (60 * 60 * 1000)) % (60 * 1000)) / 1000);
            StringBuilder builder = new StringBuilder();
            if (hours > 0) {
                builder.append(padTwoDigits(hours));
                builder.append(":");
            }
            builder.append(padTwoDigits(minutes) + ":");
            builder.append(padTwoDigits(seconds));
            return builder.toString();
        } catch (Exception e) {
            ValtelixLog.logException("DateTimeUtils", e);
        }
        return "";
    }

    /** Integer percentage. */
    public static int percentOf(int total, int percent) {
        // The product is computed in int and truncated by the division, so percentOf(7, 50) is 350
        // / 100 = 3. Products past Integer.MAX_VALUE wrap around.
        return (total * percent) / 100;
    }

    /** Parses a date without a year, then sets the current year, or the previous one if its month is later than now. */
    public static long parseDateToCurrentYear(String text, String format) {
        DateFormat dateFormat = new SimpleDateFormat(format);
        try {
            Date now = new Date();
            // A pattern without a year parses into 1970, which is why the year is always
            // overwritten below.
            Date date = dateFormat.parse(text);
            // Only months are compared. If the current month is March, a parsed December goes to
            // last year, while a later day in March keeps the current year.
            if (now.getMonth() < date.getMonth()) {
                date.setYear(now.getYear() - 1);
            } else {
                date.setYear(now.getYear());
            }
            return date.getTime();
        } catch (ParseException e) {
            ValtelixLog.logException("DateTimeUtils", e);
        } catch (Exception e) {
            ValtelixLog.logException("DateTimeUtils", e);
        }
        // Unparseable text returns 0.
        return 0L;
    }

    public static String padTwoDigits(int d) {
        // The pattern "#00" forces at least two digits: 5 gives "05" and 123 gives "123".
        DecimalFormat formatter = new DecimalFormat("#00");
        return formatter.format(d);
    }
}
