/*
 * Answers feature questions by comparing the running Android version with the release each feature
 * needs, so callers branch on a named ability instead of a raw API level. Every public check goes
 * through atLeast; most need Android 6 (M), a few need Android 7 (N), and the file picker check
 * needs Android 4.4 (KitKat).
 */
package com.jalrolix.mocha.helper;

import android.os.Build;

/**
 * What the running Android version supports.
 */
public final class DeviceHelper {

    private DeviceHelper() {
    }

    /**
     * True when the device runs the given API level or a later one; on an Android 7 device
     * atLeast(M) is true and atLeast(O) is false.
     */
    private static boolean atLeast(int sdk) {
        return Build.VERSION.SDK_INT >= sdk;
    }

    public static boolean isAtLeastMarshmallow() {
        return atLeast(Build.VERSION_CODES.M);
    }

    /** Before Android 7 the connectivity broadcast reaches a registered receiver. */
    public static boolean needsNetworkReceiver() {
        // The negation makes this the one check that is true on older releases: true up to Android
        // 6, false from Android 7 on.
        return !atLeast(Build.VERSION_CODES.N);
    }

    public static boolean supportsChooserTargets() {
        return atLeast(Build.VERSION_CODES.M);
    }

    public static boolean isAlarmSupported() {
        return atLeast(Build.VERSION_CODES.M);
    }

    public static boolean isDozeModeSupported() {
        return atLeast(Build.VERSION_CODES.M);
    }

    public static boolean isNetworkCapable() {
        return atLeast(Build.VERSION_CODES.M);
    }

    public static boolean isSupportedPowerApi() {
        return atLeast(Build.VERSION_CODES.M);
    }

    public static boolean isVolumeControlSupported() {
        return atLeast(Build.VERSION_CODES.M);
    }

    public static boolean needsPduFormat() {
        return atLeast(Build.VERSION_CODES.M);
    }

    public static boolean isPreviewImageSupported() {
        return atLeast(Build.VERSION_CODES.N);
    }

    /** From Android 7 files are shared through content URIs that need a granted permission. */
    public static boolean needGrantUriPermission() {
        return atLeast(Build.VERSION_CODES.N);
    }

    public static boolean supportsDirectReply() {
        return atLeast(Build.VERSION_CODES.N);
    }

    public static boolean supportsReplyAction() {
        return atLeast(Build.VERSION_CODES.N);
    }

    public static boolean supportsSystemFilePicker() {
        return atLeast(Build.VERSION_CODES.KITKAT);
    }
}
