/*
 * Static wrappers over PermissionUtil, where the check methods forward to its granted, denied or
 * contacts checks. The request methods end either in ActivityCompat.requestPermissions, whose
 * result goes to the activity's onRequestPermissionsResult, or in PermissionUtil's listener-based
 * request. checkStoragePermission is the one method with logic of its own.
 */
package com.jalrolix.mocha.helper;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Build;

import androidx.core.app.ActivityCompat;

import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;

/**
 * The runtime-permission helper: PermissionUtil's checks and requests, under the names its
 * callers use.
 */
public abstract class PermissionHelper extends PermissionUtil {

    public static boolean isGranted(Context context, String permission) {
        return isPermissionGranted(context, permission);
    }

    public static boolean hasPermission(Context context, String permission) {
        return isPermissionGranted(context, permission);
    }

    public static boolean checkPermission(Context context, String permission) {
        return isPermissionGranted(context, permission);
    }

    public static boolean declinedPermission(Context context, String permission) {
        return isPermissionDenied(context, permission);
    }

    public static boolean isDeclined(Context context, String permission) {
        return isPermissionDenied(context, permission);
    }

    /** True while the permission is not granted, so a request makes sense. */
    public static boolean canRequestPermission(Context context, String permission) {
        return isPermissionDenied(context, permission);
    }

    public static boolean shouldRequest(Context context, String permission) {
        return isPermissionDenied(context, permission);
    }

    public static boolean isContactGranted(Context context) {
        return hasContactsPermissions(context);
    }

    public static boolean isContactPermissionGranted(Context context) {
        return hasContactsPermissions(context);
    }

    public static boolean checkStoragePermission(BaseSlidingFragmentActivity activity) {
        // From Android 13 (TIRAMISU) on, this returns true without checking or asking. Below that,
        // a missing grant starts a request for both storage permissions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU || hasStoragePermissions(activity)) {
            return true;
        }
        // Request code 16 is what the activity receives in onRequestPermissionsResult. The false
        // return tells the caller to wait for that result rather than go on.
        requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, 16);
        return false;
    }

    public static void requestPermission(Activity activity, String permission, int requestCode) {
        // Wraps the single permission in an array so it goes through the same ActivityCompat call
        // as a multi-permission request.
        requestPermissions(activity, new String[]{permission}, requestCode);
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    public static void requestPermissions(BaseSlidingFragmentActivity activity, String[] permissions, PermissionListener listener) {
        // This overload is chosen by the listener argument; the result goes to the listener
        // through PermissionUtil instead of arriving under a request code.
        requestPermissionsWithListener(activity, permissions, listener);
    }
}
