package com.jalrolix.mocha.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import app.search.model.ContactProvisional;
import com.jalrolix.mocha.activity.OnMediaActivityNew;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.database.model.ChatThread;
import com.jalrolix.mocha.database.model.Contact;
import com.jalrolix.mocha.database.model.onmedia.FeedModelOnMedia;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;


public class ActivityUtils2 {

    private static ArrayList activityIntentFlags;
    private static ArrayList serviceIntentFlags;
    private static ArrayList pendingIntentFlags;

    public static ArrayList getActivityIntentFlags() {
        return activityIntentFlags;
    }

    public static String getNotificationChannelId(ApplicationController value) {
        return null;
    }

    public static ArrayList getServiceIntentFlags() {
        return serviceIntentFlags;
    }

    public static int dpToPx(double value) {
        return 0;
    }

    public static boolean isEmpty(@@ArrayList<Bitmap>|List|ArrayList<String> value) {
        return false;
    }

    public static String formatPhoneNumber(String value) {
        return null;
    }

    public static boolean isRestrictedMode(ApplicationController value) {
        return false;
    }

    public static boolean isNotEmpty(@@@@CopyOnWriteArrayList|String|ArrayList<FeedModelOnMedia>|ArrayList<Object>|ArrayList<String> value) {
        return false;
    }

    public static void openLink(ApplicationController arg0, OnMediaActivityNew arg1, String arg2) {

    }

    public static String getDisplayName(String value) {
        return null;
    }

    public static boolean isValidString(String value) {
        return false;
    }

    public static boolean isViewType(Object arg0, int arg1) {
        return false;
    }

    public static ArrayList getPendingIntentFlags() {
        return pendingIntentFlags;
    }

    public static boolean hasItems(@@@ArrayList<ChatThread>|ArrayList<Contact>|List<ContactProvisional>|ArrayList value) {
        return false;
    }

    public static boolean isReferenceValid(WeakReference<ApplicationController> value) {
        return false;
    }

    public static boolean isListNotEmpty(@CopyOnWriteArrayList<ContactProvisional>|ArrayList<ContactProvisional> value) {
        return false;
    }

    public static boolean isStringNotEmpty(String value) {
        return false;
    }

    public static boolean isContextAlive(WeakReference<ApplicationController> value) {
        return false;
    }

    public static String getDimension(int arg0, Resources arg1) {
        return null;
    }

    public static String milliSecondsToTimer(long value) {
        return null;
    }

    public static int getProgressPercentage(long arg0, int arg1) {
        return 0;
    }

    public static String progressToTimer(int arg0, int arg1) {
        return null;
    }

    public static boolean isEqual(String arg0, String arg1) {
        return false;
    }

    public static boolean hasText(String value) {
        return false;
    }

    public static int getScaledSize(int value) {
        return 0;
    }

    public static boolean isNotEmptyList(@CopyOnWriteArrayList|ArrayList<Object> value) {
        return false;
    }

    public static int calculateItemWidth(int arg0, float arg1, int arg2, int arg3) {
        return 0;
    }

}

