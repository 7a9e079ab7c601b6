package com.jalrolix.mocha.helper;

import android.text.TextUtils;

/**
 * TextHelper with the number parsing and escaping that chat and config code use.
 */
public class NumberParser extends TextHelper {

    private static NumberParser instance;

    public static synchronized NumberParser getInstance() {
        if (instance == null) {
            instance = new NumberParser();
        }
        return instance;
    }

    public static double parseDouble(String text, double defValue) {
        try {
            return Double.parseDouble(text.trim());
        } catch (Exception e) {
            return defValue;
        }
    }

    public static long parseLongOrDefault(String text, long defValue) {
        return parseLong(text, defValue);
    }

    public static String escapeHtml(String text) {
        return text == null ? "" : TextUtils.htmlEncode(text);
    }

    /** A name as it is put into HTML-formatted text. */
    public static String getDisplayText(String name) {
        return escapeHtml(name);
    }

    /** A short id made from a text. */
    public String convertText(String text) {
        return text == null ? "" : Integer.toHexString(text.hashCode());
    }
}
