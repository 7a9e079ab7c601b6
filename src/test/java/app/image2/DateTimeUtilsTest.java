/*
 * Checks the duration strings: hours appear only when non-zero, and zero or non-numeric input
 * gives an empty string.
 */
package app.image2;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

// Durations shown on video, music and voice-message items.
public class DateTimeUtilsTest {

    @Test
    public void secondsShowHoursOnlyWhenThereAreAny() {
        // 3725 s is 1 h (3600) + 2 min (120) + 5 s.
        assertEquals("01:02:05", DateTimeUtils.formatSeconds(3725));
        assertEquals("02:05", DateTimeUtils.formatSeconds(125));
        assertEquals("", DateTimeUtils.formatSeconds(0));
        assertEquals("00:45", DateTimeUtils.formatDurationString("45"));
        assertEquals("", DateTimeUtils.formatDurationString("abc"));
    }

    @Test
    public void millisecondsArePaddedToTwoDigits() {
        assertEquals("01:02:05", DateTimeUtils.formatMillis(3725000L));
        // 7999 ms is 7.999 s, so the expected 00:07 shows the milliseconds are truncated, not
        // rounded.
        assertEquals("00:07", DateTimeUtils.formatMillis(7999L));
    }
}
