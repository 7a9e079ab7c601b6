/*
 * Formats milliseconds as zero-padded mm:ss, for example 125000 gives 02:05. Minutes do not wrap
 * at 60, so 3725000 gives 62:05.
 */
package app.lyric;

import java.util.Locale;

public abstract class DurationFormatter {

    public static String formatDuration(long milis) {
        final int minutes = (int) (milis / (1000 * 60));
        final int seconds = (int) ((milis / 1000) % 60);
        return String.format(Locale.getDefault(), "%02d", minutes) + ":" + String.format(Locale.getDefault(), "%02d", seconds);
    }
}
