/*
 * Drives sign-in and first-time profile setup. On create it gathers the contact, storage and phone
 * permissions, and startLoginFlow then either takes the post-login path or shows RegisterFragment,
 * prefilled from the SIM line number or the stored account. After login, onLoginSuccess checks the
 * server for a backup and either hands off to RestoreActivity or loads the user's profile. An
 * empty name leads to InfoNameFragment; otherwise onInfoSaved opens HomeActivity. Avatar picking
 * runs the camera or the image browser, then CropImageActivity, and keeps file paths in shared
 * preferences between results so onActivityResult can find them.
 */
package com.jalrolix.mocha.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.business.AccountBusiness;
import com.jalrolix.mocha.database.model.UserInfo2;
import com.jalrolix.mocha.fragment.login.LoginFragment;
import com.jalrolix.mocha.fragment.login.RegisterFragment;
import com.jalrolix.mocha.helper.AppEventDispatcher;
import com.jalrolix.mocha.helper.AppConstants;
import com.jalrolix.mocha.helper.DeviceHelper2;
import com.jalrolix.mocha.helper.FileUtils2;
import com.jalrolix.mocha.helper.NetworkHelper;
import com.jalrolix.mocha.helper.PermissionUtil;
import com.jalrolix.mocha.helper.PhoneNumberHelper;
import com.jalrolix.mocha.helper.facebook.FacebookHelper;
import com.jalrolix.mocha.module.backup_restore.BackupInfo;
import com.jalrolix.mocha.ui.dialog.PermissionDialogFragment;
import com.jalrolix.mocha.util.Logger;
import com.jalrolix.mocha.v5.login.DateOfBirthFragment;
import com.jalrolix.mocha.v5.login.InfoNameFragment;
import com.jalrolix.mocha.common.api.http.HttpCallback;

import personalinfo.PersonalInfoFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.callback2.ActivityResultHandler;
import app.callback2.ClickItemListener;

import app.fragment.PrivacyPolicyFragment;

import dbbackup.DbImportController;

import app.backend.UserInfoManager;

/**
 * Implements the callback interfaces of the register, login and personal-info steps, the Facebook
 * helper, and the result and click listeners, so each step's outcome arrives here and this
 * activity swaps the next fragment into R.id.fragment_container.
 */
public class LoginActivity extends BaseSlidingFragmentActivity implements RegisterFragment.RegisterCallback,
        LoginFragment.FragmentInteractionListener, PersonalInfoFragment.PersonalInfoListener,
        FacebookHelper.UserInfoCallback, ActivityResultHandler, ClickItemListener {

    private static final String LOG_TAG = "LoginActivity";

    // --- Fragment references ---
    private RegisterFragment registerFragment;
    private LoginFragment loginFragment;
    /**
     * Only set by showInfoNameFragment; setAvatarPersonalInfo ignores a cropped avatar while this
     * is still null.
     */
    private InfoNameFragment infoNameFragment;

    private ApplicationController controller;
    /**
     * Account read from AccountBusiness in onCreate; its phone number and region prefill
     * RegisterFragment when the network is up but the account is invalid or deactivated.
     */
    private UserInfo2 savedAccount;
    private SharedPreferences preferences;
    private AccountBusiness userSettings;
    /**
     * Set by showDateOfBirthFragment and exposed through getInputName.
     */
    private String inputName;
    private String avatarPath;
    /**
     * Only when true does onInfoSaved write avatarPath to AccountBusiness; setAvatarPersonalInfo
     * turns it on.
     */
    private boolean avatarChanged = false;
    UserInfo2 facebookUser;
    private ClickItemListener resumedActivity;
    /**
     * Set whenever startLoginFlow or proceedAfterBackupCheck runs; onResume starts the login flow
     * only while this is still false.
     */
    private boolean layoutShown = false;
    /**
     * Fallback region used when the phone permission is missing or the region lookup returns null.
     */
    private String regionCode = "LA";
    private String countryCode;
    /**
     * Stays empty unless the phone permission was granted before startLoginFlow ran.
     */
    private String phoneNumber = "";
    /**
     * Set when the user is sent to the system app-settings screen, so onResume can start the login
     * flow on return.
     */
    private boolean permissionSettingsOpened = false;
    /**
     * Value 2 makes openImageBrowser ask for multiple-pick mode; any other value asks for single
     * pick.
     */
    private int pickMode = 0;
    private int avatarSource;
    private FacebookHelper facebookHelper;

    /**
     * Collects every startup permission not yet granted and asks for them in one batch with
     * request code 1. When the permission state shows a repeat request would not be shown, it
     * opens this app's settings page instead. That route needs all three conditions: not in
     * logged-out state, at least one permission in state 3, and EverRequestedPermission already
     * stored by an earlier code-1 result.
     */
    private void requestRequiredPermissions() {
        List<String> perms = new ArrayList<>();
        boolean isNeverAskAgain = false;

        // permission state 1: granted, 3: denied without asking again
        int permState = PermissionUtil.getPermissionState(this, Manifest.permission.WRITE_CONTACTS);
        if (permState == 3) isNeverAskAgain = true;
        if (permState != 1) perms.add(Manifest.permission.WRITE_CONTACTS);

        permState = PermissionUtil.getPermissionState(this, Manifest.permission.READ_CONTACTS);
        if (permState == 3) isNeverAskAgain = true;
        if (permState != 1) perms.add(Manifest.permission.READ_CONTACTS);

        // WRITE_EXTERNAL_STORAGE is only requested below Android 13 (TIRAMISU).
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            permState = PermissionUtil.getPermissionState(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (permState == 3) isNeverAskAgain = true;
            if (permState != 1) perms.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        // Android 11 and later ask for READ_PHONE_NUMBERS; earlier versions ask for
        // READ_PHONE_STATE.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            permState = PermissionUtil.getPermissionState(this, Manifest.permission.READ_PHONE_NUMBERS);
            if (permState != 1) perms.add(Manifest.permission.READ_PHONE_NUMBERS);
        } else {
            permState = PermissionUtil.getPermissionState(this, Manifest.permission.READ_PHONE_STATE);
            if (permState != 1) perms.add(Manifest.permission.READ_PHONE_STATE);
        }
        // Placed after the if/else so it checks whichever phone permission state was just read.
        if (permState == 3) isNeverAskAgain = true;

        if (!perms.isEmpty()) {
            boolean showSettingsIntro = !controller.isLoggedOutState() && isNeverAskAgain
                    && preferences.getBoolean("EverRequestedPermission", false);
            String[] permsArray = perms.toArray(new String[perms.size()]);
            if (showSettingsIntro) {
                // No permission result callback follows this branch, so the flag lets onResume
                // start the login flow when the user comes back.
                permissionSettingsOpened = true;
                // Closes the explanation dialog before leaving for the settings screen.
                dismissDialogFragment(PermissionDialogFragment.TAG);
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", getPackageName(), null));
                startActivity(intent);
                PermissionUtil.showPermissionSettingIntro(this, new ArrayList<>(perms), 1);
            } else {
                PermissionUtil.requestPermissionsDirect(this, permsArray, 1);
            }
        }
    }

    /**
     * When the phone permission is granted, calls getDefaultRegion and getAccountBusiness and
     * discards both return values.
     */
    private boolean handlePhonePermission() {
        int permStatePhone;
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            permStatePhone = PermissionUtil.getPermissionState(this, Manifest.permission.READ_PHONE_NUMBERS);
        } else {
            permStatePhone = PermissionUtil.getPermissionState(this, Manifest.permission.READ_PHONE_STATE);
        }
        boolean isPermissionReadPhoneNumberGranted = (permStatePhone == 1);
        if (isPermissionReadPhoneNumberGranted) {
            PhoneNumberHelper.getInstance().getDefaultRegion(controller);
            controller.getAccountBusiness();
        }
        return false;
    }

    /**
     * Picks the first screen. It returns early when the layout has no fragment_container or when
     * state is being restored, since a recreated activity already has its fragment. Example:
     * network up and an account that is valid and not deactivated goes to onLoginSuccess; network
     * up with an invalid or deactivated account that has a stored phone goes to RegisterFragment
     * with that number; no network goes to RegisterFragment with the SIM number and region.
     */
    private void startLoginFlow(Bundle savedInstanceState) {
        // Set before the early returns, so even a run that exits early stops onResume from
        // retrying.
        layoutShown = true;
        if (findViewById(R.id.fragment_container) == null) return;
        if (savedInstanceState != null) return;

        int permState;
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            permState = PermissionUtil.getPermissionState(this, Manifest.permission.READ_PHONE_NUMBERS);
        } else {
            permState = PermissionUtil.getPermissionState(this, Manifest.permission.READ_PHONE_STATE);
        }
        if (permState == 1) {
            String region = PhoneNumberHelper.getInstance().getDefaultRegion(controller);
            if (region != null) regionCode = region;
            TelephonyManager telephonyManager = (TelephonyManager) controller.getSystemService(Context.TELEPHONY_SERVICE);
            // getLine1Number can give null or an empty string depending on the SIM; the value
            // reaches formatNationalNumber unchanged.
            if (telephonyManager != null) phoneNumber = telephonyManager.getLine1Number();
        }

        boolean isNetworkAvailable = NetworkHelper.isConnectInternet(getApplicationContext());

        if (isNetworkAvailable && userSettings.isValidAccount() && !userSettings.isDeactivated()) {
            Logger.logDebug(LOG_TAG, "Go to personal info");
            onLoginSuccess();
        } else if (isNetworkAvailable && savedAccount != null
                && !TextUtils.isEmpty(savedAccount.getPhoneNumber())) {
            Logger.logVerbose(LOG_TAG, "Go to login after deActive");
            showRegisterFragment(savedAccount.getPhoneNumber(), savedAccount.getRegionCode());
        } else {
            Logger.logDebug(LOG_TAG, "Go to RegisterFragment");
            showRegisterFragment(phoneNumber, regionCode);
        }
    }

    /**
     * Checks the same permission set as requestRequiredPermissions. If anything is missing, a
     * PermissionDialogFragment explains it first. Accepting goes through
     * requestRequiredPermissions, which may open settings; declining still fires the system
     * request with code 1. In those cases the login flow starts later from
     * onRequestPermissionsResult or onResume; it only starts right away when every permission is
     * already granted.
     */
    private void checkPermissionsThenStart(final Bundle savedInstanceState) {
        final List<String> perms = new ArrayList<>();
        if (PermissionUtil.getPermissionState(this, android.Manifest.permission.WRITE_CONTACTS) != 1) {
            perms.add(Manifest.permission.WRITE_CONTACTS);
        }
        if (PermissionUtil.getPermissionState(this, android.Manifest.permission.READ_CONTACTS) != 1) {
            perms.add(Manifest.permission.READ_CONTACTS);
        }
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU
                && PermissionUtil.getPermissionState(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != 1) {
            perms.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (PermissionUtil.getPermissionState(this, Manifest.permission.READ_PHONE_NUMBERS) != 1) {
                perms.add(Manifest.permission.READ_PHONE_NUMBERS);
            }
        } else {
            if (PermissionUtil.getPermissionState(this, Manifest.permission.READ_PHONE_STATE) != 1) {
                perms.add(Manifest.permission.READ_PHONE_STATE);
            }
        }
        if (!perms.isEmpty()) {
            final String[] permsArray = perms.toArray(new String[perms.size()]);
            PermissionDialogFragment
                    .newInstanceForPermissions(1, true, perms,
                            new PermissionDialogFragment.PermissionCallback() {
                                @Override
                                public void onResult(boolean granted, int requestCode) {
                                    if (granted) {
                                        requestRequiredPermissions();
                                    } else {
                                        PermissionUtil.requestPermissionsDirect(
                                                LoginActivity.this,
                                                permsArray,
                                                1);
                                    }
                                }
                            })
                    .show(getSupportFragmentManager(), PermissionDialogFragment.TAG);
        } else {
            startLoginFlow(savedInstanceState);
        }
    }

    /**
     * Starts CropImageActivity with an oval mask, writing to a new avatar<millis>.jpg in the
     * .Profile folder. The output path is stored under avatar_crop before launch so the 1018
     * result can read it back from preferences. Any exception shows a file-not-found dialog.
     */
    private void cropAvatar(String originalFilePath) {
        try {
            String intentId = String.valueOf(System.currentTimeMillis());
            File result = new File(AppConstants.StoragePaths.rootPath + "/.Profile", "avatar" + intentId + ".jpg");
            preferences.edit().putString("avatar_crop", result.toString()).apply();
            Intent intent = new Intent(this, CropImageActivity.class);
            intent.putExtra("image-path", originalFilePath);
            intent.putExtra("image-output-path", result.getPath());
            intent.putExtra("return-data", false);
            intent.putExtra("MASK_OVAL", true);
            startActivityForResult(intent, 1018);
        } catch (Exception e) {
            Logger.logErrorWithThrowable(LOG_TAG, "Exception", e);
            showDialogResTitle(R.string.file_not_found_exception, null);
        }
    }

    // --- Fragment replacement methods ---

    private void showRegisterFragment(String phoneNumberRaw, String regionCodeParam) {
        // Converts the raw number to national format for the given region before it prefills the
        // register screen.
        String validPhoneNumber = PhoneNumberHelper.getInstance().formatNationalNumber(
                controller.getPhoneNumberUtil(), phoneNumberRaw, regionCodeParam);
        registerFragment = RegisterFragment.newInstance(validPhoneNumber, regionCodeParam, countryCode);
        replaceFragmentCommit(registerFragment, R.id.fragment_container, false, false, "Register");
    }

    /**
     * Shows the name-entry step and asks the XMPP connection to reconnect.
     */
    private void showInfoNameFragment() {
        infoNameFragment = InfoNameFragment.newInstance();
        replaceFragmentCommit(infoNameFragment, R.id.fragment_container, false, false, "Info");
        controller.getXmppConnection().reconnect();
    }

    /**
     * Launches the camera with request code 1014, aimed at a timestamped tmp file in .Profile
     * whose path is stored under avatar_capture. The 1014 branch of onActivityResult reads that
     * key and crops the photo. A missing camera app shows a not-found toast; any other failure
     * shows a prepare-failed toast.
     */
    private void capturePhotoForAvatar() {
        try {
            userSettings.prepareForPickImage();
            String intentId = String.valueOf(System.currentTimeMillis());
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            File photo = new File(AppConstants.StoragePaths.rootPath + "/.Profile", "tmp" + intentId + ".jpg");
            // The camera app writes the photo through this content Uri, so no image data comes
            // back in the result Intent.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileUtils2.getUriFromFile(controller, photo));
            intent.putExtra("return-data", true);
            preferences.edit().putString("avatar_capture", photo.toString()).apply();
            // Both flags are cleared again in onActivityResult, on the 1014 branch and on any
            // non-OK result.
            setActivityForResult(true);
            setKeepScreenOn(true);
            startActivityForResult(intent, 1014);
        } catch (ActivityNotFoundException e) {
            Logger.logErrorWithThrowable(LOG_TAG, "Exception", e);
            showToastResAsync(R.string.permission_activity_notfound);
        } catch (Exception e) {
            Logger.logErrorWithThrowable(LOG_TAG, "Exception", e);
            showToastResAsync(R.string.prepare_photo_fail);
        }
    }

    /**
     * Works like capturePhotoForAvatar but records pickMode and writes into .cpthumbs. It shares
     * request code 1014 and the avatar_capture key, so its photo goes through the same
     * crop-to-avatar path.
     */
    private void capturePhotoForThumbnail(int mode) {
        try {
            pickMode = mode;
            userSettings.prepareForPickImage();
            String intentId = String.valueOf(System.currentTimeMillis());
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            File photo = new File(AppConstants.StoragePaths.rootPath + "/.cpthumbs", "tmp" + intentId + ".jpg");
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileUtils2.getUriFromFile(controller, photo));
            intent.putExtra("return-data", true);
            preferences.edit().putString("avatar_capture", photo.toString()).apply();
            setActivityForResult(true);
            setKeepScreenOn(true);
            startActivityForResult(intent, 1014);
        } catch (ActivityNotFoundException e) {
            Logger.logErrorWithThrowable(LOG_TAG, "Exception", e);
            showToastResAsync(R.string.permission_activity_notfound);
        } catch (Exception e) {
            Logger.logErrorWithThrowable(LOG_TAG, "Exception", e);
            showToastResAsync(R.string.prepare_photo_fail);
        }
    }

    private void initHelpers(ApplicationController application) {
        DeviceHelper2.init(application);
    }

    /**
     * Until BackupPassedRestorePhase is true, it first asks the server for backup info. A parsed
     * BackupInfo with a non-empty URL path opens RestoreActivity with the backup's size, path,
     * time and file id, then finishes this activity. A failure, a blank path, a parse exception,
     * or null preferences all fall through to proceedAfterBackupCheck.
     */
    @Override
    public void onLoginSuccess() {
        if (preferences != null
                && !preferences.getBoolean("BackupPassedRestorePhase", false)) {
            DbImportController.executeRequest(new HttpCallback() {
                @Override
                public void onFailure(String s) {
                    super.onFailure(s);
                    Logger.logVerbose(LOG_TAG, "getBackupFileInfo: fail " + s);
                    proceedAfterBackupCheck();
                }

                @Override
                public void onSuccess(String data) {
                    try {
                        Gson gson = new Gson();
                        BackupInfo backupInfo =
                                gson.fromJson(data, BackupInfo.class);
                        if (backupInfo != null && !TextUtils.isEmpty(backupInfo.getUrlPath())) {
                            Intent intent = new Intent(LoginActivity.this, RestoreActivity.class);
                            intent.putExtra("backup_size", backupInfo.getSize());
                            intent.putExtra("backup_url_path", backupInfo.getUrlPath());
                            intent.putExtra("backup_time", backupInfo.getTime());
                            intent.putExtra("backup_id_file", backupInfo.getIdFile());
                            startActivity(intent);
                            finish();
                        } else {
                            proceedAfterBackupCheck();
                        }
                    } catch (Exception ex) {
                        proceedAfterBackupCheck();
                    }
                }
            });
        } else {
            proceedAfterBackupCheck();
        }
    }

    @Override
    public void onOtpRequested(String phoneNumber, String countryCode, int validPhone) {
        // Replaces the register step with LoginFragment for the number, country code and validity
        // flag it reported.
        loginFragment = LoginFragment.newInstance(phoneNumber, countryCode, validPhone);
        replaceFragmentCommit(loginFragment, R.id.fragment_container, true, true, "Login");
    }

    @Override
    public void openCamera() {
        // If the camera permission is denied, it asks with request code 4;
        // onRequestPermissionsResult runs capturePhotoForAvatar when that request is granted.
        if (PermissionUtil.isPermissionDenied(this, Manifest.permission.CAMERA)) {
            PermissionUtil.requestPermissionWithRationale(this, Manifest.permission.CAMERA, 4);
        } else {
            capturePhotoForAvatar();
        }
    }

    @Override
    public void onTermsClicked() {
        replaceFragmentCommit(PrivacyPolicyFragment.newInstance(), R.id.fragment_container,
                true, true, "privacy");
    }

    /**
     * Loads the current account's profile behind a loading dialog. An empty name, or any error
     * code, shows InfoNameFragment so the user can enter one; otherwise onInfoSaved goes straight
     * to HomeActivity.
     */
    public void proceedAfterBackupCheck() {
        layoutShown = true;
        showLoadingRes("", R.string.loading);
        UserInfoManager.getInstance(controller).getUserInfo(controller.getAccountBusiness().getCurrentAccount(), new UserInfoManager.UserInfoListener() {
            @Override
            public void onSuccess(com.jalrolix.mocha.database.model.UserInfo userInfo) {
                dismissLoadingDialog();
                Logger.logVerbose(LOG_TAG, "name: " + userInfo.getName());
                // khong hop le
                if (TextUtils.isEmpty(userInfo.getName())) {
                    showInfoNameFragment();
                } else {
                    onInfoSaved();
                }
            }

            @Override
            public void onError(int errorCode) {
                dismissLoadingDialog();
                showInfoNameFragment();
            }
        });
    }

    @Override
    public void onFacebookInfoRequested() {
        // Passes this activity as the callback, so the profile arrives in onUserInfo.
        facebookHelper.login(getCallbackManager(), this, FacebookHelper.PendingAction.GET_USER_INFO);
    }

    // --- Getters ---

    public String getInputName() {
        return inputName;
    }

    public String getAvatarPath() {
        return avatarPath;
    }

    /**
     * Does what onUserInfo does, but uses a new helper and an inline callback that also fills
     * facebookUser with name, birthday and gender for getFacebookUser. Because facebookUser is
     * created first, an exception in the later calls leaves it non-null but without those values.
     */
    public void loadFacebookProfile() {
        FacebookHelper facebookHelper1 = new FacebookHelper(LoginActivity.this);
        facebookHelper1.login(getCallbackManager(), new FacebookHelper.UserInfoCallback() {

            @Override
            public void onUserInfo(String userId, String fullName, String birthday, int gender) {
                try {
                    facebookUser = new UserInfo2();
                    controller.getAccountBusiness().getCurrentAccount().setFacebookId(userId);
                    AppEventDispatcher.getInstance().notifyFacebookRequest(fullName, birthday, gender);
                    controller.getGroupFacade().downloadFacebookAvatar(controller, LoginActivity.this, userId);

                    facebookUser.setName(fullName);
                    facebookUser.setBirthday(birthday);
                    facebookUser.setGender(gender);
                    Logger.logDebug(LOG_TAG, "requestGetProfile fullName: "
                            + fullName
                            + " userId: "
                            + userId
                            + " birthDay: "
                            + birthday
                            + " gender: "
                            + gender
                            + "=====:");
                } catch (Exception e) {
                    Logger.logErrorWithThrowable(LOG_TAG, "Exception", e);
                    showDialogResTitle(R.string.facebook_get_error, "");
                }
            }
        }, FacebookHelper.PendingAction.GET_USER_INFO);
    }

    public UserInfo2 getFacebookUser() {
        return facebookUser;
    }

    public boolean isAvatarChanged() {
        return avatarChanged;
    }

    /**
     * Only acts while InfoNameFragment exists; it stores the path and sets avatarChanged so
     * onInfoSaved persists the new avatar.
     */
    public void setAvatarPersonalInfo(String path) {
        if (infoNameFragment != null) {
            Logger.logVerbose(LOG_TAG, "setAvatarPersonalInfo");
            this.avatarPath = path;
            this.avatarChanged = true;
            infoNameFragment.updateAvatar(path);
        }
    }

    /**
     * Saves the entered name and shows DateOfBirthFragment.
     */
    public void showDateOfBirthFragment(String name) {
        inputName = name;
        // While DateOfBirthFragment is shown, onBackPressed finishes the activity instead of
        // popping back.
        replaceFragmentCommit(DateOfBirthFragment.newInstance(),
                R.id.fragment_container, true, false, "Info");
    }

    /**
     * Opens the image browser with request code 1016; only the first returned path is cropped,
     * even in multiple-pick mode.
     */
    @Override
    public void openImageBrowser(int mode) {
        pickMode = mode;
        userSettings.prepareForPickImage();
        Intent i = new Intent(getApplicationContext(), ImageBrowserActivity.class);
        if (pickMode == 2) {
            i.putExtra("param_action", "action.MULTIPLE_PICK");
        } else {
            i.putExtra("param_action", "action.SIMPLE_PICK");
        }
        i.putExtra("path_root", "/");
        i.putExtra("accept_text", getResources().getString(R.string.action_done));
        i.putExtra("show_take_and_gallery", 0);
        i.putExtra("crop_size", 0);
        startActivityForResult(i, 1016);
    }

    public void setAvatarChanged(boolean changed) {
        this.avatarChanged = changed;
    }

    // --- Activity lifecycle ---

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.logVerbose(LOG_TAG, "onActivityResult");
        // Reloads the preferences file if the field is unset, because the branches below read
        // avatar_capture and avatar_crop from it.
        if (preferences == null) {
            preferences = getSharedPreferences("com.jalrolix.reeng.app", Context.MODE_PRIVATE);
        }
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // The first selected path goes to cropping; a result with an empty path list shows
                // file-not-found, and a null Intent does nothing but reset the flags.
                case 1016:
                    if (data != null) {
                        ArrayList<String> pathList =
                                data.getStringArrayListExtra("data");
                        if (pathList != null && !pathList.isEmpty()) {
                            String path = pathList.get(0);
                            cropAvatar(path);
                        } else {
                            setActivityForResult(false);
                            showDialogResTitle(R.string.file_not_found_exception, null);
                        }
                    }
                    setActivityForResult(false);
                    setKeepScreenOn(false);
                    break;
                // The camera returns no path itself, so the path comes from avatar_capture; a
                // missing key yields an empty string, which cropAvatar still receives.
                case 1014:
                    String path = preferences.getString("avatar_capture", "");
                    File file = new File(path);
                    cropAvatar(file.getPath());
                    setActivityForResult(false);
                    setKeepScreenOn(false);
                    break;
                // The cropped file's path comes from avatar_crop and is only applied when the
                // result Intent is non-null.
                case 1018:
                    if (data != null) {
                        setAvatarPersonalInfo(preferences.getString("avatar_crop", ""));
                    }
                    break;
                // The country list returns a position, which defaults to 0 when absent; it is
                // forwarded only when RegisterFragment exists.
                case 12321:
                    if (data != null) {
                        int position = data.getIntExtra("data", 0);
                        if (registerFragment != null) {
                            registerFragment.selectCountry(position);
                        }
                    }
                    break;
                default:
                    break;
            }
        } else {
            // Any cancelled or failed result resets the result and keep-screen-on flags.
            setActivityForResult(false);
            setKeepScreenOn(false);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        Logger.logVerbose(LOG_TAG, "back to previous fragment when waiting code");
        dismissLoadingDialog();
        // From any profile step, back closes the activity instead of returning to the register or
        // login screens.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (fragment instanceof PersonalInfoFragment
                || fragment instanceof InfoNameFragment
                || fragment instanceof DateOfBirthFragment) {
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger.logVerbose(LOG_TAG, " onCreate ... ");
        super.onCreate(savedInstanceState);
        setStatusBarBg();
        setContentView(R.layout.activity_detail_v2);

        controller = (ApplicationController) getApplicationContext();
        userSettings = controller.getAccountBusiness();
        savedAccount = userSettings.getCurrentAccount();
        facebookHelper = new FacebookHelper(this);

        if (preferences == null) {
            preferences = getSharedPreferences("com.jalrolix.reeng.app", Context.MODE_PRIVATE);
        }

        onLogEvent(LOG_TAG);
        initHelpers(controller);
        checkPermissionsThenStart(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        if (controller != null) {
            // Clears the logged-out state, which is one of the conditions
            // requestRequiredPermissions checks before routing to the settings screen.
            controller.setLoggedOutState(false);
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        dismissLoadingDialog();
        resumedActivity = null;
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        Logger.logDebug(LOG_TAG, "onRequestPermissionsResult: " + requestCode);
        // Closes the explanation dialog, whichever request this result belongs to.
        dismissDialogFragment(PermissionDialogFragment.TAG);

        if (requestCode == 1) {
            preferences.edit().putBoolean("EverRequestedPermission", true).apply();
            controller.setLoggedOutState(false);
            if (PermissionUtil.isPermissionGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    || android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                controller.createAppDirectories();
            }
            if (PermissionUtil.isPermissionGranted(this, Manifest.permission.WRITE_CONTACTS)
                    && PermissionUtil.isPermissionGranted(this, Manifest.permission.READ_CONTACTS)) {
                controller.startReloadContactThread();
            }
        } else {
            if (PermissionUtil.allGranted(grantResults)) {
                if (requestCode == 4) {
                    capturePhotoForAvatar();
                } else if (requestCode == 9) {
                    controller.createAppDirectories();
                } else if (requestCode == 10) {
                    controller.startReloadContactThread();
                }
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // handlePhonePermission always returns false, so every result of the login request
        // (code 1) restarts startLoginFlow with a null bundle.
        boolean okCreateFlag = handlePhonePermission();
        if (!okCreateFlag && requestCode == 1) {
            startLoginFlow(null);
        }
    }

    @Override
    public void onResume() {
        resumedActivity = this;
        super.onResume();
        // Covers the return from the settings screen, which produces no permission result.
        if (permissionSettingsOpened && !layoutShown) {
            startLoginFlow(null);
        }
    }

    @Override
    protected void onStop() {
        Logger.logDebug(LOG_TAG, "onStop");
        dismissLoadingDialog();
        super.onStop();
    }

    @Override
    public void onPermissionDenied() {
        userSettings.prepareForPickImage();
        Intent i = new Intent(getApplicationContext(), ImageBrowserActivity.class);
        i.putExtra("param_action", "action.SIMPLE_PICK");
        i.putExtra("path_root", "/");
        i.putExtra("accept_text", getResources().getString(R.string.action_done));
        i.putExtra("show_take_and_gallery", 0);
        i.putExtra("crop_size", 0);
        startActivityForResult(i, 1016);
    }

    @Override
    public void onAvatarSourceSelected(int mode) {
        this.avatarSource = mode;
        if (PermissionUtil.isPermissionDenied(this, Manifest.permission.CAMERA)) {
            PermissionUtil.requestPermissionWithRationale(this,
                    Manifest.permission.CAMERA,
                    4);
        } else {
            capturePhotoForThumbnail(mode);
        }
    }

    @Override
    public void onInfoSaved() {
        if (avatarChanged) {
            userSettings.updateAvatarPath(avatarPath);
        }
        Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivityWithIntent(intent, false);
        popAllBackStack();
        finish();
    }

    @Override
    public void onItemClick2(View view, Object object, int position) {
        // Only position 153 triggers a share of the fb_share_url string; every other position is
        // ignored.
        if (position == 153) {
            facebookHelper.shareLinkWithConfigHashtag(LoginActivity.this, getCallbackManager(), controller.getString(R.string.fb_share_url), null, null, null, null);
        }
    }

    @Override
    public void onUserInfo(String userId, String fullName, String birthday, int gender) {
        try {
            controller.getAccountBusiness().getCurrentAccount().setFacebookId(userId);
            AppEventDispatcher.getInstance().notifyFacebookRequest(fullName, birthday, gender);
            controller.getGroupFacade().downloadFacebookAvatar(controller, LoginActivity.this, userId);
            Logger.logDebug(LOG_TAG, "requestGetProfile fullName: "
                    + fullName
                    + " userId: "
                    + userId
                    + " birthDay: "
                    + birthday
                    + " gender: "
                    + gender
                    + "=====:");
        } catch (Exception e) {
            Logger.logErrorWithThrowable(LOG_TAG, "Exception", e);
            showDialogResTitle(R.string.facebook_get_error, "");
        }
    }
}
