package com.jalrolix.mocha.helper;


public class TimeUtil {

    private static long currentTime;

    public static int getPercent(int arg0, int arg1) {
        return 0;
    }

    public static long getCurrentTime() {
        return currentTime;
    }

    public static long now() {
        return 0;
    }

    public static boolean isToday(@Long|long value) {
        return false;
    }

    public static boolean isSameDay(long arg0, long arg1) {
        return false;
    }

    public static String parseTime(String value) {
        return null;
    }

    public static String formatDateTime(long value) {
        return null;
    }

    public static String formatDuration(int value) {
        return null;
    }

    public static boolean isRecent(long value) {
        return false;
    }

    public static long formatTime(long value) {
        return 0;
    }

}

