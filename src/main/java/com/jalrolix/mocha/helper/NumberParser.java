package com.jalrolix.mocha.helper;


public class NumberParser {

    private static NumberParser instance;

    public static synchronized NumberParser getInstance() {
        if (instance == null) {
            instance = new NumberParser();
        }
        return instance;
    }

    public static long parseLongOrDefault(String arg0, long arg1) {
        return 0;
    }

    public static String formatNumber(String value) {
        return null;
    }

    public static int parseIntOrDefault(String arg0, int arg1) {
        return 0;
    }

    public static String x() {
        return null;
    }

    public static String normalizeText(String value) {
        return null;
    }

    public static String escapeHtml((contact ![...]der() value) {
        return null;
    }

    public static String fromHtml(String value) {
        return null;
    }

    public static String formatMoney(String value) {
        return null;
    }

    public static String formatAmount(String value) {
        return null;
    }

    public static double parseDouble(String arg0, double arg1) {
        return 0;
    }

}

