/*
 * Settings are loaded by loadData into the concurrent map configs, first from the shipped asset
 * and then from the stored rows over them. Every getter reads that map, so values change as soon
 * as a reload merges in. String lookups give "" for a missing key, and most switches go through
 * on(), so a missing key reads as enabled. Many public methods are only aliases that delegate to
 * the same keys. Tab lists, banners and menu items are read from AppPreferences instead, and the
 * prefix maps are built from RulesDialogFactory's arrays. isConfigReady stays false until init or
 * loadData has run, and becomes false again after clearCache.
 */
package com.jalrolix.mocha.business;

import app.message.ActionCard;
import android.text.TextUtils;

import app.database.ConfigUserDatabase;

import com.google.gson.reflect.TypeToken;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.common.utils.AppPreferences;
import com.jalrolix.mocha.database.model.KeyValue;
import com.jalrolix.mocha.database.model.UserInfo2;
import com.jalrolix.mocha.helper.RulesDialogFactory;
import com.jalrolix.mocha.model.setting.ConfigTabHomeItem;
import com.jalrolix.mocha.model.setting.TabHomeDefault;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The server configuration of the app: key-value settings kept in the config table, the feature
 * and tab switches read from them, the home tab lists, the VIP offer and the phone number prefix
 * change. A feature is on unless its setting is "0".
 */
public class ChatListener implements ConfigBusiness {

    /**
     * Preference keys read by getWapTabs, getTabHomeDefaults and getBanners; they live in
     * AppPreferences, not in configs.
     */
    private static final String PREF_WAP_TABS = "PREF_CONFIG_WAP_TABS";
    private static final String PREF_TAB_DEFAULTS = "PREF_CONFIG_TAB_HOME_DEFAULTS";
    private static final String PREF_BANNERS = "PREF_CONFIG_BANNER_CONTENT_V2";
    /** Default minutes online that earn a reward. */
    private static final int DEFAULT_ONLINE_REWARD_TIME = 5;

    /** Screens that show the app's tabs. */
    public interface Listener {
    }

    /** Screens told of configuration changes through AppEventDispatcher.addConfigListener. */
    public interface Listener2 extends ConfigBusiness.ConfigChangeListener {
    }

    /** The thread list, told of banner configuration changes. */
    public interface ThreadsChangeListener extends ConfigBusiness.BannerConfigListener {
    }

    /**
     * Declares no methods, so an implementer receives no calls from this class.
     */
    public interface EventListener {
    }

    public interface ContactDataListener {
    }

    public interface ChatStateListener {
    }

    /** The VIP offer shown to users. */
    public static class VipInfo {
        /**
         * getVipInfo passes the live configs map itself, so a held VipInfo reflects later reloads
         * and clearCache.
         */
        private final Map<String, String> config;

        VipInfo(Map<String, String> config) {
            this.config = config;
        }

        /**
         * A missing key gives "", so callers can use the text without a null check.
         */
        private String get(String key) {
            String v = config.get(key);
            return v == null ? "" : v;
        }

        public String getTitle() {
            return get("vip.title");
        }

        public String getMessage() {
            return get("vip.message");
        }

        public String getContent() {
            return get("vip.content");
        }

        public String getLabel() {
            return get("vip.label");
        }

        public String getCommand() {
            return get("vip.command");
        }

        public String getConfirmMessage() {
            return get("vip.confirm");
        }

        /** The service number the VIP registration SMS goes to. */
        public String getShortCode() {
            return get("vip.short_code");
        }

        /** The text of the VIP registration SMS. */
        public String getToken() {
            return get("vip.token");
        }
    }

    /** The registration offer of the home menu: its dialog text, service code and deeplink. */
    public static class RegisterInfo {
        /**
         * Like VipInfo, this holds the live configs map passed in by getRegisterInfo.
         */
        private final Map<String, String> config;

        RegisterInfo(Map<String, String> config) {
            this.config = config;
        }

        private String get(String key) {
            String v = config.get(key);
            return v == null ? "" : v;
        }

        public String getTitle() {
            return get("register.title");
        }

        public String getMessage() {
            return get("register.message");
        }

        public String getCode() {
            return get("register.code");
        }

        public String getDeeplink() {
            return get("register.deeplink");
        }
    }

    private final ApplicationController app;
    /**
     * ConcurrentHashMap rejects null keys and values, which is why loadData skips null entries and
     * getConfig guards a null key.
     */
    private final Map<String, String> configs = new ConcurrentHashMap<>();
    /**
     * The flags are volatile because they are read without the lock that loadData and clearCache
     * hold.
     */
    private volatile boolean configReady;
    private volatile boolean loading;
    private volatile boolean configChanged;

    public ChatListener(ApplicationController app) {
        this.app = app;
    }

    // ---- loading ----

    public void init() {
        loadData();
    }

    /** Reads the settings shipped with the app (assets/config.properties), then the stored ones over them, into memory. */
    public synchronized void loadData() {
        // The new settings are built in a separate map and then merged, so concurrent readers
        // never see configs emptied midway.
        Map<String, String> fresh = new HashMap<>();
        java.util.Properties shipped = new java.util.Properties();
        // try-with-resources closes the asset stream; a missing asset throws IOException and
        // leaves shipped empty.
        try (java.io.InputStream in = app.getAssets().open("config.properties")) {
            shipped.load(in);
        } catch (java.io.IOException e) {
            // none shipped
        }
        // Shipped values go in first, so stored rows override them: an asset video.enable=1 with a
        // stored 0 ends as 0, and isVideoEnabled returns false.
        shipped.stringPropertyNames().forEach(key -> fresh.put(key, shipped.getProperty(key)));
        // getAll() gives null while nothing is stored yet (first start)
        java.util.List<KeyValue> stored = ConfigUserDatabase.getInstance(app).getAll();
        if (stored != null) {
            for (KeyValue kv : stored) {
                // A null key or value would make configs.putAll throw, so such rows are dropped.
                if (kv.getKey() != null && kv.getValue() != null) {
                    fresh.put(kv.getKey(), kv.getValue());
                }
            }
        }
        // Keys that are in neither source are removed; keys in both keep their old value until
        // putAll replaces it.
        configs.keySet().retainAll(fresh.keySet());
        configs.putAll(fresh);
        // Readiness is set and announced only after the map is complete.
        configReady = true;
        ListenerHelper.getInstance().notifyConfigReady();
    }

    public String reloadData() {
        loadData();
        // The count of loaded keys, as text.
        return String.valueOf(configs.size());
    }

    /**
     * The reload runs synchronously on the calling thread; passing notifyChanged false leaves an
     * earlier true flag in place.
     */
    public void refresh(boolean reloadConfig, boolean notifyChanged) {
        if (reloadConfig) {
            loadData();
        }
        if (notifyChanged) {
            configChanged = true;
        }
    }

    /** Forgets every setting, in memory and stored. */
    public synchronized void clearCache() {
        // Once the map is empty, on() treats every switch as enabled until the next loadData.
        configs.clear();
        ConfigUserDatabase.getInstance(app).deleteAll();
        configReady = false;
    }

    public boolean isConfigReady() {
        // Reports false while setLoadingState(true) is in effect, even if a load has finished.
        return configReady && !loading;
    }

    public void setLoadingState(boolean loading) {
        this.loading = loading;
    }

    public void setConfigChanged(boolean changed) {
        this.configChanged = changed;
    }

    /**
     * The configuration's pinned card for {@code thread} (one with an expiry, shown until it
     * expires or is tapped), or null. No setting carries such a card, so there is none; a
     * thread's own pin (its image profile, with no expiry) is shown from the thread itself.
     */
    public ActionCard getPinMessage(com.jalrolix.mocha.database.model.ChatThread thread) {
        return null;
    }

    /** Removes an (expired) pinned card from the thread that shows it, and saves the thread. */
    public void removePinMessage(ActionCard card) {
        // Cards are matched by identity (==) against each thread's image profile; only the first
        // matching thread is cleared and saved asynchronously.
        if (card == null) {
            return;
        }
        for (com.jalrolix.mocha.database.model.ChatThread thread : app.getMessageBusiness().getThreadList()) {
            if (thread.getImageProfile() == card) {
                thread.createImageProfile("");
                app.getMessageBusiness().saveThreadAsync(thread);
                return;
            }
        }
    }

    /** Whether settings changed since the settings screen last looked. */
    public boolean hasNewSetting() {
        return configChanged;
    }

    /**
     * Whether the server config announces a build newer than the installed one: the config value
     * "version.code.latest" (a version code) is compared with the package's own version code.
     * A missing or unreadable value means no update.
     */
    public boolean hasNewVersion() {
        // getConfig never returns null, so trim is safe; for example, " 1234 " parses to 1234,
        // which is then compared with the installed code.
        String latest = getConfig("version.code.latest").trim();
        if (latest.isEmpty()) {
            return false;
        }
        try {
            long latestCode = Long.parseLong(latest);
            android.content.pm.PackageInfo info =
                    app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
            // versionCode is an int widened to long; a parse failure or an unknown package name
            // lands in the catch and reports no update.
            return latestCode > info.versionCode;
        } catch (Exception e) {
            return false;
        }
    }

    // ---- values ----

    public String getConfig(String key) {
        // A null key is answered with "" because ConcurrentHashMap.get(null) would throw.
        String value = key == null ? null : configs.get(key);
        return value == null ? "" : value;
    }

    public String getConfigValue(String key) {
        return getConfig(key);
    }

    public String getConfigByKey(String key) {
        return getConfig(key);
    }

    public String getConfigFromKey(String key) {
        return getConfig(key);
    }

    private boolean on(String key) {
        // Only an exact "0" turns a switch off: a missing key gives null and so true, and "false"
        // or "no" also count as on.
        return !"0".equals(configs.get(key));
    }

    public boolean isEnabled() {
        return on("config.enable");
    }

    /** The prefix change is switched off. */
    public boolean isDisabled() {
        // The opposite convention from on(): only an exact "1" disables, so a missing key leaves
        // the prefix change active.
        return "1".equals(configs.get("prefix.change.disable"));
    }

    public UserInfo2 getUserInfo() {
        return app.getAccountBusiness().getCurrentAccount();
    }

    public RegisterInfo getRegisterInfo() {
        // Each call wraps the same live map, so there is no copy to keep in sync.
        return new RegisterInfo(configs);
    }

    public VipInfo getVipInfo() {
        return new VipInfo(configs);
    }

    public String getThreadBackground() {
        // Unlike getConfig, this returns null for a missing key.
        return configs.get("thread.background");
    }

    public int getOnlineRewardTime() {
        try {
            // A missing value ("") or one with spaces, such as " 10", throws and falls back to 5;
            // a negative number is returned as parsed.
            return Integer.parseInt(getConfig("online.reward.time"));
        } catch (NumberFormatException e) {
            return DEFAULT_ONLINE_REWARD_TIME;
        }
    }

    // ---- feature switches ----

    public boolean isShareOnMediaEnabled() {
        return on("onmedia.share.enable");
    }

    public boolean isSecurityEnabled() {
        return on("security.enable");
    }

    public boolean isVideoEnabled() {
        return on("video.enable");
    }

    public boolean isVideoPopupEnabled() {
        return on("video.popup.enable");
    }

    public boolean isSavingEnabled() {
        return on("saving.enable");
    }

    public boolean isOnMediaEnabled() {
        return on("onmedia.enable");
    }

    public boolean isTimelineEnabled() {
        return on("timeline.enable");
    }

    /**
     * Same key as isTimelineEnabled.
     */
    public boolean canLoadTimeline() {
        return isTimelineEnabled();
    }

    public boolean isHotTabEnabled() {
        return on("tab.hot.enable");
    }

    public boolean isSelfCareEnabled() {
        return on("selfcare.enable");
    }

    public boolean isCrbtEnabled() {
        return on("crbt.enable");
    }

    /**
     * Same key as isCrbtEnabled.
     */
    public boolean isCrbtAvailable() {
        return isCrbtEnabled();
    }

    public boolean isLocationEnabled() {
        return on("location.enable");
    }

    public boolean isMovieEnabled() {
        return on("movie.enable");
    }

    public boolean isMusicEnabled() {
        return on("music.enable");
    }

    public boolean isTiinEnabled() {
        return on("tiin.enable");
    }

    public boolean isNewsEnabled() {
        return on("news.enable");
    }

    public boolean isVideoSearchEnabled() {
        return on("search.video.enable");
    }

    public boolean isSubTabSearchEnabled() {
        return on("search.subtab.enable");
    }

    public boolean isMovieSearchEnabled() {
        return on("search.movie.enable");
    }

    public boolean isMusicSearchEnabled() {
        return on("search.music.enable");
    }

    public boolean isProgramSearchEnabled() {
        return on("search.program.enable");
    }

    public boolean isEnableStar() {
        return on("star.enable");
    }

    public boolean isEnableGame() {
        return on("game.enable");
    }

    public boolean isEnableQrScan() {
        return on("qrscan.enable");
    }

    public boolean isEnableMusicValtelix() {
        return on("music.valtelix.enable");
    }

    public boolean isEnableAccumulate() {
        return on("accumulate.enable");
    }

    public boolean isEnableDiscover() {
        return on("discover.enable");
    }

    /**
     * Alias of isSelfCareEnabled (selfcare.enable), not of the tab switch tab.selfcare.enable.
     */
    public boolean isEnableSelfCare() {
        return isSelfCareEnabled();
    }

    public boolean isEnableVideo() {
        return isVideoEnabled();
    }

    public boolean isEnableShake() {
        return on("shake.enable");
    }

    public boolean isEnableGuestBook() {
        return on("guestbook.enable");
    }

    public boolean isEnableSaving() {
        return isSavingEnabled();
    }

    public boolean isEnableSonTung() {
        return on("sontung.enable");
    }

    public boolean isEnableTopMoneyUpload() {
        return on("topmoney.upload.enable");
    }

    // ---- home tabs ----

    public boolean isTabSelfcareEnabled() {
        return on("tab.selfcare.enable");
    }

    public boolean isTabHotEnabled() {
        // Reads tab.hot.enable through isHotTabEnabled, so both names move together.
        return isHotTabEnabled();
    }

    // The same tab switches under the names AppEventDispatcher uses.

    public boolean isVideoTabEnabled() {
        return isTabVideoEnabled();
    }

    public boolean isMovieTabEnabled() {
        return isTabMovieEnabled();
    }

    public boolean isMusicTabEnabled() {
        return isTabMusicEnabled();
    }

    public boolean isNewsTabEnabled() {
        return isTabNewsEnabled();
    }

    public boolean isStrangerTabEnabled() {
        return isTabStrangerEnabled();
    }

    public boolean isTiinsTabEnabled() {
        return isTabTiinEnabled();
    }

    public boolean isTabMovieEnabled() {
        return on("tab.movie.enable");
    }

    public boolean isTabNewsEnabled() {
        return on("tab.news.enable");
    }

    public boolean isTabStrangerEnabled() {
        return on("tab.stranger.enable");
    }

    public boolean isTabMusicEnabled() {
        return on("tab.music.enable");
    }

    public boolean isTabSecurityEnabled() {
        return on("tab.security.enable");
    }

    public boolean isTabTiinEnabled() {
        return on("tab.tiin.enable");
    }

    public boolean isTabVideoEnabled() {
        return on("tab.video.enable");
    }

    public boolean isTabHaloPesaEnabled() {
        return on("tab.halopesa.enable");
    }

    public boolean isTabKoreKliyanEnabled() {
        return on("tab.korekliyan.enable");
    }

    public boolean isTabMelroTorEnabled() {
        return on("tab.melrotor.enable");
    }

    // ---- switches read through ApplicationController.getConfigBusiness() ----

    public String getSettingValue(String key) {
        // Same lookup as getConfig, with "" for a missing key.
        return getConfig(key);
    }

    public boolean isQrScanEnabled() {
        return isEnableQrScan();
    }

    public boolean isDiscoverEnabled() {
        return isEnableDiscover();
    }

    /**
     * isDiscoverEnabled and isDiscoverSupported both read discover.enable.
     */
    public boolean isDiscoverSupported() {
        return isEnableDiscover();
    }

    public boolean isEnableOnMedia() {
        return isOnMediaEnabled();
    }

    public boolean isMoneySavingEnabled() {
        return isSavingEnabled();
    }

    public boolean isMelroTorEnabled() {
        return on("melrotor.enable");
    }

    public boolean isRalreLixEnabled() {
        return on("ralrelix.enable");
    }

    public boolean isSpointEnabled() {
        return on("spoint.enable");
    }

    public boolean isUpointEnabled() {
        return on("upoint.enable");
    }

    public boolean isLuckyWheelEnabled() {
        return on("luckywheel.enable");
    }

    public boolean isNextSongEnabled() {
        return on("music.nextsong.enable");
    }

    public boolean isEnableSmsOut() {
        return on("smsout.enable");
    }

    /** Contact sync is switched off. */
    public boolean isContactSyncDisabled() {
        // As with isDisabled, only an exact "1" counts; a missing key leaves sync on.
        return "1".equals(configs.get("contact.sync.disable"));
    }

    /** The web tabs of the home screen, as last saved. */
    public ArrayList<ConfigTabHomeItem> getWapTabs() {
        // The anonymous TypeToken keeps the generic list type for Gson; the preferences are read
        // again on each call, and nothing stored gives a new empty list.
        ArrayList<ConfigTabHomeItem> tabs = AppPreferences.getInstance()
                .getObject(PREF_WAP_TABS, new TypeToken<ArrayList<ConfigTabHomeItem>>() {
                }.getType());
        return tabs != null ? tabs : new ArrayList<ConfigTabHomeItem>();
    }

    public ConfigTabHomeItem getWapTabById(String id) {
        for (ConfigTabHomeItem item : getWapTabs()) {
            // The id is compared with the item's id as text, so "7" matches an item whose id is 7;
            // a null id matches nothing and gives null.
            if (id != null && id.equals(String.valueOf(item.getId()))) {
                return item;
            }
        }
        return null;
    }

    public ConfigTabHomeItem findTabById(String id) {
        return getWapTabById(id);
    }

    public ArrayList<TabHomeDefault> getTabHomeDefaults() {
        ArrayList<TabHomeDefault> list = AppPreferences.getInstance()
                .getObject(PREF_TAB_DEFAULTS, new TypeToken<ArrayList<TabHomeDefault>>() {
                }.getType());
        return list != null ? list : new ArrayList<TabHomeDefault>();
    }

    // ---- banners ----

    public void saveListToPref(ArrayList list, String key) {
        // Writes under any key the caller names; getBanners reads only PREF_BANNERS.
        AppPreferences.getInstance().put(key, list);
    }

    public ArrayList getBanners() {
        // Only the raw ArrayList class is passed, so callers receive an untyped list.
        ArrayList banners = AppPreferences.getInstance().getObject(PREF_BANNERS, ArrayList.class);
        return banners != null ? banners : new ArrayList();
    }

    // ---- phone number prefix change ----

    public HashMap<String, String> getOldToNewPrefixes() {
        HashMap<String, String> map = new HashMap<>();
        // Entries are paired by index up to the shorter array, so extra entries of the longer one
        // are ignored; a repeated old prefix keeps the later pairing.
        int n = Math.min(RulesDialogFactory.OLD_PREFIXES.length, RulesDialogFactory.NEW_PREFIXES.length);
        for (int i = 0; i < n; i++) {
            map.put(RulesDialogFactory.OLD_PREFIXES[i], RulesDialogFactory.NEW_PREFIXES[i]);
        }
        return map;
    }

    public HashMap<String, String> getNewToOldPrefixes() {
        HashMap<String, String> map = new HashMap<>();
        // The reverse pairing; a repeated new prefix keeps the later old one.
        int n = Math.min(RulesDialogFactory.OLD_PREFIXES.length, RulesDialogFactory.NEW_PREFIXES.length);
        for (int i = 0; i < n; i++) {
            map.put(RulesDialogFactory.NEW_PREFIXES[i], RulesDialogFactory.OLD_PREFIXES[i]);
        }
        return map;
    }

    /** A number whose prefix is one of the changed ones, old or new. */
    public boolean isValidPhoneNumber(String number) {
        // Empty input or input with any non-digit is rejected before substring is called.
        if (TextUtils.isEmpty(number) || !TextUtils.isDigitsOnly(number)) {
            return false;
        }
        // The first four digits are looked up among the old prefixes and the first three among the
        // new ones; both maps are rebuilt on every call, so a number of two digits or fewer
        // matches nothing.
        return (number.length() >= 4 && getOldToNewPrefixes().containsKey(number.substring(0, 4)))
                || (number.length() >= 3 && getNewToOldPrefixes().containsKey(number.substring(0, 3)));
    }

    public VipInfo getVipConfig() {
        // Same as getVipInfo, a new wrapper over the live map.
        return getVipInfo();
    }

    private static final String PREF_MORE_MENU_ITEMS = "PREF_CONFIG_MORE_MENU_ITEMS";

    /** The configured items of the home "more" menu, as last saved; empty when none. */
    public ArrayList<com.jalrolix.mocha.database.model.ConfirmDialog> getMoreMenuItems() {
        // Read from preferences on each call, like getWapTabs; a missing entry gives a new empty
        // list.
        ArrayList<com.jalrolix.mocha.database.model.ConfirmDialog> items = AppPreferences.getInstance()
                .getObject(PREF_MORE_MENU_ITEMS, new TypeToken<ArrayList<com.jalrolix.mocha.database.model.ConfirmDialog>>() {
                }.getType());
        return items != null ? items : new ArrayList<com.jalrolix.mocha.database.model.ConfirmDialog>();
    }
}
