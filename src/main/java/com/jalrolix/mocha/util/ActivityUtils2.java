package com.jalrolix.mocha.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.res.Resources;

import com.jalrolix.mocha.app.ApplicationController;

import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * ListUtils' helpers plus the ones that media, news and notification screens use.
 */
public final class ActivityUtils2 extends ListUtils {

    /** The notification channel of the music player. */
    private static final int MUSIC_CHANNEL = 2147483646;
    /** Layouts are drawn for a screen this many dp wide. */
    private static final int DESIGN_WIDTH_DP = 360;

    private static final Set<Object> viewedNews = Collections.synchronizedSet(new HashSet<>());

    private ActivityUtils2() {
    }

    public static boolean isStringNotEmpty(String text) {
        return !isEmpty(text);
    }

    public static boolean isValidString(String text) {
        return text != null && !text.trim().isEmpty();
    }

    public static boolean hasItems(Collection<?> list) {
        return !isEmpty(list);
    }

    public static boolean isListNotEmpty(Collection<?> list) {
        return !isEmpty(list);
    }

    public static boolean isContextAlive(WeakReference<? extends Context> ref) {
        return isAlive(ref);
    }

    public static boolean isReferenceValid(WeakReference<?> ref) {
        return isAlive(ref);
    }

    /** Whether a list item is the marker row of the given type (the lists hold Integers for them). */
    public static boolean isViewType(Object item, int type) {
        return item instanceof Integer && (Integer) item == type;
    }

    public static int getServiceIntentFlags() {
        return PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
    }

    public static int getActivityIntentFlags() {
        return PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
    }

    public static String getNotificationChannelId(ApplicationController app) {
        return app.getChannelId(MUSIC_CHANNEL);
    }

    /** Width of one item when ratio items fill the screen width less margin and padding. */
    public static int calculateItemWidth(int screenWidth, float ratio, int margin, int padding) {
        return (int) ((screenWidth - margin - padding) / ratio);
    }

    public static int getDimension(int dimenRes, Resources res) {
        return res.getDimensionPixelSize(dimenRes);
    }

    /** A height from the design width scaled to this screen's width. */
    public static int getScaledSize(int size) {
        android.util.DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        return Math.round(size * dm.widthPixels / (DESIGN_WIDTH_DP * dm.density));
    }

    /** Position as a percentage of the duration. */
    public static int getProgressPercentage(long position, long duration) {
        return duration <= 0 ? 0 : (int) (position * 100 / duration);
    }

    /** A seek bar progress (percent) as a position in milliseconds. */
    public static int progressToTimer(int progress, int duration) {
        return (int) ((long) progress * duration / 100);
    }

    /** [h:]mm:ss of a time in milliseconds. */
    public static String milliSecondsToTimer(long millis) {
        long seconds = millis / 1000;
        long h = seconds / 3600;
        long m = (seconds % 3600) / 60;
        long s = seconds % 60;
        return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, m, s)
                : String.format(Locale.US, "%02d:%02d", m, s);
    }

    public static void markNewsViewed(Object newsItem) {
        if (newsItem != null) {
            viewedNews.add(newsItem);
        }
    }

    public static void openScreen(Activity activity, int source) {
        openSearch(activity, source);
    }
}
