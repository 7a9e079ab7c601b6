/*
 * Builds the app's long-lived managers when the process starts, loads their data on background
 * threads, and hands them to the rest of the app through getters, many of which are extra names
 * for the same field. onCreate sets the static instance, creates the managers and calls initData,
 * which starts InitDataThread to load threads, contacts, music and stickers, then runs the version
 * check and asks for a reconnect. A token login goes from reconnectIfNeeded through connectByToken
 * to connectByTokenWhenDataLoaded. That path waits in WaitLoadDataThread until isDataReady, then
 * logs in on a daemon thread that retries through autoReconnect. Notifications go through
 * notifyWithChannel, whose Android O channel ids are kept in AppPreferences and replaced by
 * deleteOldNotificationChannels so new sound and vibration settings take effect. The analytics
 * helpers forward events to Firebase Analytics and to the Facebook app-events logger once both
 * exist.
 */
package com.jalrolix.mocha.app;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.os.Process;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.AbsListView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.RecyclerView;

import music.MusicStateManager;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.exoplayer2.util.Util;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.broadcast.AlarmReceiver;
import com.jalrolix.mocha.broadcast.HeadsetPlugReceiver;
import com.jalrolix.mocha.broadcast.MiniReceiver;
import com.jalrolix.mocha.broadcast.MySMSBroadcastReceiver;
import com.jalrolix.mocha.broadcast.NetworkReceiver;
import com.jalrolix.mocha.business.AccountBusiness;
import com.jalrolix.mocha.business.AppLockManager;
import com.jalrolix.mocha.business.AvatarBusiness;
import com.jalrolix.mocha.business.BlockListManager;
import com.jalrolix.mocha.business.CallBusiness;
import com.jalrolix.mocha.business.CallHistoryManager;
import com.jalrolix.mocha.business.ChatListener;
import com.jalrolix.mocha.business.ContactBusiness;
import com.jalrolix.mocha.business.ContactObserverManager;
import com.jalrolix.mocha.business.CountryCodeBusiness;
import com.jalrolix.mocha.business.ImageProfileBusiness;
import com.jalrolix.mocha.business.ItemListManager;
import com.jalrolix.mocha.business.ValtelixProfileBusiness;
import com.jalrolix.mocha.business.MediaUploader;
import com.jalrolix.mocha.business.MusicManager;
import com.jalrolix.mocha.business.NotificationSettings;
import com.jalrolix.mocha.business.OnMediaFeedManager;
import com.jalrolix.mocha.business.PresenceBusiness;
import com.jalrolix.mocha.business.PresenceManager;
import com.jalrolix.mocha.business.StickerManager;
import com.jalrolix.mocha.business.StrangerManager;
import com.jalrolix.mocha.business.ThreadBusiness;
import com.jalrolix.mocha.common.api.ApiClient;
import com.jalrolix.mocha.common.utils.AppPreferences;
import com.jalrolix.mocha.helper.AppConstants;
import com.jalrolix.mocha.helper.AppEventDispatcher;
import com.jalrolix.mocha.helper.DialogManager;
import com.jalrolix.mocha.helper.CrashHandler;
import com.jalrolix.mocha.helper.DeviceHelper;
import com.jalrolix.mocha.helper.FileUtils2;
import com.jalrolix.mocha.helper.NetworkHelper;
import com.jalrolix.mocha.helper.PhoneNumberHelper;
import com.jalrolix.mocha.helper.ShortcutHelper;
import com.jalrolix.mocha.helper.SignalStrengthMonitor;
import com.jalrolix.mocha.model.TurnElreRexResponse;
import com.jalrolix.mocha.module.valtelix.model.MediaLogModel;
import com.jalrolix.mocha.util.ListUtils;
import com.jalrolix.mocha.util.Logger;

import image.ImageLoader;
import app.account.AccountManagerHelper;
import app.core.FileBusiness;
import cm.PositionedCrop;
import app.comment.MusicPlayer;
import app.database.MochaDatabaseHelper;
import org.greenrobot.eventbus.EventBus;
import crash.CrashReporter;
import app.inject2.AppComponent;
import app.inject2.AppModule;
import app.inject2.DaggerAppComponent;
import app.callback2.AdvertiseData;
import app.callback2.BadgeListener;
import dbbackup.DbImportController;
import u9.DownloadManager;
import loyalty.LocalCache;
import loyalty.LoyaltyService;
import com.bumptech.glide.Glide;
import app.ui.widget.GlideAbsListScrollListener;
import app.ui.widget.GlideRecyclerScrollListener;
import app.choosenumber.ContactsFragment;
import app.backend.ContactApi;
import zp.BadgeHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The platform creates one instance per process before any activity, service or receiver runs, and
 * onCreate stores it in instance for the static accessors.
 */
public class ApplicationController extends Application {
    private static final String TAG = "ApplicationController";
    /**
     * Set at the very start of onCreate; getInstance and self return null before then, so code
     * running earlier in process start cannot rely on them.
     */
    private static ApplicationController instance;
    /**
     * Android vibration patterns alternate off and on durations in milliseconds, starting with a
     * wait: 300 ms pause, 200 ms vibration, 100 ms pause, then a 10 ms vibration.
     */
    private static final long[] VIBRATE_PATTERN = {300L, 200L, 100L, 10L};
    /**
     * All-zero pattern given to non-silent channels when vibration is off, so no pulse plays.
     */
    private static final long[] NO_VIBRATE_PATTERN = {0L, 0L, 0L, 0L};
    private MochaDatabaseHelper database;
    private PhoneNumberUtil phoneNumberUtil;
    /**
     * The connection that logs in with the account token; created by createBusinessObjects or, if
     * still null, by checkAppVersion, and read by every reconnect method below.
     */
    private response.PresenceManager xmppConnection;
    private PresenceBusiness mediaBusiness;
    private AppLockManager cacheBusiness;
    private AccountBusiness accountBusiness;
    private MusicPlayer sessionManager;
    private CountryCodeBusiness presenceBusiness;
    private BlockListManager threadBusiness;
    private ChatListener valtelixBusiness;
    private ItemListManager groupBusiness;
    private ThreadBusiness messageBusiness;
    private StickerManager mainBusiness;
    private ContactBusiness contactBusiness;
    private AvatarBusiness avatarBusiness;
    private MusicManager pushBusiness;
    private StrangerManager dbBusiness;
    private ValtelixProfileBusiness settingBusiness;
    private OnMediaFeedManager roomBusiness;
    private ImageProfileBusiness stickerBusiness;
    private CallBusiness friendBusiness;
    private MediaUploader mochaBusiness;
    MusicStateManager callbackHandler;
    /**
     * Thread handles; each of the three load threads sets its own field back to null as the last
     * step of run.
     */
    private LoadDataAfterLoginThread loadDataThread;
    private ReloadContactThread reloadContactThread;
    private InitDataThread initDataThread;
    /**
     * Made in onCreate as a screen-bright lock that also wakes the screen; reference counting is
     * off, so one release frees it however many times acquire ran.
     */
    private PowerManager.WakeLock wakeLock = null;

    /**
     * Reassigned from getAccountBusiness at the start of autoReconnect and
     * connectByTokenWhenDataLoaded; the login thread reads the msisdn, token, secret and device id
     * from it.
     */
    private AccountBusiness userDataBusiness;

    private boolean isChangingNumber = false;
    /**
     * True when no app version was stored before this start; onCreate computes it before
     * checkAppVersion can write the version.
     */
    private boolean isFirstLaunch = false;
    /**
     * Keeps registerSmsOtpObserver from registering the SMS receiver twice; cancelSmsRetriever
     * clears it.
     */
    boolean isSmsObserverRegistered;
    private boolean isSmsContentObserverRegistered = false;

    protected String exoCacheDir;
    private AppComponent appComponent;

    private String languageCode = "auto";
    /**
     * True while messageBusiness.loadFromXml runs after a version change, false once it reports
     * done.
     */
    private boolean isLoadingDataState = false;

    private boolean isAppInBackground = false;
    private boolean isNotificationSoundEnabled = false;
    private boolean isContactLoadingEnabled = false;
    private Intent launchIntent;
    /**
     * Notification icon size in pixels, cached by getNotificationIconSize; 0 means not yet
     * computed.
     */
    private int screenDensityCache;
    private int notificationCounter = 0;

    private FileBusiness fileBusiness;
    private DownloadManager downloadManager;
    private LocalCache localCache;
    private Gson gson;

    AppEventsLogger facebookLogger;
    private FirebaseAnalytics firebaseAnalytics;
    private NotificationManager notificationManager;

    /**
     * Built in onCreate from getNotificationIconSize and 0.
     */
    private PositionedCrop positionedCrop;
    private BadgeListener badgeListener;
    private BaseSlidingFragmentActivity currentActivity;
    private int unreadCount = 0;
    private boolean isVoiceCallEnabled;
    private boolean isLoggedOutState = false;

    public boolean isShowElreRex;
    public TurnElreRexResponse elreRex;
    public boolean isElreRexLoaded;
    public ArrayList cachedList;
    /** Set when a Reward tab mission paid reward points (RewardTabFragment). */
    public boolean rewardPointChanged;

    GoogleApiClient googleApiClient;
    /**
     * A single receiver object, so cancelSmsRetriever unregisters the same instance
     * registerSmsOtpObserver registered.
     */
    MySMSBroadcastReceiver smsBroadcastReceiver = new MySMSBroadcastReceiver();

    /**
     * Cached in onCreate; logSelectContentByIds and getStatusBarHeight read it, so they need
     * onCreate to have run.
     */
    private Resources resources;

    /**
     * Replaces most managers with fresh instances, then reloads data through initData.
     * accountBusiness, groupBusiness, avatarBusiness, presenceBusiness, the connection and
     * phoneNumberUtil are kept as they are, and mochaBusiness is created only when missing.
     * Notification settings are reloaded before any manager is rebuilt.
     */
    public void reinitBusinessObjects() {
        NotificationSettings.getInstance(this).loadSettings();
        mediaBusiness = null;
        mediaBusiness = new PresenceBusiness(this);
        cacheBusiness = null;
        cacheBusiness = new AppLockManager(this);
        threadBusiness = null;
        threadBusiness = new BlockListManager(this);
        messageBusiness = null;
        messageBusiness = new ThreadBusiness(this);
        mainBusiness = null;
        mainBusiness = new StickerManager(this);
        contactBusiness = null;
        contactBusiness = new ContactBusiness(this);
        dbBusiness = null;
        dbBusiness = new StrangerManager(this);
        valtelixBusiness = null;
        valtelixBusiness = new ChatListener(this);
        pushBusiness = null;
        pushBusiness = new MusicManager(this);
        settingBusiness = null;
        settingBusiness = new ValtelixProfileBusiness(this);
        roomBusiness = null;
        roomBusiness = new OnMediaFeedManager(this);
        stickerBusiness = null;
        stickerBusiness = new ImageProfileBusiness(this);
        friendBusiness = null;
        friendBusiness = new CallBusiness(this);
        // Call history is emptied along with the managers rebuilt here.
        CallHistoryManager.getInstance().clearHistory();
        sessionManager = null;
        sessionManager = new MusicPlayer(this);
        if (mochaBusiness == null) {
            mochaBusiness = new MediaUploader(this);
        }
        // Clears the presence subscriptions and current user held by PresenceManager so none of
        // them carries into the reload.
        PresenceManager presenceManager = PresenceManager.getInstance(this);
        if (presenceManager != null) {
            presenceManager.clearSubscribeList();
            presenceManager.clearCurrentUser();
        }
        // Starts InitDataThread only if isDataReady reports false on the new managers; otherwise
        // only checkAppVersion runs.
        initData();
    }

    public void initCompatVectors() {
    }

    // Channel ids are stored under the notification type as key
    private void initNotificationChannelIds() {
        // Each call stamps all eight types with the current time, so the new ids differ from any
        // earlier set; deleteOldNotificationChannels relies on this to get channels built with new
        // settings.
        AppPreferences.getInstance().putString("2147483647", buildChannelId(Integer.MAX_VALUE));
        AppPreferences.getInstance().putString("2147483646", buildChannelId(2147483646));
        AppPreferences.getInstance().putString("2147483645", buildChannelId(2147483645));
        AppPreferences.getInstance().putString("2147483644", buildChannelId(2147483644));
        AppPreferences.getInstance().putString("2147483643", buildChannelId(2147483643));
        AppPreferences.getInstance().putString("2147483642", buildChannelId(2147483642));
        AppPreferences.getInstance().putString("2147483641", buildChannelId(2147483641));
        AppPreferences.getInstance().putString("2147483640", buildChannelId(2147483640));
    }

    /**
     * Joins the type and the current time in milliseconds: type 2147483645 at millisecond 5000
     * gives "2147483645_5000".
     */
    private String buildChannelId(int channel) {
        return channel + "_" + System.currentTimeMillis();
    }

    /**
     * Reads the id stored under the type's decimal string and creates and stores one when none is
     * found. A type missing from initNotificationChannelIds, such as 2147483634, therefore gets
     * its id on first use.
     */
    public String getChannelId(int channel) {
        String channelId = (String) AppPreferences.getInstance().getValue("" + channel, String.class);
        if (TextUtils.isEmpty(channelId)) {
            channelId = getOrCreateChannelId(channel);
        }
        return channelId;
    }

    /**
     * Always builds a fresh id and overwrites the one stored for this type.
     */
    private String getOrCreateChannelId(int channel) {
        String channelId = buildChannelId(channel);
        AppPreferences.getInstance().putString("" + channel, channelId);
        return channelId;
    }

    /**
     * Called first in InitDataThread.run, before threadBusiness.loadFromStorage and the thread and
     * contact loads that use these managers.
     */
    private void initBusinessData() {
        valtelixBusiness.init();
        AppEventDispatcher.getInstance().init();
        threadBusiness.initStorage();
        groupBusiness.initStorage();
        messageBusiness.init();
        contactBusiness.initDependencies();
        pushBusiness.init();
        mainBusiness.init();
        dbBusiness.init();
        stickerBusiness.init();
    }

    public static ApplicationController getInstance() {
        return instance;
    }

    /**
     * Startup loader that initData runs at maximum priority. It initializes the managers, loads
     * stored block-list data and message threads, and for a valid account loads contacts, sends
     * unsent messages and notifies listeners. It then loads music and stickers, runs the version
     * check, creates folders and asks for a reconnect.
     */
    private class InitDataThread extends Thread {
        @Override
        public void run() {
            long time0 = System.currentTimeMillis();
            initBusinessData();
            Logger.logVerbose(TAG, "[perform] init business take " + (System.currentTimeMillis() - time0) + " ms");
            threadBusiness.loadFromStorage();
            time0 = System.currentTimeMillis();
            // A new DownloadManager replaces any that getDownloadManager created earlier.
            downloadManager = new DownloadManager(ApplicationController.this);
            // Skipped when threads are already loaded, for example by LoadDataAfterLoginThread.
            if (!messageBusiness.isLoaded()) {
                messageBusiness.loadAllThreads(null);
            }
            Logger.logVerbose(TAG, "[perform] load message take " + (System.currentTimeMillis() - time0) + " ms");
            boolean loggedUser = false;
            // Contacts load and unsent messages go out only for a valid account; loggedUser keeps
            // that result for the contact sync further down.
            if (accountBusiness.isValidAccount()) {
                long time2 = System.currentTimeMillis();
                if (!contactBusiness.isDataLoaded()) {
                    contactBusiness.loadAllContacts();
                }

                Logger.logVerbose(TAG, "[perform] load contact take " + (System.currentTimeMillis() - time2) + " ms");
                messageBusiness.sendUnsentMessages();
                AppEventDispatcher.getInstance().notifyLoadDataComplete();
                loggedUser = true;
            }
            Logger.logVerbose(TAG, "[perform] start xyzMethod");
            time0 = System.currentTimeMillis();
            // Runs for every user, logged in or not: non-contact data, music, item lists and
            // stickers.
            contactBusiness.initNonContacts();
            pushBusiness.refreshMusic();
            groupBusiness.loadItems();

            // Music data is loaded only when the manager reports none.
            if (!pushBusiness.hasMusicData()) {
                pushBusiness.loadMusicData();
            }
            mainBusiness.loadAll();

            // Runs once the managers have loaded. reconnectIfNeeded hands over to
            // WaitLoadDataThread if isDataReady is still false or the app is in the background.
            checkAppVersion();
            createAppDirectories();
            reconnectIfNeeded();

            // Device contacts are synced at most once here and never while a sync is running. If
            // the synced-from-device flag is already set, it is cleared instead of syncing again.
            // Either way unsent messages are retried and listeners notified a second time.
            if (loggedUser && !contactBusiness.isContactSyncing()) {
                if (!contactBusiness.isSyncedFromDevice()) {
                    contactBusiness.syncAllContacts();
                    contactBusiness.initPhoneNumberList();
                } else {
                    contactBusiness.setSyncedFromDevice(false);
                }
                messageBusiness.sendUnsentMessages();
                AppEventDispatcher.getInstance().notifyLoadDataComplete();
            }
            mainBusiness.fetchAllStickers(true);
            valtelixBusiness.setLoadingState(false);
            // The block list is requested from the server unless the pref_get_list_block
            // preference is true.
            if (!sharedPreferences.getBoolean("pref_get_list_block", false))
                ContactApi.getInstance(ApplicationController.this).getBlockList();
            // Removes any notification still showing under id 2147483642 once startup loading
            // ends.
            cancelNotification(2147483642);
            Logger.logVerbose(TAG, "[perform] stop xyzMethod - " + (System.currentTimeMillis() - time0) + " ms");
            // Cleared last, so a non-null field means this run has not finished.
            initDataThread = null;
        }
    }

    /**
     * Posts a notification, first creating its Android O channel from the current ringtone and
     * vibrate settings. getChannelId supplies the id, which changes only when
     * deleteOldNotificationChannels replaces it; creating a channel under an id that already
     * exists does not change its sound or vibration. Synchronized, so concurrent posts create
     * channels one at a time. Failures are logged to CrashReporter, not thrown.
     */
    public synchronized void notifyWithChannel(int id, Notification notification, int channel) {
        try {
            if (notificationManager != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    String channelName = "";
                    // Unknown types fall back to the name "Mocha"; the name is the label users see
                    // for the channel in system settings.
                    switch (channel) {
                        case 2147483643:
                            channelName = "Mocha";
                            break;
                        case 2147483646:
                            channelName = "Music";
                            break;
                        case 2147483647:
                            channelName = "Quick Message";
                            break;
                        case 2147483644:
                            channelName = "Social";
                            break;
                        case 2147483642:
                            channelName = "Call";
                            break;
                        case 2147483645:
                            channelName = "Message";
                            break;
                        case 2147483641:
                            channelName = "Video";
                            break;
                        case 2147483640:
                            channelName = "Deeplink";
                            break;
                        case 2147483634:
                            channelName = "Head Up Call";
                            break;
                        default:
                            channelName = "Mocha";
                            break;
                    }

                    // Looked up on every post; a type with no stored id gets one created here.
                    String channelId = getChannelId(channel);
                    boolean isPlayRingtoneNotification = NotificationSettings.getInstance(this).isRingtone();
                    boolean isVibrateNotification = NotificationSettings.getInstance(this).isVibrate();

                    // Speech content with notification usage; these attributes go with the channel
                    // sound set below.
                    AudioAttributes audioAttributes = new AudioAttributes.Builder()
                            .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                            .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                            .build();

                    // call and music channels stay silent
                    int important = ((isPlayRingtoneNotification || isVibrateNotification) && channel != 2147483642 && channel != 2147483646) ?
                            NotificationManager.IMPORTANCE_HIGH :
                            NotificationManager.IMPORTANCE_LOW;
                    // Example: ringtone off and vibrate on gives IMPORTANCE_HIGH for type
                    // 2147483645, but IMPORTANCE_LOW for 2147483646 with the same settings.
                    NotificationChannel mNotificationChannel = new NotificationChannel(channelId, channelName, important);
                    mNotificationChannel.enableLights(true);
                    // The types named Call and Music get no sound, vibration or badge whatever the
                    // settings; every other type, Head Up Call included, follows them.
                    if (channel == 2147483642 || channel == 2147483646) {
                        mNotificationChannel.enableVibration(false);
                        mNotificationChannel.setSound(null, null);
                        mNotificationChannel.setShowBadge(false);
                        mNotificationChannel.setLightColor(Color.WHITE);
                    } else {
                        mNotificationChannel.enableVibration(isVibrateNotification);
                        mNotificationChannel.setVibrationPattern(isVibrateNotification ? VIBRATE_PATTERN : NO_VIBRATE_PATTERN);
                        // The sound comes from NotificationSettings only when ringtone is on; with
                        // null the channel plays no sound.
                        mNotificationChannel.setSound(isPlayRingtoneNotification ? NotificationSettings.getInstance(this).getNotificationSoundUri() : null, audioAttributes);
                        mNotificationChannel.setShowBadge(true);
                        mNotificationChannel.setLightColor(Color.RED);
                    }
                    notificationManager.createNotificationChannel(mNotificationChannel);
                }
                // Before Android O no channel is needed and the notification is posted directly.
                notificationManager.notify(id, notification);
                Logger.logVerbose(TAG, "notify -- im service" + id);
            } else {
                Logger.logVerbose(TAG, "mNotificationManager not ready, discarding notification");
                logNotificationError("notifyWrapper not ready, discarding notification");
            }
        } catch (Exception e) {
            Logger.logErrorWithThrowable(TAG, "Exception", e);
            logNotificationError("notifyWrapper Exception");
        }
    }

    /**
     * Deletes the channels under both the plain type-number ids and the stored timestamped ids,
     * then stores a fresh id set. The next notifyWithChannel call for each type then creates a new
     * channel with the current settings. Does nothing below Android O. For a type with no stored
     * id, getChannelId creates and stores one here, which is then overwritten.
     */
    public void deleteOldNotificationChannels() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.deleteNotificationChannel("2147483647");
            notificationManager.deleteNotificationChannel("2147483646");
            notificationManager.deleteNotificationChannel("2147483645");
            notificationManager.deleteNotificationChannel("2147483644");
            notificationManager.deleteNotificationChannel("2147483643");
            notificationManager.deleteNotificationChannel("2147483642");
            notificationManager.deleteNotificationChannel("2147483641");
            notificationManager.deleteNotificationChannel("2147483640");

            String channelId = getChannelId(Integer.MAX_VALUE);
            if (!TextUtils.isEmpty(channelId)) {
                notificationManager.deleteNotificationChannel(channelId);
            }

            channelId = getChannelId(2147483646);
            if (!TextUtils.isEmpty(channelId)) {
                notificationManager.deleteNotificationChannel(channelId);
            }
            channelId = getChannelId(2147483645);
            if (!TextUtils.isEmpty(channelId)) {
                notificationManager.deleteNotificationChannel(channelId);
            }
            channelId = getChannelId(2147483644);
            if (!TextUtils.isEmpty(channelId)) {
                notificationManager.deleteNotificationChannel(channelId);
            }
            channelId = getChannelId(2147483643);
            if (!TextUtils.isEmpty(channelId)) {
                notificationManager.deleteNotificationChannel(channelId);
            }
            channelId = getChannelId(2147483642);
            if (!TextUtils.isEmpty(channelId)) {
                notificationManager.deleteNotificationChannel(channelId);
            }
            channelId = getChannelId(2147483641);
            if (!TextUtils.isEmpty(channelId)) {
                notificationManager.deleteNotificationChannel(channelId);
            }
            channelId = getChannelId(2147483640);
            if (!TextUtils.isEmpty(channelId)) {
                notificationManager.deleteNotificationChannel(channelId);
            }

            // New ids are written only after every deletion, so the lookups above still return the
            // old ids.
            initNotificationChannelIds();
        }
    }

    /**
     * Filled by computeScreenSize in onCreate; 0 before then.
     */
    public int getScreenShortSide() {
        return screenShortSide;
    }

    public int getScreenLongSide() {
        return screenLongSide;
    }

    /**
     * The order of steps matters. instance is set first so objects built here can call
     * getInstance. sharedPreferences is assigned before initData because InitDataThread and
     * checkAppVersion read it. The managers are created before initData starts the loader that
     * uses them. isFirstLaunch is read before checkAppVersion can store a version.
     */
    @Override
    public void onCreate() {
        instance = this;
        ShortcutHelper.checkShortcutSupport(this);
        Logger.init(false, this);
        // Dagger builds the app component from AppModule and injects this object; callbackHandler
        // is then taken from the component's cache.
        appComponent = DaggerAppComponent.builder().appModule(new AppModule(this)).build();
        appComponent.injectApplication(this);
        callbackHandler = appComponent.getCache();
        // This is the first call to getNotificationIconSize, so it fills screenDensityCache here.
        positionedCrop = new PositionedCrop(getNotificationIconSize(), 0);
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // One receiver for both screen-on and screen-off broadcasts, registered for the life of
        // the process.
        IntentFilter screenFilter = new IntentFilter();
        screenFilter.addAction(Intent.ACTION_SCREEN_ON);
        screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(new MiniReceiver(), screenFilter);
        Logger.logInfo(TAG, "[perform] onCreate");
        long time0 = System.currentTimeMillis();
        resources = getResources();
        Logger.logInfo(TAG, "[perform] init universal take: " + (System.currentTimeMillis() - time0));
        time0 = System.currentTimeMillis();
        database = MochaDatabaseHelper.getInstance(this);
        Logger.logInfo(TAG, "[perform] init database take: " + (System.currentTimeMillis() - time0));
        time0 = System.currentTimeMillis();
        super.onCreate();
        registerNetworkReceiver();
        registerHeadsetReceiver();
        // Private preferences file used across this class; the -1 default means no app version has
        // been stored yet.
        sharedPreferences = getSharedPreferences("com.jalrolix.reeng.app", Context.MODE_PRIVATE);
        isFirstLaunch = sharedPreferences.getInt("pref_app_version", -1) == -1;
        initAnalytics();
        // Replaces the default handler for uncaught exceptions on every thread of the process.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        Logger.logInfo(TAG, "[perform] init GA and Facebook SDK take: " + (System.currentTimeMillis() - time0));
        time0 = System.currentTimeMillis();
        createBusinessObjects();
        Logger.logInfo(TAG, "[perform] create business  take: " + (System.currentTimeMillis() - time0));
        time0 = System.currentTimeMillis();
        Logger.logInfo(TAG, "[perform] init url config take: " + (System.currentTimeMillis() - time0));
        // Starts InitDataThread; onCreate continues without waiting for it.
        initData();
        alarmReceiver = new AlarmReceiver();
        // Cancels the alarms with request codes 11112 and 11113 on every process start.
        cancelAlarms();
        displayDensity = resources.getDisplayMetrics().density;
        // Screen sides are computed once here; getWidthPixels and getScreenWidth read live metrics
        // instead.
        this.computeScreenSize(this);
        wakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE))
                .newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "screen");
        wakeLock.setReferenceCounted(false);
        // Contact observer registration; startReloadContactThread registers it again.
        ContactObserverManager.getInstance(getApplicationContext()).registerObserver();
        registerSmsOtpObserver();
        exoCacheDir = Util.getUserAgent(this, "ExoPlayerDemo");
        // Signal strength listening starts only when the account asks for it.
        if (accountBusiness.shouldMonitorSignal()) {
            SignalStrengthMonitor.getInstance(this).startListening();
        }
        DialogManager.init(this);
        initCompatVectors();
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        Logger.logInfo(TAG, "[perform] finish onCreate" + (System.currentTimeMillis() - time0));
        // When the Facebook SDK is ready, the logger is created at once and the first-open event
        // is checked.
        if (FacebookSdk.isInitialized()) {
            facebookLogger = AppEventsLogger.newLogger(this);
            logFirstOpenCam();
        } else {
            // the Facebook SDK may still be initializing, retry once shortly after
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // There is only this one retry: if the SDK is still not ready after 800 ms,
                    // facebookLogger stays null and logViewContentEvent and logSelectEvent log
                    // nothing.
                    if (FacebookSdk.isInitialized()) {
                        facebookLogger = AppEventsLogger.newLogger(ApplicationController.this);
                        logFirstOpenCam();
                    }
                }
            }, 800L);
        }
    }

    /**
     * When the device language is non-empty and differs from the stored one, the account language
     * is updated and the phone number list rebuilt. On every configuration change, language or
     * not, an authenticated connection re-sends the token property with NORMAL mode.
     */
    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        String currentLanguage = accountBusiness.getCurrentLanguage();
        String deviceLanguage = accountBusiness.getDeviceLanguage();
        response.PresenceManager.ContentMode contentMode = response.PresenceManager.ContentMode.NORMAL;
        if (!TextUtils.isEmpty(deviceLanguage) && !deviceLanguage.equals(currentLanguage)) {
            accountBusiness.updateLanguage();
            contactBusiness.initPhoneNumberList();
        }
        if (xmppConnection != null && xmppConnection.isAuthenticated()) {
            xmppConnection.updateProperty("token", false, contentMode.VALUE);
        }
    }

    @Override
    public void onLowMemory() {
        Logger.logInfo(TAG, "onLowMemory");
        super.onLowMemory();
    }

    /**
     * Creates each manager only when its field is null, so a repeat call keeps existing instances.
     * accountBusiness is the only one whose init runs here; several others are set up later by
     * initBusinessData on InitDataThread.
     */
    protected void createBusinessObjects() {
        if (xmppConnection == null) {
            xmppConnection = new response.PresenceManager(this);
        }
        if (phoneNumberUtil == null) {
            phoneNumberUtil = PhoneNumberUtil.getInstance();
        }
        if (mediaBusiness == null) {
            mediaBusiness = new PresenceBusiness(this);
        }
        if (cacheBusiness == null) {
            cacheBusiness = new AppLockManager(this);
        }
        if (accountBusiness == null) {
            accountBusiness = new AccountBusiness(this);
            accountBusiness.init();
        }
        if (sessionManager == null) {
            sessionManager = new MusicPlayer(this);
        }
        if (presenceBusiness == null) {
            presenceBusiness = new CountryCodeBusiness(this);
        }
        if (threadBusiness == null) {
            threadBusiness = new BlockListManager(this);
        }
        if (valtelixBusiness == null) {
            valtelixBusiness = new ChatListener(this);
        }
        if (groupBusiness == null) {
            groupBusiness = new ItemListManager(this);
        }
        if (messageBusiness == null) {
            messageBusiness = new ThreadBusiness(this);
        }
        if (mainBusiness == null) {
            mainBusiness = new StickerManager(this);
        }
        if (contactBusiness == null) {
            contactBusiness = new ContactBusiness(this);
        }
        if (avatarBusiness == null) {
            avatarBusiness = new AvatarBusiness(this);
        }
        if (pushBusiness == null) {
            pushBusiness = new MusicManager(this);
        }
        if (dbBusiness == null) {
            dbBusiness = new StrangerManager(this);
        }
        if (settingBusiness == null) {
            settingBusiness = new ValtelixProfileBusiness(this);
        }
        if (roomBusiness == null) {
            roomBusiness = new OnMediaFeedManager(this);
        }
        if (stickerBusiness == null) {
            stickerBusiness = new ImageProfileBusiness(this);
        }
        if (friendBusiness == null) {
            friendBusiness = new CallBusiness(this);
        }

        if (mochaBusiness == null) {
            mochaBusiness = new MediaUploader(this);
        }
    }

    /**
     * When isDataReady is false, starts a new InitDataThread at maximum priority; when data is
     * already loaded, only the version check runs. The previous thread reference is dropped, not
     * stopped.
     */
    private void initData() {
        Logger.logInfo(TAG, "[perform] initData");
        if (!isDataReady()) {
            initDataThread = null;
            initDataThread = new InitDataThread();
            initDataThread.setPriority(Thread.MAX_PRIORITY);
            initDataThread.start();
        } else {
            checkAppVersion();
        }

    }

    // 66 is the current version code of the app
    private void checkAppVersion() {
        // -1 means no version stored. Upgrade example with oldVersion 20: clears the indexed image
        // memory (below 22), clears image memory again (below 1028), sets
        // PREF_FORCE_GET_CONFIG_NOT_DONE (below 149), deletes stored accounts (at most 1218), then
        // reloads messages from XML and reconnects.
        int oldVersion = sharedPreferences.getInt("pref_app_version", -1);
        Logger.logVerbose(TAG, "checkVersionCode oldVersion = " + oldVersion + " ; currentVersion = 66");
        // A first run only records the version, with no cleanup, reload or reconnect.
        if (oldVersion == -1) {
            sharedPreferences.edit().putInt("pref_app_version", 66).apply();
        } else if (oldVersion != 66) {
            if (oldVersion < 18 || oldVersion < 22) {
                ImageLoader.getInstance(getApplicationContext()).clearMemoryInBackgroundIndexed(-1);
            }
            if (oldVersion < 19 || oldVersion < 1028) {
                Logger.logVerbose(TAG, "clearDiskCacheBackgroundDefault");
                ImageLoader.getInstance(getApplicationContext()).clearMemoryInBackground();
            }
            if (oldVersion < 149) {
                sharedPreferences.edit().putBoolean("PREF_FORCE_GET_CONFIG_NOT_DONE", true).apply();
            }
            // The loading state is set, then the new version stored, so this block does not run
            // again on the next start.
            valtelixBusiness.setLoadingState(true);
            sharedPreferences.edit().putInt("pref_app_version", 66).apply();
            if (oldVersion <= 1218) {
                AccountManagerHelper.getInstance(this).deleteAllAccounts();
            }
            // The callbacks drive isLoadingDataState and tell room listeners once loading ends.
            messageBusiness.loadFromXml(new AdvertiseData.LoadCallback() {
                @Override
                public void onLoadAllDone() {
                    Logger.logVerbose(TAG, "onLoadAllDone");
                    isLoadingDataState = false;
                    AppEventDispatcher.getInstance().notifyRoomChanged();
                }

                @Override
                public void onStartLoadData() {
                    Logger.logVerbose(TAG, "onStartLoadData");
                    isLoadingDataState = true;
                }
            });
            // An authenticated connection re-sends the token property with AFTER_UPDATE mode;
            // otherwise authentication starts, with the connection created first if it is missing.
            if (xmppConnection != null && xmppConnection.isAuthenticated()) {
                xmppConnection.updateProperty("token", true,
                        response.PresenceManager.ContentMode.AFTER_UPDATE.VALUE);
            } else {
                if (xmppConnection == null) {
                    xmppConnection = new response.PresenceManager(this);
                }
                xmppConnection.startAuthentication(true);
            }

        }
    }

    /**
     * True only when contacts, message threads and the BlockListManager have all finished loading;
     * WaitLoadDataThread and ReloadContactThread poll it.
     */
    public boolean isDataReady() {
        return contactBusiness.isDataLoaded() && messageBusiness.isLoaded() && threadBusiness.isInitialized();
    }

    /**
     * Creates the root folder and each fixed subfolder when missing and leaves existing ones
     * alone. It then deletes or creates no-media files through FileUtils2, following the
     * show-media notification setting.
     */
    public void createAppDirectories() {
        File root = new File(AppConstants.StoragePaths.rootDir);
        if (!root.exists()) {
            root.mkdirs();
        }
        File rootPro = new File(AppConstants.StoragePaths.rootDir + "/.Profile");
        if (!rootPro.exists()) {
            rootPro.mkdirs();
        }
        File rootAva = new File(AppConstants.StoragePaths.rootDir + "/.Avatar/");
        if (!rootAva.exists()) {
            rootAva.mkdirs();
        }
        File rootImages = new File(AppConstants.StoragePaths.rootDir + "/Mocha Images");
        if (!rootImages.exists()) {
            rootImages.mkdirs();
        }

        File rootThumbs = new File(AppConstants.StoragePaths.rootDir + "/.cpthumbs");
        if (!rootThumbs.exists()) {
            rootThumbs.mkdirs();
        }

        File rootVoiceMails = new File(AppConstants.StoragePaths.rootDir + "/.Voicemails");
        if (!rootVoiceMails.exists()) {
            rootVoiceMails.mkdirs();
        }
        File rootStickers = new File(AppConstants.StoragePaths.rootDir + "/.Sticker/");
        if (!rootStickers.exists()) {
            rootStickers.mkdirs();
        }

        File rootVideos = new File(AppConstants.StoragePaths.rootDir + "/Mocha Videos");
        if (!rootVideos.exists()) {
            rootVideos.mkdirs();
        }

        File rootCache = new File(AppConstants.StoragePaths.rootDir + "/.Cache");
        if (!rootCache.exists()) {
            rootCache.mkdirs();
        }

        File rootGif = new File(AppConstants.StoragePaths.rootDir + "/.Gif");
        if (!rootGif.exists()) {
            rootGif.mkdirs();
        }

        File rootDownload = new File(AppConstants.StoragePaths.rootDir + "/Downloads");
        if (!rootDownload.exists()) {
            rootDownload.mkdirs();
        }

        NotificationSettings settings = NotificationSettings.getInstance(getApplicationContext());
        if (settings.isShowMedia()) {
            FileUtils2.deleteNomediaFiles(this);
        } else {
            FileUtils2.createNomediaFiles(this);
        }
    }

    /**
     * Creates the cache directory if it does not exist.
     */
    public void createCacheDirectory() {
        // Same create-if-missing step as createAppDirectories, for the separate cache path.
        File dir = new File(AppConstants.StoragePaths.cacheDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    /**
     * Needs both SDK loggers and an account with isSignalMonitorEnabled true; otherwise nothing is
     * logged. The login start, complete and fail names are logged once per SDK under their own
     * name. Any other name is logged twice per SDK: as a VIEW_ITEM with the name as item, and
     * under its own name.
     */
    public void logViewContentEvent(String name) {
        if (TextUtils.isEmpty(name)) return;
        if (facebookLogger != null && firebaseAnalytics != null && accountBusiness != null && accountBusiness.isSignalMonitorEnabled()) {
            Bundle params = new Bundle();
            Bundle bundle = new Bundle();
            if (name.equals(getString(R.string.c_login_start)) || name.equals(getString(R.string.c_login_complete)) || name.equals(getString(R.string.c_login_fail))) {
                firebaseAnalytics.logEvent(name, params);
                facebookLogger.logEvent(name);
            } else {
                params.putString(FirebaseAnalytics.Param.ITEM_NAME, name);
                firebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, params);
                bundle.putString("item_name", name);
                facebookLogger.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, bundle);
                firebaseAnalytics.logEvent(name, params);
                facebookLogger.logEvent(name);
            }
        }
    }

    /**
     * Relies on firebaseAnalytics, which initAnalytics sets in onCreate.
     */
    public void logExceptionEvent(String message, boolean fatal) {
        Bundle bundle = new Bundle();
        bundle.putString("message", message);
        bundle.putBoolean("isFatal", fatal);
        firebaseAnalytics.logEvent("Exception", bundle);
    }

    public void logTimedEvent(final String event, final String baseOn, final long duration) {
    }

    /**
     * Any empty argument skips logging; the label parameter is always sent empty.
     */
    public void logKeyValueEvent(String key, String value, String event) {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value) || TextUtils.isEmpty(event))
            return;
        Logger.logVerbose(TAG, "key: " + key + " value: " + value + " eventname: " + event);
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, key);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, value);
        bundle.putString("label", "");
        firebaseAnalytics.logEvent(event, bundle);
    }

    /**
     * Resolves three string resource ids and logs them as one SELECT_CONTENT event; Resources
     * throws NotFoundException for an id it does not know.
     */
    public void logSelectContentByIds(int itemCategoryId, int itemNameId, int labelId) {
        String itemCategory = resources.getString(itemCategoryId);
        String itemName = resources.getString(itemNameId);
        String label = resources.getString(labelId);
        logSelectContent(itemCategory, itemName, label);
    }

    public void logSelectContent(String itemCategory, String itemName, String label) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, itemCategory);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, itemName);
        bundle.putString("label", label);
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    /**
     * Logged with no parameters, and only once both loggers exist.
     */
    public void logSelectEvent(String itemName) {
        if (facebookLogger != null && firebaseAnalytics != null) {
            Bundle bundle = new Bundle();
            firebaseAnalytics.logEvent(itemName, bundle);
            facebookLogger.logEvent(itemName);
        }
    }

    /**
     * Reads the unread message count and pushes it to the launcher badge and to the registered
     * listener, if there is one.
     */
    public void updateCountNotificationIcon() {
        int unReadCount = messageBusiness.getUnreadMessageCount();
        Logger.logVerbose(TAG, "updateCountNotificationIcon: " + unReadCount);
        BadgeHelper.setBadgeCount(this, unReadCount);
        if (badgeListener != null) {
            badgeListener.setBadgeCount(unReadCount);
        }
    }

    /**
     * Only one listener is kept; setting a new one replaces the previous, and null removes it.
     */
    public void setBadgeListener(BadgeListener callback) {
        badgeListener = callback;
    }

    private void initAnalytics() {
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
    }

    ApiClient apiClient = new ApiClient();

    public ApiClient getApiClient() {
        return apiClient;
    }

    private int screenLongSide;
    private int screenShortSide;

    /**
     * Screen density from the display metrics, set in onCreate; 1.0 before then.
     */
    public double getDisplayDensity() {
        return displayDensity;
    }

    private double displayDensity = 1.0;

    /**
     * Orders width and height so the result does not depend on orientation: 1080 by 2340 and 2340
     * by 1080 both give short side 1080 and long side 2340.
     */
    private void computeScreenSize(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
        int w = dm.widthPixels;
        int h = dm.heightPixels;
        if (w > h) {
            screenShortSide = h;
            screenLongSide = w;
        } else {
            screenShortSide = w;
            screenLongSide = h;
        }
    }

    /**
     * Acquires only when not already held; with counting off, one matching releaseWakeLock always
     * frees it.
     */
    public void acquireWakeLock() {
        PowerManager.WakeLock wakelockTemp = wakeLock;
        if (wakelockTemp != null && !wakelockTemp.isHeld()) {
            wakeLock.acquire();
            Logger.logVerbose(TAG, "wakeLockAcquire");
        }
    }

    /**
     * Releases only a held lock, so an extra call does nothing.
     */
    public void releaseWakeLock() {
        PowerManager.WakeLock wakelockTemp = wakeLock;
        if (wakelockTemp != null && wakelockTemp.isHeld()) {
            wakeLock.release();
            Logger.logVerbose(TAG, "wakeLockRelease");
        }
    }

    public response.PresenceManager getXmppConnection() {
        return xmppConnection;
    }

    /** The XMPP connection, as getXmppConnection(). */
    public response.PresenceManager getConnectionManager() {
        return getXmppConnection();
    }

    /**
     * Static flag set just before the login thread starts and cleared inside it before
     * autoReconnect. Only one login thread runs at a time, yet the retry path can still start the
     * next one.
     */
    private static boolean isReconnectThreadRunning = false;

    /**
     * The last value passed to connectByToken, reused when WaitLoadDataThread resumes the connect.
     */
    private boolean shouldAutoReconnect = true;

    /**
     * Polls isDataReady every 150 ms, then connects with the remembered shouldAutoReconnect. The
     * field is cleared before connecting so a later call can start another waiter. Interrupts are
     * logged and the polling goes on.
     */
    private class WaitLoadDataThread extends Thread {
        @Override
        public void run() {
            Logger.logDebug(TAG, "[] waiting for LoadData");
            while (!isDataReady()) {
                try {
                    Thread.sleep(150);
                } catch (InterruptedException e) {
                    Logger.logErrorWithThrowable(TAG, "Exception", e);
                }
            }
            waitLoadDataThread = null;
            connectByTokenWhenDataLoaded(shouldAutoReconnect);
        }
    }

    /**
     * Callers start a waiter only while this is null, so at most one waits at a time.
     */
    private Thread waitLoadDataThread;

    /**
     * In the background, or before data is ready, starts a daemon waiter instead of connecting;
     * the waiter connects once data is ready, whether or not the app is still in the background.
     */
    private void reconnectIfForeground() {
        if (getPresenceBusiness().isBackground() || !isDataReady()) {
            Logger.logDebug(TAG, "app is background --> not reconnect: " + getPresenceBusiness().isBackground() + " isDataReady: " + isDataReady());
            if (waitLoadDataThread == null) {
                waitLoadDataThread = new WaitLoadDataThread();
                waitLoadDataThread.setDaemon(true);
                waitLoadDataThread.start();
            }
        } else {
            Logger.logDebug(TAG, "app is foreground --> call reconnect ");
            reconnect();
        }
    }

    /**
     * Connects with the auto-reconnect flag set, so connectByTokenWhenDataLoaded returns early
     * when there is no network.
     */
    public synchronized void reconnect() {
        connectByToken(true);
    }

    /**
     * Consecutive failed logins; reset only when autoReconnect finds the connection authenticated.
     */
    private int reconnectAttempts = 0;

    /**
     * The login thread calls this after each attempt. On failure it counts the attempt and, while
     * shouldReconnect holds and fewer than 6 have failed, waits 100 ms and tries again. Failures 1
     * to 5 each trigger a retry and the sixth ends the chain. The count resets only on success, so
     * after the chain ends a later failure also ends without a retry.
     */
    private void autoReconnect(final boolean shouldAutoReconnect) {
        xmppConnection = getXmppConnection();
        userDataBusiness = getAccountBusiness();

        if (xmppConnection != null && xmppConnection.isAuthenticated()) {
            reconnectAttempts = 0;
        } else {
            reconnectAttempts++;
            if (userDataBusiness.shouldReconnect() && reconnectAttempts < 6) {
                if (xmppConnection != null && !xmppConnection.isAuthenticated()) {
                    try {
                        Thread.sleep(100);
                    } catch (Exception ex) {
                        Logger.logErrorWithThrowable(TAG, "Exception", ex);
                    }
                    Logger.logConditional(TAG, "AutoReconnect reconnect : " + reconnectAttempts, true);
                    connectByToken(shouldAutoReconnect);
                }
            }

        }
    }

    /**
     * Entry point for a token login. Returns silently during logout, a number change or a database
     * restore. With an invalid account it only logs; before data is ready it starts a waiter that
     * connects later; otherwise it connects now. The flag is stored before these branches so a
     * waiter uses the same value.
     */
    public synchronized void connectByToken(boolean shouldAutoReconnect) {
        if (getAccountBusiness().isLogoutInProgress()) {
            return;
        }
        if (getAccountBusiness().isProcessingChangeNumber()) {
            Logger.logWarning(TAG, "connectByToken isProcessingChangeNumber");
            return;
        }
        if (DbImportController.isRestoring()) {
            // a database restore is running, skip reconnecting
            return;
        }
        Logger.logConditional(TAG, "connectByToken", true);
        this.shouldAutoReconnect = shouldAutoReconnect;
        if (getAccountBusiness() != null && !getAccountBusiness().isValidAccount()) {
            Logger.logConditional(TAG, "connectByToken  !isValidAccount", true);
        } else if (!isDataReady()) {
            Logger.logConditional(TAG, "connectByToken  !isDataReady", true);
            if (waitLoadDataThread == null) {
                waitLoadDataThread = new WaitLoadDataThread();
                waitLoadDataThread.setDaemon(true);
                waitLoadDataThread.start();
            }
        } else {
            connectByTokenWhenDataLoaded(shouldAutoReconnect);
        }


    }

    /**
     * Repeats the logout and restore checks, since a waiter can reach this long after
     * connectByToken. It then needs a network when shouldAutoReconnect is true, a connection,
     * shouldReconnect, a valid account, no running login thread and no authenticated session.
     */
    private synchronized void connectByTokenWhenDataLoaded(final boolean shouldAutoReconnect) {
        if (getAccountBusiness().isLogoutInProgress()) {
            return;
        }
        if (DbImportController.isRestoring()) {
            // a database restore is running, skip reconnecting
            return;
        }
        Logger.logConditional(TAG, "connectByTokenWhenDataLoaded: "
                + NetworkHelper.isNetworkAvailable(this), true);
        xmppConnection = getXmppConnection();
        userDataBusiness = getAccountBusiness();

        // Example: reconnect passes true, so with no network this returns; a call with false skips
        // the network check.
        if (shouldAutoReconnect && !NetworkHelper.isNetworkAvailable(this)) {
            Logger.logConditional(TAG, "network not available --> not reconnect", true);
            return;
        }

        if (!userDataBusiness.shouldReconnect() || xmppConnection == null) {
            Logger.logConditional(TAG, "revision not valid --> not reconnect: " + (xmppConnection == null), true);
            return;
        }
        if (!userDataBusiness.isValidAccount()) {
            Logger.logConditional(TAG, "account not valid --> not reconnect", true);
            return;
        }

        // skip while a reconnect thread is running or the connection is already authenticated
        if (isReconnectThreadRunning
                || xmppConnection.isAuthenticated()) {
            Logger.logConditional(TAG, "not connectByTokenWhenDataLoaded because " +
                    " isReconnectThreadRunning: " + isReconnectThreadRunning +
                    " isAuthenticated: " + xmppConnection.isAuthenticated(), true);
            return;
        }

        // Background-priority login with the msisdn, token, secret and device id;
        // prepareConnection runs before each connect.
        Thread threadA = new Thread(new Runnable() {
            @Override
            public void run() {
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                long time1 = System.currentTimeMillis();

                Logger.logDebug(TAG, "[] Start A thread call connectByToken ");

                if (xmppConnection != null) {
                    response.PresenceManager.prepareConnection();
                    xmppConnection.connectWithToken(ApplicationController.this,
                            userDataBusiness.getMsisdn(),
                            userDataBusiness.getToken(),
                            userDataBusiness.getSecret(),
                            userDataBusiness.getDeviceInfo().getDeviceId());

                    long time2 = System.currentTimeMillis();
                    Logger.logDebug(TAG, "[] End the thread call connectByToken take " + (time2 - time1) + " ms");
                }
                // Cleared before autoReconnect, so the retry it may start is not blocked by this
                // thread's own flag.
                isReconnectThreadRunning = false;
                autoReconnect(shouldAutoReconnect);
            }
        });
        threadA.setDaemon(true);
        // Set before start, so a second caller in between already sees a running thread.
        isReconnectThreadRunning = true;
        threadA.start();
    }

    public void reconnectIfNeeded() {
        reconnectIfForeground();
    }

    /**
     * Ignored until onCreate has the notification manager.
     */
    public void cancelNotification(int threadId) {
        if (notificationManager != null) {
            notificationManager.cancel(threadId);
        }
    }

    public void setVoiceCallEnabled(boolean isVoiceCallEnabled) {
        this.isVoiceCallEnabled = isVoiceCallEnabled;
    }

    public void setSmsObserverRegistered(boolean isSmsObserverRegistered) {
        this.isSmsObserverRegistered = isSmsObserverRegistered;
    }

    /**
     * Logs the first-open event only when the default region is KH and the PREF_FIRST_OPEN_CAM
     * flag is unset; the flag is then set so it is not logged again.
     */
    private void logFirstOpenCam() {
        if (!sharedPreferences.getBoolean("PREF_FIRST_OPEN_CAM", false)
                && "KH".equalsIgnoreCase(PhoneNumberHelper.getInstance().getDefaultRegion(this))) {
            logSelectEvent(getResources().getString(R.string.c_first_open));
            sharedPreferences.edit().putBoolean("PREF_FIRST_OPEN_CAM", true).apply();
        }
    }

    public void resetBadgeCount() {
        BadgeHelper.setBadgeCount(this, 0);
    }

    /**
     * Starts the SMS Retriever and registers the broadcast receiver for its result. The flag is
     * set only after registration succeeds, so an exception leaves it false and a later call tries
     * again. Errors are logged, not thrown.
     */
    public void registerSmsOtpObserver() {
        try {
            if (isSmsObserverRegistered) {
                return;
            }
            // The credentials API client is built once and reused by later calls.
            if (googleApiClient == null) {
                googleApiClient = new GoogleApiClient.Builder(this)
                        .addApi(Auth.CREDENTIALS_API)
                        .build();
            }
            registerSmsRetriever();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(SmsRetriever.SMS_RETRIEVED_ACTION);
            ListUtils.registerReceiver(this, smsBroadcastReceiver, intentFilter);
            isSmsObserverRegistered = true;
        } catch (Exception e) {
            Logger.logErrorMessage(TAG, "Error registerSmsOTPObserver");
        }
    }

    private void registerSmsRetriever() {
        Task<Void> task = SmsRetriever.getClient(this).startSmsRetriever();
        task.addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {

            }
        });

        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {

            }
        });
    }

    private HeadsetPlugReceiver headsetPlugReceiver;

    /**
     * Registers one receiver for every action HeadsetPlugReceiver.getActions lists.
     */
    private void registerHeadsetReceiver() {
        headsetPlugReceiver = new HeadsetPlugReceiver();
        IntentFilter filter = new IntentFilter();
        String[] actions = HeadsetPlugReceiver.getActions();
        for (String action : actions) {
            filter.addAction(action);
        }
        ListUtils.registerReceiver(this, headsetPlugReceiver, filter);
    }

    /**
     * Exceptions from startService, such as those thrown when a background start is not allowed,
     * are logged rather than passed on.
     */
    public void startIMService() {
        try {
            startService(new Intent(this, IMService.class));
        } catch (Exception e) {
            Logger.logError(TAG, e);
        }
    }

    /**
     * The connectivity receiver is registered only when DeviceHelper reports the device
     * network-capable.
     */
    private void registerNetworkReceiver() {
        if (DeviceHelper.isNetworkCapable()) {
            ListUtils.registerReceiver(this, new NetworkReceiver(),
                    new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    public boolean isNotificationSoundEnabled() {
        return isNotificationSoundEnabled;
    }

    public void setNotificationSoundEnabled(boolean notificationSoundEnabled) {
        this.isNotificationSoundEnabled = notificationSoundEnabled;
    }

    public boolean isLoggedOutState() {
        return isLoggedOutState;
    }

    public void setLoggedOutState(boolean loggedOutState) {
        this.isLoggedOutState = loggedOutState;
    }

    /**
     * Looks up the platform status_bar_height dimension by name; returns 0 when the platform does
     * not define it.
     */
    public int getStatusBarHeight() {
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
    }

    public BaseSlidingFragmentActivity getCurrentActivity() {
        return currentActivity;
    }

    public void setCurrentActivity(BaseSlidingFragmentActivity currentActivity) {
        this.currentActivity = currentActivity;
    }

    /**
     * Clears the content-observer flag; cancelSmsRetriever and onTerminate call it.
     */
    public void unregisterSmsObserver() {
        try {
            isSmsContentObserverRegistered = false;
        } catch (SecurityException sec) {
            Logger.logErrorMessage(TAG, "unRegisterSmsObserver: " + sec);
        } catch (RuntimeException e) {
            Logger.logErrorMessage(TAG, "unRegisterSmsObserver: " + e);
        }
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    private AlarmReceiver alarmReceiver;

    /**
     * The null check covers a call made before onCreate creates alarmReceiver.
     */
    private void cancelAlarms() {
        AlarmReceiver receiver = alarmReceiver;
        if (receiver != null) {
            receiver.cancelAlarm(this, 11112);
            alarmReceiver.cancelAlarm(this, 11113);
        }
    }

    /**
     * Created on first use; InitDataThread also assigns one, replacing any made here earlier.
     */
    public DownloadManager getDownloadManager() {
        if (downloadManager == null) {
            downloadManager = new DownloadManager(this);
        }
        return downloadManager;
    }


    /**
     * Android calls onTerminate only in emulated processes, never on real devices, so this cleanup
     * cannot be counted on.
     */
    @Override
    public void onTerminate() {
        Logger.logInfo(TAG, "onTerminate");
        ContactObserverManager.getInstance(this).unregisterObserver();
        unregisterSmsObserver();
        super.onTerminate();
    }

    public void setLaunchIntent(Intent launchIntent) {
        this.launchIntent = launchIntent;
    }

    public Intent getLaunchIntent() {
        return launchIntent;
    }

    private ExecutorService executorService;

    /**
     * Created on first call with availableProcessors plus 2 threads, for example 10 on an 8-core
     * device, and kept for the life of the process.
     */
    public ExecutorService getExecutorService() {
        if (executorService == null) {
            executorService = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors() + 2);
        }
        return executorService;
    }

    public ChatListener getValtelixBusiness() {
        return valtelixBusiness;
    }

    /** The server configuration business, as getValtelixBusiness(). */
    public ChatListener getConfigBusiness() {
        return valtelixBusiness;
    }

    public BlockListManager getBlockListManager() {
        return threadBusiness;
    }

    public CallBusiness getFriendBusiness() {
        return friendBusiness;
    }

    public ThreadBusiness getMessageBusiness() {
        return messageBusiness;
    }

    public ItemListManager getGroupBusiness() {
        return groupBusiness;
    }

    public ContactBusiness getContactBusiness() {
        return contactBusiness;
    }

    public AppLockManager getAppLockManager() {
        return cacheBusiness;
    }

    /**
     * Lazily takes the PhoneNumberUtil singleton if createBusinessObjects has not set it yet.
     */
    public PhoneNumberUtil getPhoneNumberUtil() {
        if (phoneNumberUtil == null) {
            phoneNumberUtil = PhoneNumberUtil.getInstance();
        }
        return phoneNumberUtil;
    }

    public PresenceBusiness getPresenceBusiness() {
        return mediaBusiness;
    }

    public AccountBusiness getAccountBusiness() {
        return accountBusiness;
    }

    public MusicPlayer getSessionManager() {
        return sessionManager;
    }

    public CountryCodeBusiness getPresenceBusinessRef() {
        return presenceBusiness;
    }

    /**
     * This getter returns the OnMediaFeedManager and getRoomBusiness returns the
     * ValtelixProfileBusiness; callers get the type in the signature, whatever the name suggests.
     */
    public OnMediaFeedManager getStickerBusiness() {
        return roomBusiness;
    }

    public ValtelixProfileBusiness getRoomBusiness() {
        return settingBusiness;
    }

    public ImageProfileBusiness getSettingBusiness() {
        return stickerBusiness;
    }

    public StickerManager getMainBusiness() {
        return mainBusiness;
    }

    public MusicManager getPushBusiness() {
        return pushBusiness;
    }

    public AvatarBusiness getGroupFacade() {
        return avatarBusiness;
    }

    public StrangerManager getDbBusiness() {
        return dbBusiness;
    }

    public MediaUploader getMochaBusiness() {
        return mochaBusiness;
    }

    public MochaDatabaseHelper getDatabase() {
        return database;
    }

    public AppComponent getAppComponent() {
        return appComponent;
    }

    public PositionedCrop getPositionedCrop() {
        return positionedCrop;
    }

    public MusicStateManager getMusicStateManager() {
        return callbackHandler;
    }

    /**
     * LocalCache, Gson and FileBusiness are each created on first request and reused after that.
     */
    public LocalCache getLocalCache() {
        if (localCache == null) {
            localCache = new LocalCache();
        }
        return localCache;
    }

    public Gson getGson() {
        if (gson == null) {
            gson = new Gson();
        }
        return gson;
    }

    public boolean isLoadingDataState() {
        return isLoadingDataState;
    }

    public SharedPreferences getSharedPreferences2() {
        return sharedPreferences;
    }

    /**
     * Assigned in onCreate; getPreferences and getSharedPreferences2 return null before then.
     */
    private SharedPreferences sharedPreferences;

    public FileBusiness getFileBusiness() {
        if (fileBusiness == null) {
            fileBusiness = new FileBusiness(this);
        }
        return fileBusiness;
    }

    /**
     * Both crash-report helpers go through the CrashReporter singleton for this context.
     */
    public void flushCrashReports() {
        CrashReporter.getInstance(this).flush();
    }

    public void logNotificationError(String message) {
        CrashReporter.getInstance(this).logMessage(message);
    }

    public boolean isSupported() {
        return true;
    }

    public void setChangingNumber(boolean isChangingNumber) {
        this.isChangingNumber = isChangingNumber;
    }

    public boolean isChangingNumber() {
        return isChangingNumber;
    }

    public boolean isFirstLaunch() {
        return isFirstLaunch;
    }

    public void setFirstLaunch(boolean isFirstLaunch) {
        this.isFirstLaunch = isFirstLaunch;
    }

    public boolean isContactLoadingEnabled() {
        return isContactLoadingEnabled;
    }

    public boolean isVoiceCallEnabled() {
        return isVoiceCallEnabled;
    }

    private static MediaLogModel mediaLogModel;

    public static MediaLogModel getMediaLogModel() {
        return mediaLogModel;
    }

    public static void setMediaLogModel(MediaLogModel mediaLogModel) {
        ApplicationController.mediaLogModel = mediaLogModel;
    }

    /**
     * Starts a new LoadDataAfterLoginThread at maximum priority on each call; an earlier one still
     * running is not stopped.
     */
    public void startLoadDataThread() {
        loadDataThread = null;
        loadDataThread = new LoadDataAfterLoginThread();
        loadDataThread.setPriority(Thread.MAX_PRIORITY);
        loadDataThread.start();
    }

    /**
     * Starts a new ReloadContactThread, then registers the contact observer again.
     */
    public void startReloadContactThread() {
        reloadContactThread = null;
        reloadContactThread = new ReloadContactThread();
        reloadContactThread.setPriority(Thread.MAX_PRIORITY);
        reloadContactThread.start();
        ContactObserverManager.getInstance(getApplicationContext()).registerObserver();
    }

    /**
     * Loads contacts (init, load and server fetch) and message threads when they are not loaded
     * yet. It then sends unsent messages, refreshes music and stickers, loads configuration and
     * fetches the block list. Listeners are notified after the messages and again at the end, and
     * ContactsFragment's ContactReloadEvent is posted on the default EventBus.
     */
    private class LoadDataAfterLoginThread extends Thread {
        @Override
        public void run() {
            Logger.logVerbose(TAG, "[perform] start LoadDataAfterLoginThread");
            long time0 = System.currentTimeMillis();

            if (!contactBusiness.isDataLoaded()) {
                contactBusiness.initDependencies();
                contactBusiness.loadAllContacts();
                contactBusiness.fetchAllContacts();
            }

            Logger.logVerbose(TAG, "[perform] load contact take " + (System.currentTimeMillis() - time0) + " ms");
            time0 = System.currentTimeMillis();

            if (!messageBusiness.isLoaded()) {
                messageBusiness.init();
                messageBusiness.loadAllThreads(null);
            }
            Logger.logVerbose(TAG, "[perform] load message take " + (System.currentTimeMillis() - time0) + " ms");
            messageBusiness.sendUnsentMessages();
            AppEventDispatcher.getInstance().notifyLoadDataComplete();
            pushBusiness.refreshMusic();
            mainBusiness.fetchAllStickers(true);
            valtelixBusiness.loadData();
            valtelixBusiness.setLoadingState(true);

            Logger.logVerbose(TAG, "[perform] stop LoadDataAfterLoginThread - "
            );
            loadDataThread = null;
            ContactApi.getInstance(ApplicationController.this).getBlockList();
            AppEventDispatcher.getInstance().notifyLoadDataComplete();
            EventBus.getDefault().post(new ContactsFragment.ContactReloadEvent());
        }
    }

    /**
     * Polls isDataReady every 200 ms. Then, for a valid account, it reloads contacts, retries
     * unsent messages, notifies listeners and calls clearSessionIfLoggedIn.
     */
    private class ReloadContactThread extends Thread {
        @Override
        public void run() {
            Logger.logVerbose(TAG, "[perform] start ReLoadContactAfterPermissionsResult - ");
            while (!isDataReady()) {
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    Logger.logErrorWithThrowable(TAG, "Exception", e);
                }
            }
            if (accountBusiness.isValidAccount()) {
                contactBusiness.loadAllContacts();
                messageBusiness.sendUnsentMessages();
                AppEventDispatcher.getInstance().notifyLoadDataComplete();
                AccountManagerHelper.getInstance(ApplicationController.this).clearSessionIfLoggedIn();
            }
            reloadContactThread = null;
        }
    }

    /**
     * Both scroll listeners are built with the two flags false and wrap the caller's own listener.
     */
    public GlideAbsListScrollListener createListScrollListener(
            AbsListView.OnScrollListener scrollListener) {
        return new GlideAbsListScrollListener(this, false,
                false, scrollListener);
    }

    public GlideRecyclerScrollListener createRecyclerScrollListener
            (RecyclerView.OnScrollListener scrollListener) {
        return new GlideRecyclerScrollListener(this, false,
                false, scrollListener);
    }

    /**
     * 10 dp converted to pixels by ListUtils.dpToPixels on first call and cached; 0 marks not yet
     * computed.
     */
    public int getNotificationIconSize() {
        if (screenDensityCache == 0) {
            screenDensityCache = ListUtils.dpToPixels(10.0f);
        }
        return screenDensityCache;
    }

    // ---- the names the rest of the app reaches the managers by ----

    /** The lucky-box turn the ElreRex dialog last fetched, kept for the process. */
    public TurnElreRexResponse elreRexTurn;
    /** Set when the kept turn must be fetched again before it is shown. */
    public boolean elreRexTurnOutdated;
    /** Set while a web page was opened from a game, so closing it returns to the game. */
    public boolean openedFromGame;
    /** Set when a deep link opened a web game. */
    public boolean openedWebGame;
    private boolean isVideoResize219;
    private boolean isLoadedMovieCategory;
    private LoyaltyService loyaltyService;

    /**
     * Same static instance as getInstance, null before onCreate.
     */
    public static ApplicationController self() {
        return instance;
    }

    /** Decodes and caches contact status texts (see StatusHelper). */
    public com.jalrolix.mocha.helper.StatusHelper getStatusHelper() {
        return com.jalrolix.mocha.helper.StatusHelper.getInstance(this);
    }

    /** The app component: the video, channel and music services shared by the screens. */
    /** The app's dependency component, as the video, channel and push screens name it. */
    public AppComponent getPushFacade() {
        return appComponent;
    }

    /**
     * getApiManager through getMediaComponent are more names for the same appComponent.
     */
    public AppComponent getApiManager() {
        return appComponent;
    }

    public AppComponent getApiProvider() {
        return appComponent;
    }

    public AppComponent getServiceManager() {
        return appComponent;
    }

    public AppComponent getVideoModule() {
        return appComponent;
    }

    public AppComponent getMusicModule() {
        return appComponent;
    }

    public AppComponent getMediaComponent() {
        return appComponent;
    }

    /** The registry of screens that follow shared state, as getMusicStateManager(). */
    public MusicStateManager getCallbackHandler() {
        return callbackHandler;
    }

    public MusicStateManager g0() {
        return callbackHandler;
    }

    public AccountBusiness getReengAccountBusiness() {
        return accountBusiness;
    }

    public AccountBusiness getLoginBusiness() {
        return accountBusiness;
    }

    public MusicManager getMusicManager() {
        return pushBusiness;
    }

    /** The music player session, as getSessionManager(). */
    public MusicPlayer getMusicBusiness() {
        return sessionManager;
    }

    public MusicPlayer getMusicController() {
        return sessionManager;
    }

    public AvatarBusiness getAvatarBusiness() {
        return avatarBusiness;
    }

    public AvatarBusiness getAvatarManager() {
        return avatarBusiness;
    }

    public ThreadBusiness getThreadBusiness() {
        return messageBusiness;
    }

    public ContactBusiness getContactManager() {
        return contactBusiness;
    }

    public StrangerManager getStrangerBusiness() {
        return dbBusiness;
    }

    public BlockListManager getBlockManager() {
        return threadBusiness;
    }

    public BlockListManager getBlockBusiness() {
        return threadBusiness;
    }

    public BlockListManager getBlockContactBusiness() {
        return threadBusiness;
    }

    public AppLockManager getCacheBusiness() {
        return cacheBusiness;
    }

    public MochaDatabaseHelper getDatabaseHelper() {
        return database;
    }

    /** The app-wide Glide transformation, as getPositionedCrop(). */
    public PositionedCrop getImageLoader() {
        return positionedCrop;
    }

    public SharedPreferences getPreferences() {
        return sharedPreferences;
    }

    /**
     * Synchronized, so concurrent first calls share one LoyaltyService.
     */
    public synchronized LoyaltyService getSharedCache() {
        if (loyaltyService == null) {
            loyaltyService = new LoyaltyService();
        }
        return loyaltyService;
    }

    public ExecutorService getExecutor() {
        return getExecutorService();
    }

    public ExecutorService getBackgroundExecutor() {
        return getExecutorService();
    }

    /**
     * Both width getters read the live display metrics, so they change with orientation, unlike
     * getScreenShortSide and getScreenLongSide.
     */
    public int getWidthPixels() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    public int getScreenWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    public GlideAbsListScrollListener getPauseOnScrollListener(AbsListView.OnScrollListener scrollListener) {
        return createListScrollListener(scrollListener);
    }

    public GlideRecyclerScrollListener getPauseOnScrollListener(RecyclerView.OnScrollListener scrollListener) {
        return createRecyclerScrollListener(scrollListener);
    }

    public GlideRecyclerScrollListener getScrollListener(RecyclerView.OnScrollListener scrollListener) {
        return createRecyclerScrollListener(scrollListener);
    }

    public boolean isReady() {
        return isDataReady();
    }

    public boolean isLoadingDataFlag() {
        return isLoadingDataState;
    }

    public boolean isAppInBackground() {
        return isAppInBackground;
    }

    public void setContactLoading(boolean enabled) {
        isContactLoadingEnabled = enabled;
    }

    public void setVoiceCallFlag(boolean enabled) {
        setVoiceCallEnabled(enabled);
    }

    public boolean isVideoResize219() {
        return isVideoResize219;
    }

    public void setVideoResize219(boolean resize219) {
        isVideoResize219 = resize219;
    }

    public void setLoadedMovieCategory(boolean loaded) {
        isLoadedMovieCategory = loaded;
    }

    /** Ends SMS code retrieval: the receiver registered by registerSmsOtpObserver() is removed. */
    public void cancelSmsRetriever() {
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered; that case is logged and the flag is cleared anyway.
        if (isSmsObserverRegistered && smsBroadcastReceiver != null) {
            try {
                unregisterReceiver(smsBroadcastReceiver);
            } catch (IllegalArgumentException e) {
                Logger.logErrorMessage(TAG, "cancelSmsRetriever: " + e);
            }
        }
        isSmsObserverRegistered = false;
        unregisterSmsObserver();
    }

    /** Ringtone or vibrate settings changed: the notification channels are made again with them. */
    public void updateNotificationConfig() {
        // deleteOldNotificationChannels does nothing below Android O.
        deleteOldNotificationChannels();
    }

    /** Runs again what needs a permission just granted: the app's folders. */
    public void initServices() {
        createAppDirectories();
    }

    public void clearImageCache() {
        // Clears only Glide's memory cache, not its disk cache; Glide requires this call on the
        // main thread.
        Glide.get(this).clearMemory();
    }

    public void trackEvent(String itemName) {
        logSelectEvent(itemName);
    }

    public void writeLog(String message) {
        Logger.logVerbose(TAG, message);
    }

    /** The app's database, as getDatabase(). */
    public MochaDatabaseHelper getReengSQLiteHelper() {
        return database;
    }

    /** Whether the movie tab's category list has been loaded in this run. */
    public boolean isLoadedMovieCategory() {
        return isLoadedMovieCategory;
    }

    /** The app banners fetched after login, kept for the screens that show them. */
    private java.util.ArrayList<com.jalrolix.mocha.model.BannerAppResponse> pendingNotifications;

    public java.util.ArrayList<com.jalrolix.mocha.model.BannerAppResponse> getPendingNotifications() {
        return pendingNotifications;
    }

    public void setPendingNotifications(java.util.ArrayList<com.jalrolix.mocha.model.BannerAppResponse> pendingNotifications) {
        this.pendingNotifications = pendingNotifications;
    }

    /** The video quality the user picked last (a resolution key), kept in the preferences. */
    public void setQualityKey(String qualityKey) {
        // Ignored before onCreate assigns the preferences.
        if (sharedPreferences != null) {
            sharedPreferences.edit().putString("PREF_VIDEO_QUALITY_KEY", qualityKey).apply();
        }
    }

    public String getQualityKey() {
        // Returns null when no key is stored or before onCreate.
        return sharedPreferences != null ? sharedPreferences.getString("PREF_VIDEO_QUALITY_KEY", null) : null;
    }
}
