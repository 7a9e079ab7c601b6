/*
 * Process-wide event hub that keeps one list of listeners for each kind of app event and passes
 * each notification to every listener in the matching list. Callers register through the add and
 * register methods and must unregister through the matching remove and unregister methods. Each
 * notify method walks its list, casts each entry to the interface that list holds and calls one
 * callback on it. Most notify methods log a message instead when the list is empty. Beyond passing
 * events along, notifyConfigTabChanged also reloads the home tabs and removes launcher shortcuts
 * for tabs the config turns off.
 */
package com.jalrolix.mocha.helper;

import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.business.ConfigBusiness.BannerConfigListener;
import com.jalrolix.mocha.business.ConfigBusiness.ConfigChangeListener;
import com.jalrolix.mocha.database.model.onmedia.FeedModelOnMedia;
import com.jalrolix.mocha.util.Logger;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.concurrent.CopyOnWriteArrayList;

import app.callback2.ChatActionListener;
import callback.ChatChangeListener;
import listener.ClientListener;
import callback.DataLoadListener;
import app.callback2.FeedPresenceListener;
import app.callback2.GeneralListener;
import callback.HomeViewModel;
import app.callback2.LoginHideListener;
import app.callback2.OnAvatarChangeListener;
import callback.RoomListener;
import app.callback2.StatusListener;
import app.callback2.TransferReadyListener;
import app.contacts.HomeTabManager;
import upload.DownloadListener;
import upload.DownloadRequest;

public class AppEventDispatcher {
    /**
     * Log tag for the "no listener" messages and the cover-change trace below.
     */
    private static final String TAG = "g0";
    /**
     * Set once by getInstance under the class lock and reused for the rest of the process.
     */
    private static AppEventDispatcher instance;
    /**
     * Raw lists, so the element type is set only by the typed add method that fills each one; that
     * is why the casts in the notify methods succeed. Copy-on-write iteration walks a snapshot, so
     * a listener may add or remove itself from inside its own callback without a
     * ConcurrentModificationException, and the removal takes effect from the next notify on.
     */
    private CopyOnWriteArrayList loginAnonymousListeners, presenceListeners, profileListeners,
            loadListeners, dataLoadListeners, statusListeners, bannerConfigListeners,
            clientListeners, feedOnMediaListeners, dataListeners, mediaListeners,
            chatListeners, roomListeners, configListeners, prefixUpdateListeners;
    /**
     * Unlike the lists above, this one is not built in the constructor. It stays null until the
     * first addGeneralListener, so removeGeneralListener and notifyGeneralListeners check for null
     * first.
     */
    private CopyOnWriteArrayList generalListeners;

    /**
     * Builds every list except generalListeners, so the other add, remove and notify paths can use
     * their lists without a null check.
     */
    private AppEventDispatcher() {
        presenceListeners = new CopyOnWriteArrayList();
        profileListeners = new CopyOnWriteArrayList();
        loadListeners = new CopyOnWriteArrayList();
        dataLoadListeners = new CopyOnWriteArrayList();
        statusListeners = new CopyOnWriteArrayList();
        bannerConfigListeners = new CopyOnWriteArrayList();
        clientListeners = new CopyOnWriteArrayList();
        feedOnMediaListeners = new CopyOnWriteArrayList();
        dataListeners = new CopyOnWriteArrayList();
        mediaListeners = new CopyOnWriteArrayList();
        chatListeners = new CopyOnWriteArrayList();
        roomListeners = new CopyOnWriteArrayList();
        configListeners = new CopyOnWriteArrayList();
        prefixUpdateListeners = new CopyOnWriteArrayList();
        loginAnonymousListeners = new CopyOnWriteArrayList();
    }

    /**
     * Runs seven independent checks, one per tab type, and removes the launcher shortcut only for
     * tabs whose flag is off. Enabled tabs are left alone; for example, if only the music flag is
     * off, only the tab_music shortcut id is removed.
     */
    private void removeDisabledTabs(ApplicationController application) {
        if (!application.getValtelixBusiness().isVideoTabEnabled()) {
            ShortcutHelper.removeShortcut(
                    ShortcutHelper.getShortcutId(HomeTabManager.TabType.tab_video),
                    application);
        }
        if (!application.getValtelixBusiness().isMovieTabEnabled()) {
            ShortcutHelper.removeShortcut(
                    ShortcutHelper.getShortcutId(HomeTabManager.TabType.tab_movie),
                    application);
        }
        if (!application.getValtelixBusiness().isMusicTabEnabled()) {
            ShortcutHelper.removeShortcut(
                    ShortcutHelper.getShortcutId(HomeTabManager.TabType.tab_music),
                    application);
        }
        if (!application.getValtelixBusiness().isNewsTabEnabled()) {
            ShortcutHelper.removeShortcut(
                    ShortcutHelper.getShortcutId(HomeTabManager.TabType.tab_news),
                    application);
        }
        if (!application.getValtelixBusiness().isStrangerTabEnabled()) {
            ShortcutHelper.removeShortcut(
                    ShortcutHelper.getShortcutId(HomeTabManager.TabType.tab_stranger),
                    application);
        }
        if (!application.getValtelixBusiness().isHotTabEnabled()) {
            ShortcutHelper.removeShortcut(
                    ShortcutHelper.getShortcutId(HomeTabManager.TabType.tab_hot),
                    application);
        }
        if (!application.getValtelixBusiness().isTiinsTabEnabled()) {
            ShortcutHelper.removeShortcut(
                    ShortcutHelper.getShortcutId(HomeTabManager.TabType.tab_tiins),
                    application);
        }
    }

    /**
     * Synchronized so that two threads racing on the first call cannot each build their own
     * dispatcher and split the listener lists between them.
     */
    public static synchronized AppEventDispatcher getInstance() {
        if (instance == null) {
            instance = new AppEventDispatcher();
        }
        return instance;
    }

    /** Called when the app's data is set up; the listener lists are ready from the constructor on. */
    public void init() {
    }

    /**
     * Tells every TransferReadyListener added through addLoadListener. This is a separate list
     * from the DataLoadListener list used by notifyLoadFinished.
     */
    public void notifyLoadDataComplete() {
        if (loadListeners != null && !loadListeners.isEmpty()) {
            for (Object t : loadListeners) {
                TransferReadyListener listener = (TransferReadyListener) t;
                listener.onTransferReady();
            }
        } else {
            Logger.logVerbose(TAG, "no listener for load data complate");
        }
    }

    /**
     * Unlike most notifiers, an empty media list is silent here and in notifyMediaProgress.
     */
    public void notifyMediaUpdate(DownloadRequest request) {
        if (mediaListeners != null && !mediaListeners.isEmpty()) {
            for (Object t : mediaListeners) {
                DownloadListener listener = (DownloadListener) t;
                listener.onMediaUpdate(request);
            }
        }
    }

    /**
     * Passes the request and all three numbers through unchanged to each listener, in registration
     * order.
     */
    public void notifyMediaProgress(DownloadRequest request, long housekeeping, long progress, int percent) {
        if (mediaListeners != null && !mediaListeners.isEmpty()) {
            for (Object t : mediaListeners) {
                DownloadListener listener = (DownloadListener) t;
                listener.onMediaProgress(request, housekeeping, progress, percent);
            }
        }
    }

    /**
     * Logs an empty list at info level, not verbose like the other notifiers.
     */
    public void notifyLoginAnonymous() {
        if (loginAnonymousListeners != null && !loginAnonymousListeners.isEmpty()) {
            for (Object t : loginAnonymousListeners) {
                LoginHideListener listener = (LoginHideListener) t;
                listener.onLoginAnonymous();
            }
        } else {
            Logger.logInfo(TAG, "no listener for mLoginAnonymousListener");
        }
    }

    /**
     * Shares feedOnMediaListeners with notifyPostFeedSuccess and registerActiveListener, so one
     * registration receives both kinds of feed event.
     */
    public void notifyFeedOnMediaChanged(boolean titleChange, boolean statusChange) {
        if (feedOnMediaListeners != null && !feedOnMediaListeners.isEmpty()) {
            for (Object t : feedOnMediaListeners) {
                FeedPresenceListener listener = (FeedPresenceListener) t;
                listener.onFeedOnMediaChanged(titleChange, statusChange);
            }
        } else {
            Logger.logVerbose(TAG, "no listener for onNotifyFeedOnMedia");
        }
    }

    public void notifyPostFeedSuccess(FeedModelOnMedia newFeed) {
        if (feedOnMediaListeners != null && !feedOnMediaListeners.isEmpty()) {
            for (Object t : feedOnMediaListeners) {
                FeedPresenceListener listener = (FeedPresenceListener) t;
                listener.onPostFeedSuccess(newFeed);
            }
        } else {
            Logger.logVerbose(TAG, "no listener for onPostFeedSuccess");
        }
    }

    /**
     * presenceListeners also serves the roster, contact, contact-list and unsupported-count
     * notifications, so a ChatActionListener gets all of them once it is added. Every listener
     * receives the same list object.
     */
    public void notifyPresenceChanged(ArrayList phoneNumbers) {
        if (presenceListeners != null && !presenceListeners.isEmpty()) {
            for (Object t : presenceListeners) {
                ChatActionListener listener = (ChatActionListener) t;
                listener.onPresenceChanged(phoneNumbers);
            }
        } else {
            Logger.logVerbose(TAG, "no listener for presence changed");
        }
    }

    public void notifyProfileChanged() {
        if (profileListeners != null && !profileListeners.isEmpty()) {
            for (Object t : profileListeners) {
                OnAvatarChangeListener listener = (OnAvatarChangeListener) t;
                listener.onProfileChanged();
            }
        } else {
            Logger.logVerbose(TAG, "no listener for profile changed");
        }
    }

    /**
     * Goes to the profile list, like the avatar, cover and profile-changed events, with the three
     * arguments unchanged.
     */
    public void notifyFacebookRequest(String avatarUrl, String cover, int type) {
        if (profileListeners != null && !profileListeners.isEmpty()) {
            for (Object t : profileListeners) {
                OnAvatarChangeListener listener = (OnAvatarChangeListener) t;
                listener.onFacebookRequest(avatarUrl, cover, type);
            }
        } else {
            Logger.logVerbose(TAG, "no listener for onRequestFacebook changed");
        }
    }

    public void notifyRosterChanged() {
        if (presenceListeners != null && !presenceListeners.isEmpty()) {
            for (Object t : presenceListeners) {
                ChatActionListener listener = (ChatActionListener) t;
                listener.onRosterChanged();
            }
        } else {
            Logger.logVerbose(TAG, "no listener for roster changed");
        }
    }

    public void notifyChatChanged() {
        if (chatListeners != null && !chatListeners.isEmpty()) {
            for (Object t : chatListeners) {
                ChatChangeListener listener = (ChatChangeListener) t;
                listener.onChatChanged();
            }
        }
    }

    /**
     * Every listener receives the same HashSet object, so a change one listener makes to it is
     * seen by the listeners called after it.
     */
    public void notifyPrefixUpdated(HashSet value) {
        if (prefixUpdateListeners != null && !prefixUpdateListeners.isEmpty()) {
            for (Object t : prefixUpdateListeners) {
                RulesDialogFactory.NumberSetCallback listener = (RulesDialogFactory.NumberSetCallback) t;
                listener.onNumbersLoaded(value);
            }
        } else {
            Logger.logVerbose(TAG, "no listener for mPrefixUpdateListThread");
        }
    }

    public void notifyRoomChanged() {
        if (roomListeners != null && !roomListeners.isEmpty()) {
            for (Object t : roomListeners) {
                RoomListener listener = (RoomListener) t;
                listener.onRoomChanged();
            }
        }
    }

    /**
     * The contains check keeps removal of an absent listener a no-op; the same pattern is used by
     * each remove method except removeGeneralListener and removeClientListener.
     */
    public void removeBannerConfigListener(BannerConfigListener listener) {
        if (bannerConfigListeners.contains(listener)) {
            bannerConfigListeners.remove(listener);
        }
    }

    public void removeConfigListener(ConfigChangeListener listener) {
        if (configListeners.contains(listener)) {
            configListeners.remove(listener);
        }
    }

    public void removePresenceListener(ChatActionListener listener) {
        if (presenceListeners.contains(listener)) {
            presenceListeners.remove(listener);
        }
    }

    public void removeMediaListener(DownloadListener downloadListener) {
        if (mediaListeners.contains(downloadListener)) {
            mediaListeners.remove(downloadListener);
        }
    }

    public void removeDataListener(HomeViewModel dataListener) {
        if (dataListeners.contains(dataListener)) {
            dataListeners.remove(dataListener);
        }
    }

    public void removeDataLoadListener(DataLoadListener dataListener) {
        if (dataLoadListeners.contains(dataListener)) {
            dataLoadListeners.remove(dataListener);
        }
    }

    public void removeLoadListener(TransferReadyListener listener) {
        if (loadListeners.contains(listener)) {
            loadListeners.remove(listener);
        }
    }

    public void removeLoginAnonymousListener(LoginHideListener listener) {
        if (loginAnonymousListeners.contains(listener)) {
            loginAnonymousListeners.remove(listener);
        }
    }

    public void removeFeedOnMediaListener(FeedPresenceListener listener) {
        if (feedOnMediaListeners.contains(listener)) {
            feedOnMediaListeners.remove(listener);
        }
    }

    public void removeStatusListener(StatusListener listener) {
        if (statusListeners.contains(listener)) {
            statusListeners.remove(listener);
        }
    }

    public void removeProfileListener(OnAvatarChangeListener listener) {
        if (profileListeners.contains(listener)) {
            profileListeners.remove(listener);
        }
    }

    /**
     * Safe before any general listener was added, because the list may still be null.
     */
    public void removeGeneralListener(GeneralListener listener) {
        if (generalListeners != null) {
            generalListeners.remove(listener);
        }
    }

    /**
     * Each add method skips a listener already present by equals, so registering twice still gives
     * one callback per event, and a single remove drops it.
     */
    public void addBannerConfigListener(BannerConfigListener listener) {
        if (!bannerConfigListeners.contains(listener)) {
            bannerConfigListeners.add(listener);
        }
    }

    public void removePrefixUpdateListener(RulesDialogFactory.NumberSetCallback value) {
        if (prefixUpdateListeners.contains(value)) {
            prefixUpdateListeners.remove(value);
        }
    }

    public void addConfigListener(ConfigChangeListener listener) {
        if (!configListeners.contains(listener)) {
            configListeners.add(listener);
        }
    }

    public void removeRoomListener(RoomListener listener) {
        if (roomListeners.contains(listener)) {
            roomListeners.remove(listener);
        }
    }

    /** A screen that follows contacts' presence and list changes (as addPresenceListener). */
    public void registerStateListener(ChatActionListener listener) {
        addPresenceListener(listener);
    }

    public void unregisterStateListener(ChatActionListener listener) {
        removePresenceListener(listener);
    }

    /** A resumed screen that follows feed presence (as addFeedOnMediaListener). */
    public void registerActiveListener(FeedPresenceListener listener) {
        addFeedOnMediaListener(listener);
    }

    public void unregisterActiveListener(FeedPresenceListener listener) {
        removeFeedOnMediaListener(listener);
    }

    /**
     * Registration is idempotent: calling this twice with the same screen leaves one entry, so one
     * unregisterStateListener is enough.
     */
    public void addPresenceListener(ChatActionListener listener) {
        if (!presenceListeners.contains(listener)) {
            presenceListeners.add(listener);
        }
    }

    /**
     * Only the client list ignores a null argument, here and in addClientListener.
     */
    public void removeClientListener(ClientListener listener) {
        if (listener != null && clientListeners.contains(listener)) {
            clientListeners.remove(listener);
        }
    }

    public void addMediaListener(DownloadListener downloadListener) {
        if (!mediaListeners.contains(downloadListener)) {
            mediaListeners.add(downloadListener);
        }
    }

    /**
     * Returns quietly when no general listener was ever added; no log is written in that case.
     */
    public void notifyGeneralListeners() {
        if (generalListeners == null) {
            return;
        }
        for (Object t : generalListeners) {
            GeneralListener listener = (GeneralListener) t;
            listener.onGeneralChanged();
        }
    }

    public void addDataListener(HomeViewModel dataListener) {
        if (!dataListeners.contains(dataListener)) {
            dataListeners.add(dataListener);
        }
    }

    public void addDataLoadListener(DataLoadListener dataListener) {
        if (!dataLoadListeners.contains(dataListener)) {
            dataLoadListeners.add(dataListener);
        }
    }

    public void addLoadListener(TransferReadyListener listener) {
        if (!loadListeners.contains(listener)) {
            loadListeners.add(listener);
        }
    }

    public void addLoginAnonymousListener(LoginHideListener listener) {
        if (!loginAnonymousListeners.contains(listener)) {
            loginAnonymousListeners.add(listener);
        }
    }

    public void addFeedOnMediaListener(FeedPresenceListener listener) {
        if (!feedOnMediaListeners.contains(listener)) {
            feedOnMediaListeners.add(listener);
        }
    }

    public void addStatusListener(StatusListener listener) {
        if (!statusListeners.contains(listener)) {
            statusListeners.add(listener);
        }
    }

    public void addProfileListener(OnAvatarChangeListener listener) {
        if (!profileListeners.contains(listener)) {
            profileListeners.add(listener);
        }
    }

    /**
     * Synchronized so concurrent first calls create the lazy list only once; otherwise one
     * thread's new list could replace another's and lose its listener.
     */
    public synchronized void addGeneralListener(GeneralListener listener) {
        if (generalListeners == null) {
            generalListeners = new CopyOnWriteArrayList();
        }
        if (!generalListeners.contains(listener)) {
            generalListeners.add(listener);
        }
    }

    public void addPrefixUpdateListener(RulesDialogFactory.NumberSetCallback value) {
        if (!prefixUpdateListeners.contains(value)) {
            prefixUpdateListeners.add(value);
        }
    }

    public void addRoomListener(RoomListener listener) {
        if (!roomListeners.contains(listener)) {
            roomListeners.add(listener);
        }
    }

    public void addClientListener(ClientListener listener) {
        if (listener != null && !clientListeners.contains(listener)) {
            clientListeners.add(listener);
        }
    }

    /**
     * The state value is passed through unchanged to each presence listener.
     */
    public void notifyInitContactListComplete(int state) {
        if (presenceListeners != null && !presenceListeners.isEmpty()) {
            for (Object t : presenceListeners) {
                ChatActionListener listener = (ChatActionListener) t;
                listener.onInitContactListComplete(state);
            }
        } else {
            Logger.logVerbose(TAG, "no listener for initContactListComplate");
        }
    }

    public void notifyAvatarChanged(String avatarUrl) {
        if (profileListeners != null && !profileListeners.isEmpty()) {
            for (Object t : profileListeners) {
                OnAvatarChangeListener listener = (OnAvatarChangeListener) t;
                listener.onAvatarChanged(avatarUrl);
            }
        } else {
            Logger.logVerbose(TAG, "no listener for onAvatar changed");
        }
    }

    public void notifyConfigBackgroundHeaderChanged() {
        if (configListeners != null && !configListeners.isEmpty()) {
            for (Object t : configListeners) {
                ConfigChangeListener listener = (ConfigChangeListener) t;
                listener.onConfigBackgroundHeaderChanged();
            }
        } else {
            Logger.logVerbose(TAG, "no listener for onConfigBackgroundHeaderHomeChange");
        }
    }

    /**
     * The banner list is passed as-is to each listener, so every listener sees the same list
     * object.
     */
    public void notifyConfigBannerChanged(ArrayList configBannerList) {
        if (bannerConfigListeners != null && !bannerConfigListeners.isEmpty()) {
            for (Object t : bannerConfigListeners) {
                BannerConfigListener listener = (BannerConfigListener) t;
                listener.onConfigBannerChanged(configBannerList);
            }
        } else {
            Logger.logVerbose(TAG, "no listener for onConfigBannerChanged");
        }
    }

    public void notifyLoadFinished() {
        if (dataLoadListeners != null && !dataLoadListeners.isEmpty()) {
            for (Object t : dataLoadListeners) {
                DataLoadListener listener = (DataLoadListener) t;
                listener.onLoadFinished();
            }
        } else {
            Logger.logVerbose(TAG, "no listener for load data complate");
        }
    }

    public void notifyConfigForceUpdateHomeChanged() {
        if (configListeners != null && !configListeners.isEmpty()) {
            for (Object t : configListeners) {
                ConfigChangeListener listener = (ConfigChangeListener) t;
                listener.onConfigForceUpdateHomeChanged();
            }
        } else {
            Logger.logVerbose(TAG, "no listener for onConfigForceUpdateHomeChanged");
        }
    }

    public void notifyConfigStickyBannerChanged() {
        if (configListeners != null && !configListeners.isEmpty()) {
            for (Object t : configListeners) {
                ConfigChangeListener listener = (ConfigChangeListener) t;
                listener.onConfigStickyBannerChanged();
            }
        } else {
            Logger.logVerbose(TAG, "no listener for onConfigStickyBannerChanged");
        }
    }

    /**
     * Order matters: the tabs are reloaded before any listener is called. The shortcut cleanup
     * runs after all listeners have run, and it runs even when the list is empty.
     */
    public void notifyConfigTabChanged(ApplicationController application) {
        HomeTabManager.getInstance(application).loadTabs();

        if (configListeners != null && !configListeners.isEmpty()) {
            for (Object t : configListeners) {
                ConfigChangeListener listener = (ConfigChangeListener) t;
                listener.onConfigTabChanged();
            }
        } else {
            Logger.logVerbose(TAG, "no listener for onConfigTabChanged");
        }

        // Shortcut removal is tied to this tab-config event and runs on every call, not only when
        // a flag changes.
        removeDisabledTabs(application);
    }

    public void notifyContactsChanged() {
        if (presenceListeners != null && !presenceListeners.isEmpty()) {
            for (Object t : presenceListeners) {
                ChatActionListener listener = (ChatActionListener) t;
                listener.onContactsChanged();
            }
        } else {
            Logger.logVerbose(TAG, "no listener for contacts changed");
        }
    }

    /**
     * Logs the cover URL on every call, before the listeners are checked.
     */
    public void notifyCoverChanged(String coverUrl) {
        Logger.logVerbose(TAG, "onCoverChange=" + coverUrl);
        if (profileListeners != null && !profileListeners.isEmpty()) {
            for (Object t : profileListeners) {
                OnAvatarChangeListener listener = (OnAvatarChangeListener) t;
                listener.onCoverChanged(coverUrl);
            }
        } else {
            Logger.logVerbose(TAG, "no listener for onCoverChange");
        }
    }

    public void notifyContactsAdded() {
        if (presenceListeners != null && !presenceListeners.isEmpty()) {
            for (Object t : presenceListeners) {
                ChatActionListener listener = (ChatActionListener) t;
                listener.onContactsAdded();
            }
        } else {
            Logger.logVerbose(TAG, "no listener for onContactsAdded");
        }
    }

    public void notifyContactsRefreshed() {
        if (presenceListeners != null && !presenceListeners.isEmpty()) {
            for (Object t : presenceListeners) {
                ChatActionListener listener = (ChatActionListener) t;
                listener.onContactsRefreshed();
            }
        } else {
            Logger.logVerbose(TAG, "no listener for onContactsRefreshed");
        }
    }

    public void notifyContactListReady() {
        if (presenceListeners != null && !presenceListeners.isEmpty()) {
            for (Object t : presenceListeners) {
                ChatActionListener listener = (ChatActionListener) t;
                listener.onContactListReady();
            }
        } else {
            Logger.logVerbose(TAG, "no listener for onContactListReady");
        }
    }

    /**
     * The count goes unchanged to every presence listener; zero is passed on like any other value.
     */
    public void notifyUnsupportedCount(int unsupportedCount) {
        if (presenceListeners != null && !presenceListeners.isEmpty()) {
            for (Object t : presenceListeners) {
                ChatActionListener listener = (ChatActionListener) t;
                listener.onUnsupportedCount(unsupportedCount);
            }
        } else {
            Logger.logVerbose(TAG, "no listener for onUnsupportedCount");
        }
    }
}
