package com.jalrolix.mocha.business;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import app.database.AccountDao;

import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.helper.DeviceHelper2;
import com.jalrolix.mocha.database.model.UserInfo;
import com.jalrolix.mocha.database.model.UserInfo2;
import com.jalrolix.mocha.helper.AppConstants;
import com.jalrolix.mocha.helper.AppEventDispatcher;
import com.jalrolix.mocha.helper.DomainConfig;
import com.jalrolix.mocha.helper.NetworkHelper;
import com.jalrolix.mocha.v5.home.fragment.TabHomeFragmentV2;
import com.jalrolix.mocha.model.tab_video.AdsRegisterVip;
import com.jalrolix.mocha.module.selfcare.network.restpaser.SubMainInfo;

import java.util.ArrayList;
import org.json.JSONException;
import org.json.JSONObject;
import upload.UploadListener;
import upload.UploadRequest;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The signed-in account: loaded from and saved to the account table, it answers who the user is
 * (number, name, token, region, language) and whether the account can be used. The account's
 * feature switches are kept here as the server or the screens set them.
 */
public class AccountBusiness {

    private static final String PREF_NAME = "com.jalrolix.reeng.app";
    private static final String PREF_GAME_PLAYED = "pref_game_played_";
    private static final String DEFAULT_REGION = "TZ";

    private final ApplicationController app;
    private volatile UserInfo2 account;
    private volatile boolean accountLoaded;
    private boolean anonymousLogin;
    private final CopyOnWriteArrayList<TabHomeFragmentV2> listeners = new CopyOnWriteArrayList<>();
    private ArrayList<AdsRegisterVip> adsRegisterVips = new ArrayList<>();

    private boolean signalMonitorEnabled;
    private boolean logoutInProgress;
    private boolean processingChangeNumber;
    private boolean viewStranger;
    private boolean ottEnabled;
    private boolean enableInitCallV2;
    private boolean callConfigEnabled;
    private boolean decryptEnabled;
    private boolean idCardEnabled;
    private String frontImageUrl;
    private String backImageUrl;
    private String avatarUrl;
    private boolean newUser;
    private int desktopFlag;
    private boolean avnoEnabled;
    private boolean premium;
    private boolean employee;
    private boolean trial;
    private boolean prepaid;
    private boolean testAccount;
    private boolean locked;
    private boolean exempt;
    private boolean largeLimit;
    private boolean premiumLimit;
    private boolean operatorAccount;
    private boolean changingNumber;
    private String desktop;
    private boolean operatorEnabled;
    private boolean e2eEnabled;
    private boolean uploadLogEnabled;
    private boolean viettel;
    private boolean savingPackage;
    private boolean calloutActive;
    private boolean textExpandEnabled;
    private int callOutState;
    private boolean smsOutEnabled;
    private boolean videoCallEnabled;
    private boolean enableNonMocha;
    private boolean vunaPointiEnabled;
    private boolean fiveDmaxEnabled;
    private boolean securityAvailable;
    private boolean localSubscriber;
    private String userAccountInfo;
    private boolean vip;
    private boolean translateEnabled;
    private String userBusiness;
    private boolean vipAccount;
    private long haloCoinBalance;
    private boolean longMessageEnabled;
    private boolean validRevision;
    private boolean smsInviteEnabled;
    private boolean smsSettingAvailable;
    private boolean avnoSuspended;
    private boolean vietnamesePhone;
    private boolean enableChangeNumber;
    private boolean enableTranslate;
    private boolean enableCallOut;
    private boolean registerVip;
    private boolean enableLoyalty;
    private boolean enableSaving;
    private boolean enableCallMocha;
    private boolean avnoEnable;
    private boolean callEnabled;
    private boolean freeChatEnabled;
    private boolean vipDomain;
    private int sslMode;
    private boolean smlEnabled;
    private boolean voiceCallEnabled;
    private boolean callSupported;
    private boolean videoCallSupported;

    public AccountBusiness(ApplicationController app) {
        this.app = app;
    }

    // ---- the account ----

    /** Loads the saved account. */
    public void init() {
        account = AccountDao.getInstance(app).getLatestAccount();
        if (account == null) {
            // Nothing saved: the app is used anonymously (SplashActivity opens home either way)
            // with an empty account that is not logged in (no token).
            account = new UserInfo2();
            anonymousLogin = true;
        }
        accountLoaded = true;
    }

    /** Whether the saved account has been read (init has run), whether or not there was one. */
    public boolean isAccountLoaded() {
        return accountLoaded;
    }

    public void initData() {
        init();
    }

    public void refreshAccount() {
        init();
    }

    public void refreshAccountInfo() {
        init();
    }

    public void restoreUserInfo() {
        init();
    }

    public UserInfo2 getCurrentAccount() {
        return account;
    }

    public UserInfo2 getUserInfo() {
        return account;
    }

    public UserInfo2 getCurrentUser() {
        return account;
    }

    public UserInfo2 getUser() {
        return account;
    }

    public UserInfo2 getAccountInfo() {
        return account;
    }

    /** The account is also the user shown in feeds and profiles. */
    public UserInfo getCurrentUserInfo() {
        return account;
    }

    /** Saves the account as the signed-in one. */
    public void updateAccount(UserInfo2 userInfo) {
        if (userInfo == null) {
            return;
        }
        if (account == null || account.getId() <= 0) {
            account = AccountDao.getInstance(app).insertAccount(userInfo);
        } else {
            userInfo.setId(account.getId());
            AccountDao.getInstance(app).updateAccount(userInfo);
            account = userInfo;
        }
    }

    public void updateUserInfo(UserInfo2 userInfo) {
        updateAccount(userInfo);
    }

    /** Takes the edited profile fields into the account and saves it. */
    public void saveUserInfo(UserInfo info) {
        UserInfo2 a = account;
        if (a == null || info == null) {
            return;
        }
        if (!TextUtils.isEmpty(info.getName())) {
            a.setName(info.getName());
        }
        if (info.getBirthday() != null) {
            a.setBirthday(info.getBirthday());
        }
        a.setGender(info.getGender());
        AccountDao.getInstance(app).updateAccount(a);
    }

    public void updateUserInfo(UserInfo info) {
        saveUserInfo(info);
    }

    /** Forgets the account, here and in the account table. */
    public void resetLocalData(ApplicationController application) {
        if (account != null) {
            account.setActive(false);
            account.setToken(null);
            AccountDao.getInstance(application).updateAccount(account);
        }
        account = null;
        anonymousLogin = false;
    }

    /** Ends the signed-in session: the same as resetLocalData for this app. */
    public void clearSession() {
        resetLocalData(app);
    }

    public boolean isValidAccount() {
        UserInfo2 a = account;
        return a != null && a.isActive() && !TextUtils.isEmpty(a.getToken())
                && !TextUtils.isEmpty(a.getPhoneNumber());
    }

    public boolean isValid() {
        return isValidAccount();
    }

    public boolean isLoggedIn() {
        return isValidAccount();
    }

    public boolean isRegistered() {
        return isValidAccount();
    }

    public boolean isActivated() {
        return isValidAccount();
    }

    public boolean isAccountActive() {
        return isValidAccount();
    }

    public boolean isAccountReady() {
        return isValidAccount();
    }

    public boolean isSessionReady() {
        return isValidAccount();
    }

    public boolean isMochaActive() {
        return isValidAccount();
    }

    public boolean isLoggedOut() {
        return !isValidAccount();
    }

    public boolean needsLogin() {
        return !isValidAccount();
    }

    public boolean isLoginRequired() {
        return !isValidAccount();
    }

    public boolean isUserMissing() {
        return !isValidAccount();
    }

    public boolean isDeactivated() {
        return !isValidAccount();
    }

    /**
     * Marks a registration: a registered account is active. Clearing the mark once the stored
     * user has been rewritten after sign-in leaves the account signed in.
     */
    public void setRegistered(boolean registered) {
        if (account != null && registered) {
            account.setActive(true);
        }
    }

    /** Signed in without a verified number. */
    public boolean isAnonymousLogin() {
        return anonymousLogin;
    }

    public void setAnonymousLogin(boolean anonymousLogin) {
        this.anonymousLogin = anonymousLogin;
    }

    public boolean isAnonymous() {
        return anonymousLogin;
    }

    public boolean isAnonymousUser() {
        return anonymousLogin;
    }

    /** Using the app without a usable account. */
    public boolean isGuest() {
        return anonymousLogin || !isValidAccount();
    }

    /** A guest or anonymous account: the social actions (more menu, add friend, calls) are hidden. */
    public boolean isLimitedAccount() {
        return isGuest();
    }

    // ---- identity ----

    private String number() {
        UserInfo2 a = account;
        return a == null ? null : a.getPhoneNumber();
    }

    private String token() {
        UserInfo2 a = account;
        return a == null ? null : a.getToken();
    }

    private String name() {
        UserInfo2 a = account;
        return a == null ? null : a.getName();
    }

    public String getMsisdn() {
        return number();
    }

    public String getJidNumber() {
        return number();
    }

    public String getPhoneNumber() {
        return number();
    }

    public String getMyNumber() {
        return number();
    }

    public String getCurrentNumber() {
        return number();
    }

    public String getCurrentMsisdn() {
        return number();
    }

    public String getAccountNumber() {
        return number();
    }

    public String getSelfNumber() {
        return number();
    }

    public String getUserNumber() {
        return number();
    }

    public String getJid() {
        return number();
    }

    public String getUserId() {
        return number();
    }

    public String getToken() {
        return token();
    }

    public String getAccountToken() {
        return token();
    }

    public String getSessionToken() {
        return token();
    }

    public String getSecurityKey() {
        return token();
    }

    public String getSecretKey() {
        return token();
    }

    public String getSecret() {
        return token();
    }

    public String getDecryptKey() {
        return token();
    }

    public String getAccountKey() {
        return token();
    }

    public String getUserName() {
        return name();
    }

    public String getUsername() {
        return name();
    }

    public String getAccountName() {
        return name();
    }

    public String getMyName() {
        return name();
    }

    public String getCurrentName() {
        return name();
    }

    public String getNickname() {
        return name();
    }

    public String getRegionCode() {
        UserInfo2 a = account;
        return a == null || TextUtils.isEmpty(a.getRegion()) ? DEFAULT_REGION : a.getRegion();
    }

    /**
     * Before re-activating the account with {@code msisdn}: the number must be a valid number of
     * {@code regionCode} (else IllegalStateException, which the registration reports as a failure);
     * the region is then stored on the account so the new session uses it.
     */
    public void verifyMsisdn(ApplicationController application, String msisdn, String regionCode) {
        com.google.i18n.phonenumbers.PhoneNumberUtil util = com.google.i18n.phonenumbers.PhoneNumberUtil.getInstance();
        try {
            com.google.i18n.phonenumbers.Phonenumber.PhoneNumber number = util.parse(msisdn, regionCode);
            if (!util.isValidNumber(number)) {
                throw new IllegalStateException("invalid msisdn for " + regionCode);
            }
        } catch (com.google.i18n.phonenumbers.NumberParseException e) {
            throw new IllegalStateException("unparsable msisdn", e);
        }
        UserInfo2 a = account;
        if (a != null && !TextUtils.isEmpty(regionCode)) {
            a.setRegionCode(regionCode);
            AccountDao.getInstance(app).updateAccount(a);
        }
    }

    public String getCountryCode() {
        return getRegionCode();
    }

    public String getCurrentLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public String getLanguageCode() {
        return getCurrentLanguage();
    }

    /**
     * The language the user chose for the app: stored (PREF_LANGUAGE_CODE) and made the default
     * locale, so getCurrentLanguage and the requests that send it follow the choice.
     */
    public void setLanguageCode(String languageCode) {
        if (TextUtils.isEmpty(languageCode)) {
            return;
        }
        app.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit()
                .putString("PREF_LANGUAGE_CODE", languageCode).apply();
        Locale.setDefault(new Locale(languageCode));
    }

    public String getDefaultLanguage() {
        return getCurrentLanguage();
    }

    public String getLanguage() {
        return getCurrentLanguage();
    }

    public String getDeviceLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /** The language follows the device's; nothing is kept apart from it. */
    public void updateLanguage() {
        Locale.setDefault(Locale.getDefault());
    }

    public int getUserType() {
        return anonymousLogin ? 1 : 0;
    }

    public String getAvnoNumber() {
        UserInfo2 a = account;
        return a == null ? null : a.getAvnoNumber();
    }

    /** Saves the account's virtual (AVNO) number, for example after registering one. */
    public void setAvnoNumber(String number) {
        UserInfo2 a = account;
        if (a != null) {
            a.setAvnoNumber(number);
            AccountDao.getInstance(app).updateAccount(a);
        }
    }

    public boolean isAvno() {
        return !TextUtils.isEmpty(getAvnoNumber());
    }

    public boolean isAvnoUser() {
        return isAvno();
    }

    public String getAvatarPath() {
        UserInfo2 a = account;
        return a == null ? null : a.getAvatarPath();
    }

    public void updateAvatarPath(String path) {
        UserInfo2 a = account;
        if (a != null) {
            a.setAvatarPath(path);
            AccountDao.getInstance(app).updateAccount(a);
        }
    }

    public void saveAvatarPath(String path) {
        updateAvatarPath(path);
    }

    public String getLastChangeAvatar() {
        UserInfo2 a = account;
        return a == null ? null : a.getLastChangeAvatar();
    }

    /** The client's API revision, sent with every request. */
    public String getMochaApi() {
        return AppConstants.REVISION;
    }

    public String getDomain() {
        return DomainConfig.getInstance(app).getFileDomain();
    }

    public DeviceInfo getDeviceInfo() {
        return new DeviceInfo(app);
    }

    /** This device: its id (DeviceHelper2) and, as text, maker, model and Android version. */
    public static class DeviceInfo {
        private final ApplicationController app;

        DeviceInfo(ApplicationController app) {
            this.app = app;
        }

        public String getDeviceId() {
            return DeviceHelper2.getDeviceId(app);
        }

        @Override
        public String toString() {
            return Build.MANUFACTURER + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE;
        }
    }

    public String getCarrier() {
        return NetworkHelper.getNetworkOperator(app);
    }

    public String getOperator() {
        return getCarrier();
    }

    public int getNetworkType() {
        return NetworkHelper.getConnectedType(app);
    }

    /** Number, region, language and client version, for reports. */
    public String getUserInfoString(ApplicationController application) {
        return number() + "|" + getRegionCode() + "|" + getCurrentLanguage() + "|" + AppConstants.CLIENT_VERSION;
    }

    /** True the first time it is asked about a game; it remembers the game after that. */
    public boolean isFirstTimeGame(String gameId) {
        SharedPreferences prefs = app.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        String key = PREF_GAME_PLAYED + gameId;
        boolean first = !prefs.getBoolean(key, false);
        if (first) {
            prefs.edit().putBoolean(key, true).apply();
        }
        return first;
    }

    // ---- VIP offers ----

    public void setAdsRegisterVips(ArrayList<AdsRegisterVip> list) {
        adsRegisterVips = list != null ? list : new ArrayList<AdsRegisterVip>();
    }

    /** The VIP offer of a category, if there is one. */
    public AdsRegisterVip getAdsRegisterVip(String categoryId) {
        for (AdsRegisterVip vip : adsRegisterVips) {
            if (categoryId != null && categoryId.equals(vip.getCategoryId())) {
                return vip;
            }
        }
        return null;
    }

    public void addListener(TabHomeFragmentV2 listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(TabHomeFragmentV2 listener) {
        listeners.remove(listener);
    }

    // ---- switches set for the account ----

    public boolean shouldMonitorSignal() {
        return isSignalMonitorEnabled();
    }

    public boolean isSignalMonitorEnabled() {
        return signalMonitorEnabled;
    }

    public boolean shouldReconnect() {
        return isValidAccount();
    }

    public boolean isLogoutInProgress() {
        return logoutInProgress;
    }

    public boolean isProcessingChangeNumber() {
        return processingChangeNumber;
    }

    public boolean isViewStranger() {
        return viewStranger;
    }

    public boolean isOttEnabled() {
        return ottEnabled;
    }

    public boolean isEnableInitCallV2() {
        return enableInitCallV2;
    }

    public boolean isCallConfigEnabled() {
        return callConfigEnabled;
    }

    public boolean isCallOutEnabled() {
        return enableCallOut;
    }

    public boolean isDecryptEnabled() {
        return decryptEnabled;
    }

    public boolean isIdCardEnabled() {
        return idCardEnabled;
    }

    public void setFrontImageUrl(String value) {
        this.frontImageUrl = value;
    }

    public void setBackImageUrl(String value) {
        this.backImageUrl = value;
    }

    /** A new avatar picked on the profile screen: kept and uploaded as the account's avatar. */
    public void setAvatarUrl(String value) {
        this.avatarUrl = value;
        uploadAvatar(value);
    }

    public boolean isNewUser() {
        return newUser;
    }

    public void setNewUser(boolean value) {
        this.newUser = value;
    }

    public void prepareImagePick() {
        prepareAvatarTemp();
    }

    public int getDesktopFlag() {
        return desktopFlag;
    }

    public boolean isAvnoEnabled() {
        return avnoEnabled;
    }

    public boolean isPremium() {
        return premium;
    }

    public boolean isEmployee() {
        return employee;
    }

    public boolean isTrial() {
        return trial;
    }

    public boolean isPrepaid() {
        return prepaid;
    }

    public boolean isTestAccount() {
        return testAccount;
    }

    public boolean isLocked() {
        return locked;
    }

    public boolean isExempt() {
        return exempt;
    }

    public boolean isLargeLimit() {
        return largeLimit;
    }

    public boolean isPremiumLimit() {
        return premiumLimit;
    }

    public boolean isOperatorAccount() {
        return operatorAccount;
    }

    public boolean isChangingNumber() {
        return changingNumber;
    }

    public String getDesktop() {
        return desktop;
    }

    public boolean isOperatorEnabled() {
        return operatorEnabled;
    }

    public boolean isE2eEnabled() {
        return e2eEnabled;
    }

    public boolean isUploadLogEnabled() {
        return uploadLogEnabled;
    }

    public boolean isViettel() {
        return viettel;
    }

    public boolean hasSavingPackage() {
        return savingPackage;
    }

    public boolean isCalloutEnabled() {
        return enableCallOut;
    }

    public boolean isCalloutActive() {
        return calloutActive;
    }

    public boolean isTextExpandEnabled() {
        return textExpandEnabled;
    }

    public int getCallOutState() {
        return callOutState;
    }

    public boolean isOperatorSubscriber() {
        return localSubscriber;
    }

    public boolean isSmsOutEnabled() {
        return smsOutEnabled;
    }

    /** Replies to SMS can go out through the app only when the account may send SMS out. */
    public boolean isReplySmsAvailable() {
        return smsOutEnabled;
    }

    public boolean isVideoCallEnabled() {
        return videoCallEnabled;
    }

    public boolean isEnableNonMocha() {
        return enableNonMocha;
    }

    public boolean isVunaPointiEnabled() {
        return vunaPointiEnabled;
    }

    public boolean isFiveDmaxEnabled() {
        return fiveDmaxEnabled;
    }

    public boolean isSecurityAvailable() {
        return securityAvailable;
    }

    public boolean isMoneySavingAvailable() {
        return enableSaving;
    }

    public boolean isLocalSubscriber() {
        return localSubscriber;
    }

    /**
     * What the operator answers for the signed-in number (self-care's subscriber info): the number
     * is its local subscriber, with the services it may use.
     */
    public void updateSubscriber(SubMainInfo info) {
        localSubscriber = true;
        viettel = info.isViettel();
        enableCallOut = info.isEnableCallOut();
        enableLoyalty = info.isEnableLoyalty();
        enableSaving = info.isEnableSaving();
        enableChangeNumber = info.isEnableChangeNumber();
    }

    public UserInfo2 getUserAccountInfo() {
        return account;
    }

    // ---- the names other screens use ----

    /** Deactivates the account on this device (after the server logout): the local account is forgotten. */
    public void deactivateAccount(android.content.Context context) {
        resetLocalData(app);
    }

    /** The local id of the signed-in account, -1 when there is none. */
    public long getCurrentAccountId() {
        UserInfo2 a = account;
        return a == null ? -1 : a.getId();
    }

    /** The account's number as the user ids of the chat use it (the jid number). */
    public String getNumber() {
        return getJidNumber();
    }

    /** A guest account may read but not chat. */
    public boolean isAllowedToChat() {
        return !isGuest();
    }

    /** Whether the Enter key sends a chat message (the notification/chat setting). */
    public boolean isEnterToSend() {
        return NotificationSettings.getInstance(app).isEnterToSend();
    }

    /** Whether the next video starts by itself at the end of one (stored setting, on by default). */
    public boolean isAutoNextEnabled() {
        return app.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getBoolean("PREF_AUTO_NEXT_VIDEO", true);
    }

    /** Whether the account has registered the VIP package. */
    public boolean isRegisteredVip() {
        return isVip();
    }

    /** Whether VIP offers are available to this account's domain. */
    public boolean isVipEnabled() {
        return isVipDomain();
    }

    public boolean isVip() {
        return vip;
    }

    public void clearSelection() {
        prepareAvatarTemp();
    }

    public boolean isTranslateEnabled() {
        return translateEnabled;
    }

    public boolean isShowBirthday() {
        return account != null && account.getPermission() == 1;
    }

    public void setShowBirthday(boolean value) {
        UserInfo2 a = account;
        if (a != null) {
            a.setPermission(value ? 1 : 0);
            AccountDao.getInstance(app).updateAccount(a);
        }
    }

    public void clearPendingUpload() {
        UserInfo2 a = account;
        if (a != null) {
            a.setNeedUpload(false);
            AccountDao.getInstance(app).updateAccount(a);
        }
    }

    public String getUserBusiness() {
        return userBusiness;
    }

    public boolean isVipAccount() {
        return vipAccount;
    }

    public long getHaloCoinBalance() {
        return haloCoinBalance;
    }

    public void setHaloCoinBalance(long value) {
        this.haloCoinBalance = value;
    }

    /** Forgets the account's region, so the default one applies until it is set again. */
    public void clearCountryConfig() {
        UserInfo2 a = account;
        if (a != null) {
            a.setRegionCode(null);
            AccountDao.getInstance(app).updateAccount(a);
        }
    }

    public void setProcessingChangeNumber(boolean value) {
        this.processingChangeNumber = value;
    }

    public void prepareForPickImage() {
        prepareAvatarTemp();
    }

    public void setChangingNumber(boolean value) {
        this.changingNumber = value;
    }

    public boolean isLongMessageEnabled() {
        return longMessageEnabled;
    }

    public boolean isValidRevision() {
        return !TextUtils.isEmpty(AppConstants.REVISION);
    }

    public boolean isSmsInviteEnabled() {
        return smsInviteEnabled;
    }

    public boolean isSmsSettingAvailable() {
        return smsSettingAvailable;
    }

    public boolean isAvnoSuspended() {
        return avnoSuspended;
    }

    public boolean isVietnamesePhone() {
        String n = number();
        return n != null && (n.startsWith("84") || n.startsWith("+84"));
    }

    public boolean isEnableChangeNumber() {
        return enableChangeNumber;
    }

    public boolean isEnableTranslate() {
        return enableTranslate;
    }

    public boolean isEnableCallOut() {
        return enableCallOut;
    }

    public boolean isRegisterVip() {
        return registerVip;
    }

    public boolean isEnableLoyalty() {
        return enableLoyalty;
    }

    public boolean isEnableSaving() {
        return enableSaving;
    }

    public boolean isEnableCallMocha() {
        return enableCallMocha;
    }

    public boolean isAvnoEnable() {
        return avnoEnable;
    }

    public boolean isCallEnabled() {
        return callEnabled;
    }

    public boolean isFreeChatEnabled() {
        return freeChatEnabled;
    }

    public boolean shouldAutoReconnect() {
        return isValidAccount();
    }

    public boolean isVipDomain() {
        return vipDomain;
    }

    public void setSslMode(int value) {
        this.sslMode = value;
    }

    public void setSmlEnabled(boolean value) {
        this.smlEnabled = value;
    }

    /** Removes the temporary avatar picture left by an earlier pick. */
    public void prepareAvatarTemp() {
        new java.io.File(app.getCacheDir(), "avatar_temp.jpg").delete();
    }

    public boolean isViettelAccount() {
        return viettel;
    }

    public boolean isVoiceCallEnabled() {
        return voiceCallEnabled;
    }

    public boolean isCallSupported() {
        return callSupported;
    }

    public boolean isVideoCallSupported() {
        return videoCallSupported;
    }

    /**
     * Keeps the picked image as the avatar shown here and uploads it (AVATAR_UPLOAD); the answer's
     * "lavatar" key becomes the account's last avatar change, which avatar links are built from.
     */
    public void uploadAvatar(String value) {
        updateAvatarPath(value);
        if (TextUtils.isEmpty(value) || !isValidAccount()) {
            return;
        }
        app.getMochaBusiness().uploadAvatar(value, new UploadListener() {
            @Override
            public void onStart(UploadRequest uploadRequest) {
            }

            @Override
            public void onError(UploadRequest uploadRequest, int error, String msg) {
                Log.w("AccountBusiness", "avatar upload failed: " + error + " " + msg);
            }

            @Override
            public void onSuccess(UploadRequest uploadRequest, String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    UserInfo2 a = account;
                    if (json.optInt("code", -1) == 200 && a != null) {
                        a.setLastChangeAvatar(json.optString("lavatar", a.getLastChangeAvatar()));
                        AccountDao.getInstance(app).updateAccount(a);
                        AppEventDispatcher.getInstance().notifyAvatarChanged(value);
                    }
                } catch (JSONException e) {
                    Log.w("AccountBusiness", "avatar upload answer: " + response);
                }
            }

            @Override
            public void onProgress(UploadRequest request, long uploadedBytes, long totalBytes, int progress, long speed) {
            }
        });
    }

    public String getMochaApiKey() {
        return getMochaApi();
    }

    /** Whether the app talks to the development servers (a tester's secret code switches it). */
    public boolean isDev() {
        return app.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getBoolean("PREF_SERVER_DEV", false);
    }

    public void setDev(boolean dev) {
        app.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().putBoolean("PREF_SERVER_DEV", dev).apply();
    }
}
