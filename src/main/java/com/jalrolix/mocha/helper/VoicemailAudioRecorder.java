/*
 * Measures elapsed time like a stopwatch and formats seconds as minutes:seconds text. start and
 * stop stamp the clock and toggle running. While running, elapsed values are measured against the
 * current time; otherwise they are measured between the two stamps.
 */
package com.jalrolix.mocha.helper;

public class VoicemailAudioRecorder {
    private long startTime = 0L;
    private long stopTime = 0L;
    private boolean running = false;

    /**
     * Minutes are unbounded, with no hour field. Examples: 125 with displayZero true gives
     * "02:05", 65 with it false gives "1:05", and 3700 gives "61:40".
     */
    public static String formatClock(boolean displayZero, int oldSeconds) {

        long seconds = oldSeconds % 60;
        long minutes = oldSeconds / 60;

        StringBuilder textTime = new StringBuilder();
        if (minutes < 10 && displayZero) {
            textTime.append("0");
            textTime.append(minutes);
        } else {
            textTime.append(minutes);
        }

        textTime.append(":");

        if (seconds < 10) {
            textTime.append("0");
            textTime.append(seconds);
        } else {
            textTime.append(seconds);
        }

        return textTime.toString();
    }

    public long getElapsedMillis() {
        return running ? (System.currentTimeMillis() - startTime)
                : (stopTime - startTime);
    }

    /**
     * Always pads minutes to two digits: 59 seconds gives "00:59" and 600 gives "10:00".
     */
    public String getFormattedTime() {
        long seconds = getElapsedSeconds();
        StringBuilder textTime = new StringBuilder();
        long rs_minute = seconds / 60;
        long rs_seconds = seconds % 60;
        if (rs_minute < 10)
            textTime.append("0").append(rs_minute);
        else
            textTime.append(rs_minute);
        textTime.append(":");
        if (rs_seconds < 10)
            textTime.append("0").append(rs_seconds);
        else
            textTime.append(rs_seconds);
        return textTime.toString();
    }

    public long getElapsedSeconds() {
        // Integer division truncates, so 1999 ms counts as 1 second.
        return running ? ((System.currentTimeMillis() - startTime) / 1000)
                : ((stopTime - startTime) / 1000);
    }

    /**
     * Start the stopwatch.
     */
    public void start() {
        startTime = System.currentTimeMillis();
        running = true;
    }

    /**
     * Stop the stopwatch.
     */
    public void stop() {
        stopTime = System.currentTimeMillis();
        running = false;
    }

}
