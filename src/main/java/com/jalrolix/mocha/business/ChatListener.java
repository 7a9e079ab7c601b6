package com.jalrolix.mocha.business;

import java.util.ArrayList;


public class ChatListener {

    private boolean loadingState;
    private boolean enabled;
    private boolean shareOnMediaEnabled;
    private boolean configChanged;
    private boolean securityEnabled;
    private ArrayList banners;
    private boolean videoEnabled;
    private boolean videoPopupEnabled;
    private boolean savingEnabled;
    private boolean onMediaEnabled;
    private boolean timelineEnabled;
    private ArrayList<ConfigTabHomeItem> wapTabs;
    private boolean tabSelfcareEnabled;
    private boolean tabHotEnabled;
    private boolean tabMovieEnabled;
    private boolean tabNewsEnabled;
    private boolean tabStrangerEnabled;
    private boolean tabMusicEnabled;
    private boolean tabSecurityEnabled;
    private boolean tabTiinEnabled;
    private boolean tabVideoEnabled;
    private boolean tabHaloPesaEnabled;
    private boolean tabKoreKliyanEnabled;
    private boolean tabMelroTorEnabled;
    private ArrayList<TabHomeDefault> tabHomeDefaults;
    private boolean newSetting;
    private boolean hotTabEnabled;
    private boolean selfCareEnabled;
    private boolean configReady;
    private String userInfo;
    private boolean crbtEnabled;
    private boolean crbtAvailable;
    private boolean locationEnabled;
    private boolean enableStar;
    private boolean enableGame;
    private boolean enableQrScan;
    private boolean enableMusicValtelix;
    private boolean enableAccumulate;
    private boolean enableDiscover;
    private boolean enableSelfCare;
    private boolean enableVideo;
    private String vipInfo;
    private boolean enableShake;
    private boolean enableGuestBook;
    private boolean enableSaving;
    private boolean enableSonTung;
    private boolean enableTopMoneyUpload;
    private boolean disabled;
    private ArrayList oldToNewPrefixes;
    private ArrayList newToOldPrefixes;
    private boolean movieEnabled;
    private boolean musicEnabled;
    private boolean tiinEnabled;
    private boolean newsEnabled;
    private boolean videoSearchEnabled;
    private boolean subTabSearchEnabled;
    private boolean movieSearchEnabled;
    private boolean musicSearchEnabled;
    private boolean programSearchEnabled;
    private String threadBackground;
    private int onlineRewardTime;

    public void init() {

    }

    public void setLoadingState(boolean value) {
        this.loadingState = value;
    }

    public void loadData() {

    }

    public String getConfig(String value) {
        return null;
    }

    public String getConfigValue(String value) {
        return null;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isShareOnMediaEnabled() {
        return shareOnMediaEnabled;
    }

    public void setConfigChanged(boolean value) {
        this.configChanged = value;
    }

    public boolean isSecurityEnabled() {
        return securityEnabled;
    }

    public void saveListToPref(ArrayList arg0, String arg1) {

    }

    public ArrayList getBanners() {
        return banners;
    }

    public boolean isVideoEnabled() {
        return videoEnabled;
    }

    public boolean isVideoPopupEnabled() {
        return videoPopupEnabled;
    }

    public boolean isSavingEnabled() {
        return savingEnabled;
    }

    public boolean isOnMediaEnabled() {
        return onMediaEnabled;
    }

    public boolean isTimelineEnabled() {
        return timelineEnabled;
    }

    public ArrayList<ConfigTabHomeItem> getWapTabs() {
        return wapTabs;
    }

    public String getWapTabById(String value) {
        return null;
    }

    public boolean isTabSelfcareEnabled() {
        return tabSelfcareEnabled;
    }

    public boolean isTabHotEnabled() {
        return tabHotEnabled;
    }

    public boolean isTabMovieEnabled() {
        return tabMovieEnabled;
    }

    public boolean isTabNewsEnabled() {
        return tabNewsEnabled;
    }

    public boolean isTabStrangerEnabled() {
        return tabStrangerEnabled;
    }

    public boolean isTabMusicEnabled() {
        return tabMusicEnabled;
    }

    public boolean isTabSecurityEnabled() {
        return tabSecurityEnabled;
    }

    public boolean isTabTiinEnabled() {
        return tabTiinEnabled;
    }

    public boolean isTabVideoEnabled() {
        return tabVideoEnabled;
    }

    public boolean isTabHaloPesaEnabled() {
        return tabHaloPesaEnabled;
    }

    public boolean isTabKoreKliyanEnabled() {
        return tabKoreKliyanEnabled;
    }

    public boolean isTabMelroTorEnabled() {
        return tabMelroTorEnabled;
    }

    public ArrayList<TabHomeDefault> getTabHomeDefaults() {
        return tabHomeDefaults;
    }

    public boolean hasNewSetting() {
        return newSetting;
    }

    public boolean isHotTabEnabled() {
        return hotTabEnabled;
    }

    public boolean isSelfCareEnabled() {
        return selfCareEnabled;
    }

    public boolean isConfigReady() {
        return configReady;
    }

    public boolean canLoadTimeline() {
        return false;
    }

    public String getUserInfo() {
        return userInfo;
    }

    public String getConfigByKey(String value) {
        return null;
    }

    public boolean isCrbtEnabled() {
        return crbtEnabled;
    }

    public boolean isCrbtAvailable() {
        return crbtAvailable;
    }

    public void clearCache() {

    }

    public String reloadData() {
        return null;
    }

    public void refresh(boolean arg0, boolean arg1) {

    }

    public boolean isLocationEnabled() {
        return locationEnabled;
    }

    public void onSmsReceived(String arg0, String arg1) {

    }

    public void onCodeMatched(String value) {

    }

    public void onColonValue(String value) {

    }

    public String findTabById(String value) {
        return null;
    }

    public boolean isEnableStar() {
        return enableStar;
    }

    public boolean isEnableGame() {
        return enableGame;
    }

    public boolean isEnableQrScan() {
        return enableQrScan;
    }

    public boolean isEnableMusicValtelix() {
        return enableMusicValtelix;
    }

    public boolean isEnableAccumulate() {
        return enableAccumulate;
    }

    public boolean isEnableDiscover() {
        return enableDiscover;
    }

    public boolean isEnableSelfCare() {
        return enableSelfCare;
    }

    public boolean isEnableVideo() {
        return enableVideo;
    }

    public String getVipInfo() {
        return vipInfo;
    }

    public boolean isEnableShake() {
        return enableShake;
    }

    public boolean isEnableGuestBook() {
        return enableGuestBook;
    }

    public String getConfigFromKey(String value) {
        return null;
    }

    public boolean isEnableSaving() {
        return enableSaving;
    }

    public boolean isEnableSonTung() {
        return enableSonTung;
    }

    public boolean isEnableTopMoneyUpload() {
        return enableTopMoneyUpload;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public boolean isValidPhoneNumber(String value) {
        return false;
    }

    public ArrayList getOldToNewPrefixes() {
        return oldToNewPrefixes;
    }

    public ArrayList getNewToOldPrefixes() {
        return newToOldPrefixes;
    }

    public boolean isMovieEnabled() {
        return movieEnabled;
    }

    public boolean isMusicEnabled() {
        return musicEnabled;
    }

    public boolean isTiinEnabled() {
        return tiinEnabled;
    }

    public boolean isNewsEnabled() {
        return newsEnabled;
    }

    public boolean isVideoSearchEnabled() {
        return videoSearchEnabled;
    }

    public boolean isSubTabSearchEnabled() {
        return subTabSearchEnabled;
    }

    public boolean isMovieSearchEnabled() {
        return movieSearchEnabled;
    }

    public boolean isMusicSearchEnabled() {
        return musicSearchEnabled;
    }

    public boolean isProgramSearchEnabled() {
        return programSearchEnabled;
    }

    public String getThreadBackground() {
        return threadBackground;
    }

    public int getOnlineRewardTime() {
        return onlineRewardTime;
    }

}

