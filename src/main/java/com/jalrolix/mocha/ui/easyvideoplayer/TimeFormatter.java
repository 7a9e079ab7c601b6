package com.jalrolix.mocha.ui.easyvideoplayer;

import java.util.Locale;

/** Playback times as text: "mm:ss", or "h:mm:ss" when hours are asked for or needed. */
public final class TimeFormatter {
    private TimeFormatter() {
    }

    public static String format(long millis, boolean showHours) {
        long totalSeconds = Math.max(0, millis) / 1000;
        long hours = totalSeconds / 3600;
        long minutes = (totalSeconds % 3600) / 60;
        long seconds = totalSeconds % 60;
        if (showHours || hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }
}
