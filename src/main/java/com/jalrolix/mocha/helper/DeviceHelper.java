package com.jalrolix.mocha.helper;


public class DeviceHelper {

    private static boolean networkCapable;
    private static boolean dozeModeSupported;
    private static boolean alarmSupported;
    private static boolean previewImageSupported;
    private static boolean volumeControlSupported;
    private static boolean supportedPowerApi;

    public static boolean isNetworkCapable() {
        return networkCapable;
    }

    public static boolean isDozeModeSupported() {
        return dozeModeSupported;
    }

    public static boolean isAlarmSupported() {
        return alarmSupported;
    }

    public static boolean supportsSystemFilePicker() {
        return false;
    }

    public static boolean isPreviewImageSupported() {
        return previewImageSupported;
    }

    public static boolean isVolumeControlSupported() {
        return volumeControlSupported;
    }

    public static boolean supportsReplyAction() {
        return false;
    }

    public static boolean supportsDirectReply() {
        return false;
    }

    public static boolean needsNetworkReceiver() {
        return false;
    }

    public static boolean supportsChooserTargets() {
        return false;
    }

    public static boolean needsPduFormat() {
        return false;
    }

    public static boolean isSupportedPowerApi() {
        return supportedPowerApi;
    }

    public static boolean needGrantUriPermission() {
        return false;
    }

}

