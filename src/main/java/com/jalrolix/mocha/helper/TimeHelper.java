package com.jalrolix.mocha.helper;

import android.content.Context;
import android.content.res.Resources;
import com.jalrolix.mocha.app.ApplicationController;


public class TimeHelper {

    private static long currentTime;
    private static long currentTimeMillis;
    private static long serverTime;

    public static long now() {
        return 0;
    }

    public static boolean isCacheValid(long value) {
        return false;
    }

    public static long getCurrentTime() {
        return currentTime;
    }

    public static String formatLastSeen(int arg0, Resources arg1, long arg2) {
        return null;
    }

    public static long getTimeMillis(String value) {
        return 0;
    }

    public static String toDisplayDate(String value) {
        return null;
    }

    public static String formatDisplayDate(@String|long value) {
        return null;
    }

    public static long formatStorageDate(@String|long value) {
        return 0;
    }

    public static long parseDate(String value) {
        return 0;
    }

    public static String convertServerTime(long value) {
        return null;
    }

    public static String formatCallTime(long arg0, Resources arg1) {
        return null;
    }

    public static long currentTimeMillis() {
        return 0;
    }

    public static boolean isWithinDuration(long arg0, long arg1) {
        return false;
    }

    public static boolean isToday(long value) {
        return false;
    }

    public static String formatTime(long arg0, Resources arg1) {
        return null;
    }

    public static String formatDuration(long value) {
        return null;
    }

    public static String formatTime(@@long|Context|ApplicationController arg0, long arg1, @@Resources|long|long arg2) {
        return null;
    }

    public static long formatTime(long value) {
        return 0;
    }

    public static long parseBirthday(String value) {
        return 0;
    }

    public static String getAge(long value) {
        return null;
    }

    public static String formatBirthday(@long|String value) {
        return null;
    }

    public static String formatDate(long value) {
        return null;
    }

    public static long convertBirthdayToTime(String value) {
        return 0;
    }

    public static String formatTimeAgo(@ApplicationController|long arg0, long arg1, @long|Resources arg2) {
        return null;
    }

    public static boolean isSameDay(long value) {
        return false;
    }

    public static boolean isAfterOneDay(long value) {
        return false;
    }

    public static long getCurrentTimeMillis() {
        return currentTimeMillis;
    }

    public static long parseDateMillis(String value) {
        return 0;
    }

    public static long formatDateMillis(long value) {
        return 0;
    }

    public static long daysSince(long value) {
        return 0;
    }

    public static String checkLastShowTime(long value) {
        return null;
    }

    public static boolean isTimeOut(long arg0, long arg1) {
        return false;
    }

    public static long getServerTime() {
        return serverTime;
    }

    public static String convertDateFormat(String arg0, String arg1, String arg2) {
        return null;
    }

    public static String formatDate(String arg0, String arg1, String arg2) {
        return null;
    }

    public static boolean isRecent(long value) {
        return false;
    }

    public static String formatBirthdayString(String value) {
        return null;
    }

}

