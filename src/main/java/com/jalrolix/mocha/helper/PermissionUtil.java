package com.jalrolix.mocha.helper;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Process;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.activity.PermissionSettingIntroActivity;
import com.jalrolix.mocha.ui.dialog.PermissionDialogFragment;
import com.jalrolix.mocha.util.Logger;

import java.util.ArrayList;
import java.util.List;
import permissions.PermissionResult;

public abstract class PermissionUtil {
    static void launchAppSettings(Activity activity) {
        startAppDetailsSettings(activity);
    }

    public static boolean isPermissionGranted(Context context, String permission) {
        if (DeviceHelper.isAtLeastMarshmallow()) {
            return ContextCompat.checkSelfPermission(context, permission)
                    == PackageManager.PERMISSION_GRANTED;
        }
        return true;
    }

    public static boolean checkPermissions(BaseSlidingFragmentActivity activity, int requestCode, String[] permissions) {
        return checkAndRequestPermissions(activity, requestCode, permissions, null);
    }

    public static boolean checkAndRequestPermissions(final BaseSlidingFragmentActivity activity, final int requestCode, final String[] permissions, final RationaleListener rationaleListener) {
        ArrayList<String> neededPermissions = new ArrayList<>();
        boolean shouldShowDialog = false;
        for (int i = 0; i < permissions.length; i++) {
            // 1 = granted
            if (getPermissionState(activity, permissions[i]) != 1) {
                neededPermissions.add(permissions[i]);
                if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i])) {
                    shouldShowDialog = true;
                }
            }
        }
        if (neededPermissions.size() > 0) {
            if (!shouldShowDialog) {
                PermissionUtil.requestPermissionsDirect(activity, permissions, requestCode);
            } else {
                PermissionDialogFragment.newInstanceForPermissions(
                        requestCode,
                        true,
                        neededPermissions, new PermissionDialogFragment.PermissionCallback() {
                            @Override
                            public void onResult(boolean isRequestSetting, int code) {
                                activity.dismissDialogFragment(PermissionDialogFragment.TAG);
                                if (isRequestSetting) {
                                    if (rationaleListener != null) {
                                        rationaleListener.onRationaleAccepted();
                                    }
                                    PermissionUtil.launchAppSettings(activity);
                                    PermissionUtil.showPermissionSettingIntro(activity, neededPermissions, requestCode);
                                } else {
                                    PermissionUtil.requestPermissionsDirect(activity, permissions, requestCode);
                                }
                            }
                        }).show(activity.getSupportFragmentManager(), PermissionDialogFragment.TAG);
            }
            return false;
        }
        return true;
    }

    public static boolean requestContactsPermissionsFromFragment(Fragment fragment) {
        String[] permissions = new String[]{Manifest.permission.WRITE_CONTACTS, Manifest.permission.READ_CONTACTS};
        return requestPermissionsFromFragment(fragment, 104, permissions);
    }

    public static boolean requestContactsPermissions(BaseSlidingFragmentActivity activity) {
        String[] permissions = new String[]{Manifest.permission.WRITE_CONTACTS, Manifest.permission.READ_CONTACTS};
        return checkPermissions(activity, 104, permissions);
    }

    /**
     * @return 1 if granted, 2 if denied with rationale, 3 if never ask again or not yet asked
     */
    public static int getPermissionState(final Activity activity, String permission) {
        final int permissionStatus = ContextCompat.checkSelfPermission(activity, permission);
        int permissionState;
        if (PackageManager.PERMISSION_GRANTED == permissionStatus) {
            permissionState = 1;
        } else if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
            permissionState = 2;
        } else {
            permissionState = 3;
        }
        return permissionState;
    }

    public static boolean requestMediaPermissions(BaseSlidingFragmentActivity activity) {
        String[] permissions;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions = new String[]{Manifest.permission.READ_MEDIA_VIDEO};
        } else {
            permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        }
        return checkAndRequestPermissions(activity, 16, permissions, null);
    }

    public static boolean isPermissionDenied(Context context, String permission) {
        if (DeviceHelper.isAtLeastMarshmallow()) {
            return ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED;
        }
        return false;
    }

    public static boolean requestPermissionsFromFragment(final Fragment fragment, final int requestCode, final String[] permissions) {
        if (fragment == null) return true;
        final FragmentActivity activity = fragment.getActivity();
        if (activity == null) return true;
        ArrayList<String> neededPermissions = new ArrayList<>();
        boolean shouldShowDialog = false;
        for (int i = 0; i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(activity, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                neededPermissions.add(permissions[i]);
                if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i])) {
                    shouldShowDialog = true;
                }
            }
        }
        if (neededPermissions.size() > 0) {
            if (!shouldShowDialog) {
                fragment.requestPermissions(permissions, requestCode);
            } else {
                FragmentManager fm = fragment.getFragmentManager();
                if (fm != null) {
                    PermissionDialogFragment dialog = PermissionDialogFragment.newInstanceForPermissions(
                            requestCode,
                            true,
                            neededPermissions, new PermissionDialogFragment.PermissionCallback() {
                                @Override
                                public void onResult(boolean isRequestSetting, int code) {
                                    if (fragment == null || !fragment.isAdded()) return;
                                    FragmentManager fm = fragment.getFragmentManager();
                                    PermissionDialogFragment.dismissExisting(fm);
                                    if (isRequestSetting) {
                                        PermissionUtil.launchAppSettings(fragment.getActivity());
                                        PermissionUtil.showPermissionSettingIntro(fragment.getActivity(), neededPermissions, requestCode);
                                    } else {
                                        fragment.requestPermissions(permissions, requestCode);
                                    }
                                }
                            });
                    dialog.show(fm, PermissionDialogFragment.TAG);
                }
            }
            return false;
        }
        return true;
    }

    private static void startAppDetailsSettings(Activity activity) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
        intent.setData(uri);
        activity.startActivity(intent);
    }

    public static boolean hasBluetoothPermission(Context context) {
        int permission = context.checkPermission(
                Manifest.permission.BLUETOOTH,
                Process.myPid(),
                Process.myUid());
        return permission == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasContactsPermissions(Context context) {
        int hasReadContactsPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS);
        int hasWriteContactsPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_CONTACTS);
        return hasReadContactsPermission == PackageManager.PERMISSION_GRANTED
                && hasWriteContactsPermission == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasMediaReadPermission(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return ContextCompat
                    .checkSelfPermission(context, Manifest.permission
                            .READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED;
        } else {
            return ContextCompat
                    .checkSelfPermission(context, Manifest.permission
                            .READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        }
    }

    public static boolean hasStoragePermissions(Context context) {
        int hasStoragePermission = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
        int hasWriteExternalStoragePermission = ContextCompat.checkSelfPermission(context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return hasStoragePermission == PackageManager.PERMISSION_GRANTED
                && hasWriteExternalStoragePermission == PackageManager.PERMISSION_GRANTED;
    }

    private static PermissionResultListener listener;

    public interface PermissionResultListener {
        void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionResultListener current = listener;
        if (current != null) {
            current.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public static synchronized void registerListener(PermissionResultListener registerListener) {
        listener = registerListener;
    }

    public static synchronized void unregisterListener(PermissionResultListener registerListener) {
        if (listener == registerListener) {
            listener = null;
        }
    }

    /**
     * Requests for given permissions.
     *
     * @param activity   instance of the base activity
     * @param permission requested permission
     * @param requestId  unique id that will be posted in listener
     */
    public static void requestPermissionWithRationale(BaseSlidingFragmentActivity activity, final String permission, final int requestId) {
        if (activity == null || permission == null || TextUtils.isEmpty(permission)) {
            return;
        }
        try {
            final String KEY_FIRST = "FirstRequest_";
            final SharedPreferences sharedPreferences = activity.getSharedPreferences("com.jalrolix.reeng.app", Context.MODE_PRIVATE);
            final ArrayList<String> permissions = new ArrayList<>();
            permissions.add(permission);
            if (permission.equals(Manifest.permission.WRITE_CONTACTS) && isPermissionDenied(activity, Manifest.permission.READ_CONTACTS)) {
                permissions.add(Manifest.permission.READ_CONTACTS);
            }
            if (permission.equals(Manifest.permission.ACCESS_COARSE_LOCATION) &&
                    isPermissionDenied(activity, Manifest.permission.ACCESS_FINE_LOCATION)) {
                permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }
            if (permission.equals(Manifest.permission.READ_CONTACTS) && isPermissionDenied(activity, Manifest.permission.WRITE_CONTACTS)) {
                permissions.add(Manifest.permission.WRITE_CONTACTS);
            }
            if (permission.equals(Manifest.permission.ACCESS_FINE_LOCATION)
                    && isPermissionDenied(activity, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            }
            final String[] permissionsInString = permissions.toArray(new String[permissions.size()]);
            final int permissionState = getPermissionState(activity, permission);
            if (permissionState == 2) { // Rationale maybe shown (if "Don't ask again is unchecked"
                ActivityCompat.requestPermissions(activity, permissionsInString, requestId);
                sharedPreferences.edit().putBoolean(KEY_FIRST + permission, false).apply();
            } else { // Either "Don't ask again" is checked or it is the first request.
                PermissionDialogFragment.newInstanceForPermissions(
                        requestId, true, permissions, new PermissionDialogFragment.PermissionCallback() {
                            @Override
                            public void onResult(boolean isRequestSetting, int code) {
                                if (isRequestSetting) {
                                    final boolean firstRequest = sharedPreferences.getBoolean(KEY_FIRST + permission, true);
                                    final boolean isCamera =
                                            permission.contains(Manifest.permission.WRITE_CONTACTS)
                                                    || permission.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                                    || permission.contains(Manifest.permission.RECEIVE_SMS)
                                                    || permission.contains(Manifest.permission.READ_PHONE_NUMBERS)
                                                    || permission.contains(Manifest.permission.READ_PHONE_STATE);
                                    final boolean isPermissionNeverShown = firstRequest && !isCamera;
                                    if (getPermissionState(activity, permission) == 2 || isPermissionNeverShown) {
                                        ActivityCompat.requestPermissions(activity, permissionsInString, requestId);
                                        sharedPreferences.edit().putBoolean(KEY_FIRST + permission, false).apply();
                                    } else {
                                        activity.dismissDialogFragment(PermissionDialogFragment.TAG);
                                        Intent intent = new Intent();
                                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                                        intent.setData(uri);
                                        activity.startActivity(intent);
                                        showPermissionSettingIntro(activity, permissions, requestId);
                                    }
                                } else {
                                    ActivityCompat.requestPermissions(activity, permissionsInString, requestId);
                                }
                            }
                        }).show(activity.getSupportFragmentManager(), PermissionDialogFragment.TAG);
            }
        } catch (Exception e) {
            Logger.logErrorWithThrowable(PermissionUtil.class.getSimpleName(), "Exception !!", e);
        }
    }


    public static void requestPermissionsDirect(BaseSlidingFragmentActivity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    public interface RationaleListener {
        void onRationaleAccepted();
    }

    public interface PermissionListener {
        void onPermanentDenied(PermissionResult result);

        void onRationaleShown(PermissionResult result);

        void onAllGranted(PermissionResult result);
    }

    public static void showPermissionSettingIntro(final Activity activity, final ArrayList<String> permissions, final int requestCode) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (activity != null) {
                    Intent intent = new Intent(activity, PermissionSettingIntroActivity.class);
                    intent.putExtra("permissionCode", requestCode);
                    intent.putExtra("permissionList", permissions);
                    activity.startActivity(intent);
                }
            }
        }, 500L);
    }

    public static void requestPermissionsWithListener(BaseSlidingFragmentActivity activity, String[] permissions, final PermissionListener listenerHolder) {
        n6.b_2 permissionManager = new n6.b_2(activity);
        permissionManager.s(false);
        permissionManager.p(permissions).Q(new il.e_2() {
            public void handleResult(PermissionResult permissionResult) {
                if (listenerHolder != null) {
                    if (permissionResult.granted) {
                        listenerHolder.onAllGranted(permissionResult);
                    } else if (permissionResult.shouldShowRationale) {
                        listenerHolder.onPermanentDenied(permissionResult);
                    } else {
                        listenerHolder.onRationaleShown(permissionResult);
                    }
                }
            }

            @Override
            public void accept(Object obj) {
                handleResult((PermissionResult) obj);
            }
        });
    }

    public static boolean hasAllPermissions(Context context, List<String> permissions) {
        boolean isHasALlPermissions = true;
        if (permissions == null || permissions.size() < 1) {
            return false;
        }
        for (String permission : permissions) {
            if (isPermissionDenied(context, permission)) {
                isHasALlPermissions = false;
                break;
            }
        }
        return isHasALlPermissions;
    }

    public static boolean allGranted(int[] grantResults) {
        boolean allGranted = true;
        if (grantResults.length < 1) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                allGranted = false;
                break;
            }
        }
        return allGranted;
    }
}
