package com.jalrolix.mocha.business;

import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.database.model.UserInfo2;
import com.jalrolix.mocha.model.tab_video.AdsRegisterVip;
import com.jalrolix.mocha.v5.home.fragment.TabHomeFragmentV2;
import java.util.ArrayList;


public class AccountBusiness {

    private boolean validAccount;
    private String currentLanguage;
    private String deviceLanguage;
    private boolean signalMonitorEnabled;
    private boolean logoutInProgress;
    private boolean processingChangeNumber;
    private String msisdn;
    private String token;
    private String secret;
    private String deviceInfo;
    private boolean loggedIn;
    private UserInfo2 userInfo;
    private boolean viewStranger;
    private String regionCode;
    private String jidNumber;
    private UserInfo2 currentUser;
    private UserInfo2 currentAccount;
    private String userName;
    private String userId;
    private boolean ottEnabled;
    private boolean enableInitCallV2;
    private String languageCode;
    private int userType;
    private int networkType;
    private boolean callConfigEnabled;
    private String carrier;
    private boolean callOutEnabled;
    private String mochaApi;
    private String countryCode;
    private boolean decryptEnabled;
    private boolean idCardEnabled;
    private String frontImageUrl;
    private String backImageUrl;
    private String avatarUrl;
    private boolean newUser;
    private String accountNumber;
    private String selfNumber;
    private boolean anonymousLogin;
    private int desktopFlag;
    private boolean avnoEnabled;
    private String phoneNumber;
    private boolean premium;
    private boolean employee;
    private boolean trial;
    private boolean prepaid;
    private boolean testAccount;
    private boolean locked;
    private boolean exempt;
    private String securityKey;
    private boolean largeLimit;
    private String myNumber;
    private boolean premiumLimit;
    private boolean accountActive;
    private String currentNumber;
    private boolean operatorAccount;
    private String operator;
    private String jid;
    private String language;
    private String secretKey;
    private String username;
    private String nickname;
    private boolean changingNumber;
    private boolean registered;
    private boolean activated;
    private String sessionToken;
    private boolean accountReady;
    private String currentMsisdn;
    private UserInfo currentUserInfo;
    private String desktop;
    private boolean operatorEnabled;
    private Object accountInfo;
    private boolean e2eEnabled;
    private boolean uploadLogEnabled;
    private boolean viettel;
    private boolean anonymous;
    private boolean savingPackage;
    private boolean calloutEnabled;
    private boolean calloutActive;
    private boolean guest;
    private boolean textExpandEnabled;
    private int callOutState;
    private boolean operatorSubscriber;
    private boolean smsOutEnabled;
    private boolean videoCallEnabled;
    private boolean enableNonMocha;
    private boolean mochaActive;
    private boolean vunaPointiEnabled;
    private boolean fiveDmaxEnabled;
    private boolean securityAvailable;
    private boolean moneySavingAvailable;
    private boolean localSubscriber;
    private boolean loggedOut;
    private String userAccountInfo;
    private boolean loginRequired;
    private String avatarPath;
    private UserInfo2 user;
    private boolean sessionReady;
    private String accountToken;
    private String accountKey;
    private boolean vip;
    private String accountName;
    private boolean translateEnabled;
    private boolean showBirthday;
    private String userBusiness;
    private boolean vipAccount;
    private long haloCoinBalance;
    private boolean deactivated;
    private boolean longMessageEnabled;
    private String userNumber;
    private String myName;
    private boolean validRevision;
    private String domain;
    private boolean smsInviteEnabled;
    private boolean valid;
    private boolean smsSettingAvailable;
    private boolean avnoUser;
    private String decryptKey;
    private boolean avno;
    private boolean avnoSuspended;
    private boolean vietnamesePhone;
    private boolean enableChangeNumber;
    private boolean enableTranslate;
    private boolean enableCallOut;
    private String lastChangeAvatar;
    private boolean registerVip;
    private boolean enableLoyalty;
    private boolean enableSaving;
    private boolean enableCallMocha;
    private boolean avnoEnable;
    private String avnoNumber;
    private boolean callEnabled;
    private boolean freeChatEnabled;
    private boolean vipDomain;
    private int sslMode;
    private boolean smlEnabled;
    private boolean viettelAccount;
    private boolean anonymousUser;
    private boolean voiceCallEnabled;
    private boolean callSupported;
    private boolean videoCallSupported;
    private boolean userMissing;
    private ArrayList<AdsRegisterVip> adsRegisterVips;
    private String currentName;

    public boolean isValidAccount() {
        return validAccount;
    }

    public boolean shouldMonitorSignal() {
        return false;
    }

    public String getCurrentLanguage() {
        return currentLanguage;
    }

    public String getDeviceLanguage() {
        return deviceLanguage;
    }

    public void updateLanguage() {

    }

    public void init() {

    }

    public boolean isSignalMonitorEnabled() {
        return signalMonitorEnabled;
    }

    public boolean shouldReconnect() {
        return false;
    }

    public boolean isLogoutInProgress() {
        return logoutInProgress;
    }

    public boolean isProcessingChangeNumber() {
        return processingChangeNumber;
    }

    public String getMsisdn() {
        return msisdn;
    }

    public String getToken() {
        return token;
    }

    public String getSecret() {
        return secret;
    }

    public String getDeviceInfo() {
        return deviceInfo;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public UserInfo2 getUserInfo() {
        return userInfo;
    }

    public boolean isViewStranger() {
        return viewStranger;
    }

    public String getRegionCode() {
        return regionCode;
    }

    public String getJidNumber() {
        return jidNumber;
    }

    public UserInfo2 getCurrentUser() {
        return currentUser;
    }

    public UserInfo2 getCurrentAccount() {
        return currentAccount;
    }

    public void updateAccount(UserInfo2 value) {

    }

    public String getUserName() {
        return userName;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isOttEnabled() {
        return ottEnabled;
    }

    public boolean isEnableInitCallV2() {
        return enableInitCallV2;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public int getUserType() {
        return userType;
    }

    public int getNetworkType() {
        return networkType;
    }

    public boolean isCallConfigEnabled() {
        return callConfigEnabled;
    }

    public String getCarrier() {
        return carrier;
    }

    public boolean isCallOutEnabled() {
        return callOutEnabled;
    }

    public String getMochaApi() {
        return mochaApi;
    }

    public String getCountryCode() {
        return countryCode;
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

    public void setAvatarUrl(String value) {
        this.avatarUrl = value;
    }

    public boolean isNewUser() {
        return newUser;
    }

    public void setNewUser(boolean value) {
        this.newUser = value;
    }

    public void prepareImagePick() {

    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public String getSelfNumber() {
        return selfNumber;
    }

    public boolean isAnonymousLogin() {
        return anonymousLogin;
    }

    public int getDesktopFlag() {
        return desktopFlag;
    }

    public boolean isAvnoEnabled() {
        return avnoEnabled;
    }

    public String getPhoneNumber() {
        return phoneNumber;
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

    public String getSecurityKey() {
        return securityKey;
    }

    public boolean isLargeLimit() {
        return largeLimit;
    }

    public String getMyNumber() {
        return myNumber;
    }

    public boolean isPremiumLimit() {
        return premiumLimit;
    }

    public void refreshAccountInfo() {

    }

    public boolean isAccountActive() {
        return accountActive;
    }

    public String getCurrentNumber() {
        return currentNumber;
    }

    public boolean isOperatorAccount() {
        return operatorAccount;
    }

    public void refreshAccount() {

    }

    public String getOperator() {
        return operator;
    }

    public String getJid() {
        return jid;
    }

    public String getLanguage() {
        return language;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public String getUsername() {
        return username;
    }

    public String getNickname() {
        return nickname;
    }

    public boolean isChangingNumber() {
        return changingNumber;
    }

    public boolean isRegistered() {
        return registered;
    }

    public boolean isActivated() {
        return activated;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public boolean isAccountReady() {
        return accountReady;
    }

    public String getCurrentMsisdn() {
        return currentMsisdn;
    }

    public UserInfo getCurrentUserInfo() {
        return currentUserInfo;
    }

    public void updateUserInfo(UserInfo2 value) {

    }

    public String getDesktop() {
        return desktop;
    }

    public void restoreUserInfo() {

    }

    public String getUserInfoString(ApplicationController value) {
        return null;
    }

    public boolean isOperatorEnabled() {
        return operatorEnabled;
    }

    public Object getAccountInfo() {
        return accountInfo;
    }

    public boolean isE2eEnabled() {
        return e2eEnabled;
    }

    public boolean needsLogin() {
        return false;
    }

    public boolean isUploadLogEnabled() {
        return uploadLogEnabled;
    }

    public boolean isViettel() {
        return viettel;
    }

    public boolean isAnonymous() {
        return anonymous;
    }

    public boolean hasSavingPackage() {
        return savingPackage;
    }

    public boolean isCalloutEnabled() {
        return calloutEnabled;
    }

    public boolean isCalloutActive() {
        return calloutActive;
    }

    public void updateAvatarPath(String value) {

    }

    public boolean isGuest() {
        return guest;
    }

    public boolean isTextExpandEnabled() {
        return textExpandEnabled;
    }

    public int getCallOutState() {
        return callOutState;
    }

    public boolean isOperatorSubscriber() {
        return operatorSubscriber;
    }

    public boolean isSmsOutEnabled() {
        return smsOutEnabled;
    }

    public boolean isVideoCallEnabled() {
        return videoCallEnabled;
    }

    public boolean isEnableNonMocha() {
        return enableNonMocha;
    }

    public boolean isMochaActive() {
        return mochaActive;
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
        return moneySavingAvailable;
    }

    public boolean isLocalSubscriber() {
        return localSubscriber;
    }

    public boolean isLoggedOut() {
        return loggedOut;
    }

    public String getUserAccountInfo() {
        return userAccountInfo;
    }

    public boolean isLoginRequired() {
        return loginRequired;
    }

    public String getAvatarPath() {
        return avatarPath;
    }

    public UserInfo2 getUser() {
        return user;
    }

    public void addListener(TabHomeFragmentV2 value) {

    }

    public boolean isSessionReady() {
        return sessionReady;
    }

    public void removeListener(TabHomeFragmentV2 value) {

    }

    public String getAccountToken() {
        return accountToken;
    }

    public String getAccountKey() {
        return accountKey;
    }

    public boolean isVip() {
        return vip;
    }

    public String getAccountName() {
        return accountName;
    }

    public void clearSelection() {

    }

    public boolean isTranslateEnabled() {
        return translateEnabled;
    }

    public boolean isShowBirthday() {
        return showBirthday;
    }

    public void setShowBirthday(boolean value) {
        this.showBirthday = value;
    }

    public void clearPendingUpload() {

    }

    public String getUserBusiness() {
        return userBusiness;
    }

    public boolean isVipAccount() {
        return vipAccount;
    }

    public void setHaloCoinBalance(long value) {
        this.haloCoinBalance = value;
    }

    public void resetLocalData(ApplicationController value) {

    }

    public void clearCountryConfig() {

    }

    public void setProcessingChangeNumber(boolean value) {
        this.processingChangeNumber = value;
    }

    public boolean isDeactivated() {
        return deactivated;
    }

    public void prepareForPickImage() {

    }

    public void initData() {

    }

    public void setRegistered(boolean value) {
        this.registered = value;
    }

    public void setChangingNumber(boolean value) {
        this.changingNumber = value;
    }

    public void saveUserInfo(UserInfo value) {

    }

    public boolean isLongMessageEnabled() {
        return longMessageEnabled;
    }

    public String getUserNumber() {
        return userNumber;
    }

    public String getMyName() {
        return myName;
    }

    public boolean isValidRevision() {
        return validRevision;
    }

    public String getDomain() {
        return domain;
    }

    public boolean isSmsInviteEnabled() {
        return smsInviteEnabled;
    }

    public boolean isFirstTimeGame(String value) {
        return false;
    }

    public boolean isValid() {
        return valid;
    }

    public boolean isSmsSettingAvailable() {
        return smsSettingAvailable;
    }

    public boolean isAvnoUser() {
        return avnoUser;
    }

    public String getDecryptKey() {
        return decryptKey;
    }

    public boolean isAvno() {
        return avno;
    }

    public boolean isAvnoSuspended() {
        return avnoSuspended;
    }

    public boolean isVietnamesePhone() {
        return vietnamesePhone;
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

    public String getLastChangeAvatar() {
        return lastChangeAvatar;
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

    public String getAvnoNumber() {
        return avnoNumber;
    }

    public boolean isCallEnabled() {
        return callEnabled;
    }

    public boolean isFreeChatEnabled() {
        return freeChatEnabled;
    }

    public boolean shouldAutoReconnect() {
        return false;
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

    public void prepareAvatarTemp() {

    }

    public void saveAvatarPath(String value) {

    }

    public boolean isViettelAccount() {
        return viettelAccount;
    }

    public boolean isAnonymousUser() {
        return anonymousUser;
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

    public boolean isUserMissing() {
        return userMissing;
    }

    public AdsRegisterVip getAdsRegisterVip(String value) {
        return null;
    }

    public void setAdsRegisterVips(ArrayList<AdsRegisterVip> value) {
        this.adsRegisterVips = value;
    }

    public void uploadAvatar(String value) {

    }

    public void setAnonymousLogin(boolean value) {
        this.anonymousLogin = value;
    }

    public String getCurrentName() {
        return currentName;
    }

}

