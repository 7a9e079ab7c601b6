package com.jalrolix.mocha.helper;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import androidx.fragment.app.FragmentActivity;
import com.jalrolix.mocha.activity.ContactDetailActivity;
import com.jalrolix.mocha.activity.OnMediaActivityNew;
import com.jalrolix.mocha.activity.ProfileActivity;
import com.jalrolix.mocha.activity.WebViewNewActivity;
import com.jalrolix.mocha.app.ApplicationController;


public class TextHelper {

    private static TextHelper instance;

    public static synchronized TextHelper getInstance() {
        if (instance == null) {
            instance = new TextHelper();
        }
        return instance;
    }

    public static int parseInt(String arg0, int arg1) {
        return 0;
    }

    public static String normalizeUrl(String value) {
        return null;
    }

    public static String normalizeName(String value) {
        return null;
    }

    public static int getNumberType(String value) {
        return 0;
    }

    public static int countDigits(String value) {
        return 0;
    }

    public static int getTextType(String value) {
        return 0;
    }

    public static String toDisplayText(String value) {
        return null;
    }

    public static String copyToClipboard(@@@@@@Context|ContactDetailActivity|ApplicationController|OnMediaActivityNew|FragmentActivity|ProfileActivity|WebViewNewActivity arg0, String arg1) {
        return null;
    }

    public static String formatText(String value) {
        return null;
    }

    public static String limitName(String arg0, int arg1) {
        return null;
    }

    public static void prepareName(String value) {

    }

    public static String formatNumber(@@int|String|long value) {
        return null;
    }

    public static String getClipboardText(ApplicationController value) {
        return null;
    }

    public static String fromHtml(String value) {
        return null;
    }

    public static String normalize(String value) {
        return null;
    }

    public static Spanned fromHtml(String arg0, ImageGetter arg1, String arg2) {
        return null;
    }

    public static String normalizeText(String value) {
        return null;
    }

    public static String removeAccents(String value) {
        return null;
    }

    public static String getDomain(String value) {
        return null;
    }

    public static String formatMoney(String value) {
        return null;
    }

    public static String formatAmount(String value) {
        return null;
    }

    public static String formatTitle(String value) {
        return null;
    }

    public static long parseLong(String arg0, long arg1) {
        return 0;
    }

    public static String formatName(String value) {
        return null;
    }

    public static String toSpanned(String arg0, ImageGetter arg1, String arg2) {
        return null;
    }

    public static String getTitleFromUrl(String value) {
        return null;
    }

    public static String formatWithSuffix(String arg0, String arg1) {
        return null;
    }

    public static String formatPhoneNumber(String value) {
        return null;
    }

    public static String formatBody(String value) {
        return null;
    }

}

