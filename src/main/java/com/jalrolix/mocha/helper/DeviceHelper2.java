/*
 * Reads device facts on demand: the Android id, kept in a static field after the first read, the
 * screen's size class and orientation, and whether any camera exists. The install referrer is
 * written to a preference file whose name KeyboardUtils2 also uses.
 */
package com.jalrolix.mocha.helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.provider.Settings;
import android.text.TextUtils;

/**
 * The device: its id, screen kind, camera, and the install referrer.
 */
public final class DeviceHelper2 {

    private static final String PREF_NAME = "com.jalrolix.reeng.app";
    private static final String PREF_REFERRER = "pref_install_referrer";

    /**
     * Cached Android id, shared by both getDeviceId methods, which lock on the class.
     */
    private static String deviceId;

    private DeviceHelper2() {
    }

    public static void init(Context context) {
        getDeviceId(context);
    }

    /** The Android id of the device, read once. */
    @SuppressLint("HardwareIds")
    public static synchronized String getDeviceId(Context context) {
        // An empty value counts as unread, so when the system gives no id the empty string is
        // returned and the next call asks the system again.
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (deviceId == null) {
                deviceId = "";
            }
        }
        return deviceId;
    }

    /** The device id; refresh reads it again from the system. */
    public static synchronized String getDeviceId(Context context, boolean refresh) {
        if (refresh) {
            deviceId = null;
        }
        return getDeviceId(context);
    }

    public static boolean isTablet(Context context) {
        // 600dp of smallest width is the cut: a device reporting 600 counts as a tablet and one
        // reporting 411 does not; the smallest width stays the same when the screen rotates.
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean hasCamera(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
    }

    /** Keeps the campaign referrer the app was installed from. */
    public static void saveReferrer(Context context, String referrer) {
        // apply saves in the background, so the call returns before the value is on disk.
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit()
                .putString(PREF_REFERRER, referrer).apply();
    }
}
