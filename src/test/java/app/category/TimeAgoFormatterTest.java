/*
 * Checks the age text for three ages under a day and for one age of three days, against the app's
 * own string resources.
 */
package app.category;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import com.halotel.superapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Date;

// The "posted ... ago" line of the news items (timestamps in seconds).
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TimeAgoFormatterTest {

    private static long secondsAgo(long seconds) {
        // The current time in whole epoch seconds, minus the age, to match the seconds-based
        // timestamps.
        return System.currentTimeMillis() / 1000 - seconds;
    }

    @Test
    public void withinADayTheAgeIsInMinutesOrHours() {
        Context context = RuntimeEnvironment.getApplication();
        // 310 s is 5 minutes and 10 seconds; the spare 10 seconds keep the expected minute count
        // even if the test runs slowly.
        assertEquals(context.getString(R.string.last_minutes, 5),
                TimeAgoFormatter.formatTimeAgo(context, secondsAgo(5 * 60 + 10)));
        // 4510 s is 1 h 15 min, shown as the hour text followed by the minute text.
        assertEquals(context.getString(R.string.last_h, 1) + context.getString(R.string.last_minute, 15),
                TimeAgoFormatter.formatTimeAgo(context, secondsAgo(75 * 60 + 10)));
        assertEquals(context.getString(R.string.last_hours, 3),
                TimeAgoFormatter.formatTimeAgo(context, secondsAgo(3 * 3600 + 10)));
    }

    @Test
    public void olderItemsShowTheirDate() {
        long timestamp = secondsAgo(3 * 24 * 3600);
        // Past a day, the date is formatted as dd/MM/yyyy in the default locale and time zone.
        assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(new Date(timestamp * 1000)),
                TimeAgoFormatter.formatTimeAgo(RuntimeEnvironment.getApplication(), timestamp));
    }
}
