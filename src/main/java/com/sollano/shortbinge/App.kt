/*
 * Android Application subclass that starts the app's services at launch and then holds
 * process-wide UI and session state. onCreate sets the static instance first, then sets up the
 * utility library, Firebase, analytics, the Facebook SDK and the database. It restores or starts a
 * login session, and it schedules the network receiver and the media key setup for later. App's
 * own activity callbacks track whether MainActivity is visible, and combined with currentTab this
 * answers the isTab*Active queries. A process lifecycle observer runs handleMoveToForeground on
 * each process start, which may show an app-open ad or an interstitial, chosen by remote config.
 * The remaining fields are home-dialog flags that screens read and write through Java-form
 * accessors.
 */
package com.sollano.shortbinge

import ads.AdsManager
import app.ads3.AdStateManager
import app.ads3.AdUtils
import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.webkit.WebView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.multidex.MultiDex
import androidx.work.Configuration
import app.api.ApiClient
import com.bumptech.glide.Glide
import com.bumptech.glide.MemoryCategory
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.Utils
import com.facebook.FacebookSdk
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import com.google.firebase.perf.ktx.performance
import com.google.firebase.remoteconfig.ConfigUpdate
import com.google.firebase.remoteconfig.ConfigUpdateListener
import com.google.firebase.remoteconfig.FirebaseRemoteConfigException
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.gson.Gson
import com.telsalor.apptool.base.BaseActivity
import com.telsalor.apptool.utils.AppPreferences
import com.telsalor.apptool.utils.DebugLog
import com.sollano.shortbinge.business.AnalyticsTracker
import com.sollano.shortbinge.business.RemoteConfigHelper
import com.sollano.shortbinge.business.TopupOfferManager
import com.sollano.shortbinge.business.UserSession
import com.sollano.shortbinge.data.api.response.User
import com.sollano.shortbinge.data.local.db.AppDatabase
import com.sollano.shortbinge.data.model.AppLanguageModel
import com.sollano.shortbinge.data.model.CommonException
import com.sollano.shortbinge.interfaces.eventBus.UpdateRevisionReviewEvent
import com.sollano.shortbinge.interfaces.listener.AnyCallbackApiListener as CallbackApiListener
import com.sollano.shortbinge.interfaces.listener.ListenerUtils
import com.sollano.shortbinge.interfaces.listener.ListenerUtilsImpl
import com.jalrolix.mocha.app.Receiver.NetworkReceiver
import com.sollano.shortbinge.ui.MainActivity
import com.sollano.shortbinge.worker.DailyCheckInWork
import com.jalrolix.mocha.activity.HomeActivity
import com.jalrolix.mocha.app.ApplicationController
import com.jalrolix.mocha.common.utils.ContextHelper
import com.jalrolix.mocha.helper.AppConstants
import app.scope.AppScope
import java.lang.ref.WeakReference
import java.nio.channels.OverlappingFileLockException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.base.LanguageManager
import auth.AuthRepository
import app.util.AppHelper
import app.util.AppKeys
import app.util.AppLog
import player.PlayerManager
import app.util.TripleDesCipher

/**
 * Implements Configuration.Provider, so WorkManager takes its configuration from
 * getWorkManagerConfiguration. It also implements ActivityLifecycleCallbacks so the class itself
 * can watch MainActivity.
 */
open class App : ApplicationController(), Configuration.Provider,
    Application.ActivityLifecycleCallbacks {
    /**
     * The setter is renamed on the JVM so that the explicit setCachedList function below can exist
     * without a signature clash.
     */
    @set:JvmName("assignCachedList")
    var cachedList: ArrayList<Any>? = null

    /**
     * Milliseconds left on the home limited event. It is computed and persisted by
     * restoreLimitedEventTime.
     */
    var limitedEventTimeLeft: Long = 0
    /**
     * Loaded in onCreate from PREF_FIRST_INIT_APP, which defaults to true. While it stays true,
     * isAppCanShowAppOpen returns false, so no foreground ad is shown.
     */
    var isFirstInit: Boolean = true
    var lastCount: Int = 0
    var lastSessionTime: Long = 0L
    var isSessionActive: Boolean = false
    /**
     * Stays null until registerNetworkReceiver2 runs 2000 ms after onCreate, which is why
     * onTerminate checks it before unregistering.
     */
    private var networkReceiver: NetworkReceiver? = null
    private var firstOpenTime: Long = 0L
    /**
     * Assigned by initDatabase during onCreate. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var database: AppDatabase

    var appsFlyerId: String? = ""
    /**
     * Set true on MainActivity start and resume, and false on its pause and stop, so it is false
     * while another activity covers MainActivity.
     */
    private var isMainActivityVisible: Boolean = false
    var ipAddress: String = ""
    var showDiscountHome: Boolean = false
    var counter: Int = 0

    /**
     * applyRemoteConfigKeys writes this tracker's backgroundTimeoutMs when min_time_background
     * changes.
     */
    protected val foregroundTracker: ForegroundTracker = ForegroundTracker()

    @set:JvmName("assignCurrentTab")
    var currentTab: AppKeys.HomeTab = AppKeys.HomeTab.Other

    protected val appScope = SupervisorJob()

    // Lazy initialization for ListenerUtils
    private val _listenerUtils: Lazy<ListenerUtils> = lazy { ListenerUtilsImpl() }
    /**
     * Every read returns the same ListenerUtilsImpl. Kotlin's default lazy mode synchronizes the
     * first creation, so concurrent first reads still get one instance.
     */
    val listenerUtils: ListenerUtils
        @JvmName("listenerUtilsOf") get() = _listenerUtils.value

    // Kotlin callers use these in their Java accessor form. A home dialog being shown blocks the
    // next one; showTrending marks the trending dialog as due.
    @get:JvmName("showingHomeDialogOf") @set:JvmName("assignShowingHomeDialog")
    var isShowingHomeDialog = false
    private var showTrending = false
    /**
     * These work only because the property accessors above were renamed with JvmName. Without the
     * renaming, the JVM signatures isShowingHomeDialog and setShowingHomeDialog would be declared
     * twice.
     */
    fun isShowingHomeDialog() = isShowingHomeDialog
    fun setShowingHomeDialog(showing: Boolean) { isShowingHomeDialog = showing }
    fun isShowTrending() = showTrending
    fun setShowTrending(show: Boolean) { showTrending = show }
    /**
     * Erasure means the cast is not checked at runtime, so a list of any element type is stored as
     * ArrayList<Any>.
     */
    @Suppress("UNCHECKED_CAST")
    fun setCachedList(list: ArrayList<*>?) { cachedList = list as ArrayList<Any>? }
    fun setCurrentTab(tab: AppKeys.HomeTab) { currentTab = tab }
    fun getListenerUtils() = listenerUtils
    /** What tracks the short-drama player: which screen holds the shared view and whether playback is held. */
    fun getPlaybackTracker(): PlayerManager = PlayerManager.getInstance()

    companion object {
        // Assigned at the top of onCreate. Reading instance or getInstance before
        // Application.onCreate throws, and this includes ForegroundTracker's foreground check.
        private lateinit var mInstance: App

        val instance: App
            @JvmName("instanceOf") get() = mInstance

        fun getInstance(): App = mInstance
    }

    /**
     * WorkManager calls this when it initializes on demand. Only messages at INFO level and above
     * are logged.
     */
    override fun getWorkManagerConfiguration(): Configuration =
        Configuration.Builder()
            .setMinimumLoggingLevel(Log.INFO)
            .build()

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        AnalyticsTracker.getInstance().onActivityCreatedHook(activity)
    }

    override fun onActivityDestroyed(activity: Activity) {
        AnalyticsTracker.getInstance().onActivityDestroyedHook(activity)
    }

    override fun onActivityPaused(activity: Activity) {
        // Unlike the start and stop callbacks below, pause and resume also flip visibility when a
        // dialog-style activity covers MainActivity. For example: pause sets false, and returning
        // to MainActivity resumes it and sets true.
        if (activity is MainActivity) {
            this.isMainActivityVisible = false
        }
    }

    override fun onActivityResumed(activity: Activity) {
        if (activity is MainActivity) {
            this.isMainActivityVisible = true
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityStarted(activity: Activity) {
        if (activity is MainActivity) {
            isMainActivityVisible = true
        }
    }

    override fun onActivityStopped(activity: Activity) {
        if (activity is MainActivity) {
            isMainActivityVisible = false
        }
    }

    val isTabHomeActive: Boolean
        get() = this.isMainActivityVisible && AppKeys.HomeTab.TabHome == this.currentTab

    val isTabForYouActive: Boolean
        get() = this.isMainActivityVisible && AppKeys.HomeTab.TabForYou == this.currentTab

    val isTabRewardActive: Boolean
        get() = this.isMainActivityVisible && AppKeys.HomeTab.TabReward == this.currentTab

    /**
     * A second set of activity callbacks. It keeps a weak handle on the last resumed activity and
     * notes when the whole process drops out of the foreground.
     */
    inner class ForegroundTracker : Application.ActivityLifecycleCallbacks {
        /**
         * A WeakReference, so holding the last resumed activity never keeps a destroyed activity
         * in memory. It is replaced on each resume and cleared on pause only by that same
         * activity.
         */
        var activityRef: WeakReference<Activity>? = null
            private set
        private var backgroundSince: Long = 0
        private var wasBackground = false
        /**
         * Defaults to 1000 ms and is replaced by the remote config value min_time_background.
         */
        var backgroundTimeoutMs: Long = 1000

        // Check if app is in foreground
        private val isAppInForeground: Boolean
            get() {
                // Scans the running processes for one whose name equals the package name and whose
                // importance is IMPORTANCE_FOREGROUND. A missing service, a null list or any
                // exception yields false.
                try {
                    val activityManager = App.instance.getSystemService(Context.ACTIVITY_SERVICE)
                    val am = activityManager as? ActivityManager ?: return false
                    val procs = am.runningAppProcesses ?: return false
                    val myPck = App.instance.packageName
                    val it: Iterator<*> = procs.iterator()
                    while (it.hasNext()) {
                        val v = it.next() as ActivityManager.RunningAppProcessInfo
                        if (v.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && v.processName == myPck) {
                            return true
                        }
                    }
                    return false
                } catch (e: Exception) {
                    DebugLog.error("App", "Error checking foreground state", e)
                }
                return false
            }

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            DebugLog.verbose("App", "onActivityCreated: " + activity.javaClass.simpleName)
        }

        override fun onActivityStarted(activity: Activity) {
            DebugLog.verbose("App", "onActivityStarted: " + activity.javaClass.simpleName)
            // An activity starting after the process was marked as backgrounded clears the mark.
            if (this.wasBackground) {
                this.wasBackground = false
                System.currentTimeMillis()
            }
        }

        override fun onActivityResumed(activity: Activity) {
            DebugLog.verbose("App", "onActivityResumed: " + activity.javaClass.simpleName)
            // Each resume of a BaseActivity resets the shared ad-clicked flag in AdsManager.
            if (activity is BaseActivity<*>) {
                AdsManager.isAdClicked = false
            }
            this.activityRef = WeakReference(activity)
        }

        override fun onActivityPaused(activity: Activity) {
            DebugLog.verbose("App", "onActivityPaused: " + activity.javaClass.simpleName)
            val ref = this.activityRef
            // Identity comparison: the handle is dropped only if the paused activity is the one
            // last resumed, so a stale pause cannot clear a newer activity's handle.
            if (activity === ref?.get()) {
                ref?.clear()
                this.activityRef = null
            }
        }

        override fun onActivityStopped(activity: Activity) {
            DebugLog.verbose("App", "onActivityStopped: " + activity.javaClass.simpleName)
            // Checked when each activity stops. Once the last visible activity stops, the process
            // is no longer at foreground importance, so the background mark and its timestamp are
            // set.
            if (!this.isAppInForeground) {
                this.wasBackground = true
                this.backgroundSince = System.currentTimeMillis()
                DebugLog.debug("App", "App went to background")
            }
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        }

        override fun onActivityDestroyed(activity: Activity) {
            DebugLog.verbose("App", "onActivityDestroyed: " + activity.javaClass.simpleName)
            // Destroying HomeActivity tells AdsManager to resume ads.
            if (activity is HomeActivity) {
                AdsManager.resumeAds()
            }
        }
    }


    /**
     * Order matters here. mInstance is set before anything can read App.instance. Utils.init runs
     * before the SPUtils reads, since the utility library needs the application context. Firebase
     * and remote config start before the session restore, whose login reads the account base URL
     * from remote config.
     */
    override fun onCreate() {
        super.onCreate()

        val context = this

        mInstance = this
        Utils.init(context)

        // Reads 0 when the first-open time was never stored.
        this.firstOpenTime = SPUtils.getInstance().getLong("PREF_FIRST_TIME_OPEN_APP")
        this.appsFlyerId = SPUtils.getInstance().getString("pref_appsflyer_id")

        AppLog.configure(false)

        initFirebase()
        AnalyticsTracker.getInstance().initAnalytics(context)

        // From here on, App's own onActivity* methods receive events.
        registerActivityLifecycleCallbacks(this)
        FacebookSdk.sdkInitialize(context)
        initDatabase()

        // Defaults to true on a first run. Nothing in this class writes the preference.
        this.isFirstInit = SPUtils.getInstance().getBoolean("PREF_FIRST_INIT_APP", true)
        // The true argument asks NetworkUtils for an IPv4 address.
        ipAddress = NetworkUtils.getIPAddress(true)

        AnalyticsTracker.getInstance().trackFirstLaunch()
        AnalyticsTracker.getInstance().trackAppLaunched()
        restoreUserSession()

        // Runs before any WebView use in the process, because the data directory suffix can only
        // be set before WebView is first initialized.
        this.configureWebViewDataDirectory()

        // Registration of the network receiver is deferred 2000 ms on the UI thread.
        ThreadUtils.runOnUiThreadDelayed({ this.registerNetworkReceiver2() }, 2000)

        // ProcessLifecycleOwner dispatches onStart when the first activity starts, including at
        // launch. The foreground ad check therefore also runs on a cold start, where isFirstInit
        // usually blocks it.
        ProcessLifecycleOwner.get().lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onStart(owner: LifecycleOwner) {
                this@App.handleMoveToForeground()
            }
        })

        // The media key is set from the remote config value available at launch. A later change to
        // "secret_key_media_url" resets it in the update listener. Glide's memory category is
        // raised 500 ms later, on the main thread as Glide requires.
        AppScope.getScope().launch {
            TripleDesCipher.instance.setKey(RemoteConfigHelper.getInstance().secretKeyMediaUrl)
            delay(500)
            withContext(Dispatchers.Main) {
                Glide.get(context)
                    .setMemoryCategory(MemoryCategory.HIGH)
            }
        }

        // Runs on every launch and overwrites the saved language with the device language.
        this.setAppLanguage()
    }


    private fun configureWebViewDataDirectory() {
        // Only on Android P and above, and only in a process whose name differs from the package
        // name. A secondary process then gets its own WebView data directory instead of sharing
        // the main one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val processName: String? = this.processNameCompat
            if (packageName != processName && processName != null) {
                try {
                    WebView.setDataDirectorySuffix(processName)
                } catch (e: OverlappingFileLockException) {
                    // A lock clash on the WebView directory is reported as an analytics event.
                    // Other failures are only printed, and startup continues.
                    AnalyticsTracker.getInstance()
                        .reportEvent("OverlappingFileLockException_1", e.message)
                    e.printStackTrace()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    // Method to handle moving to the foreground
    /** Gọi khi App moving from background to foreground */
    private fun handleMoveToForeground() {
        AppLog.info(javaClass.canonicalName + " onMoveToForeground")
        // An ad is considered only if every gate in isAppCanShowAppOpen passes and the top
        // activity is still alive.
        if (this.isAppCanShowAppOpen()) {
            val topActivity = ActivityUtils.getTopActivity()
            if (ActivityUtils.isActivityAlive(topActivity)) {
                // During store review an app-open ad is used. Otherwise the interstitial flag
                // takes precedence, and the app-open ad is used only when the separate off flag is
                // set. If both flags are false, nothing is shown.
                if (this.isRevisionReviewEnabled()) {
                    AdStateManager.getInstance().initAppOpen(topActivity)
                } else {
                    if (RemoteConfigHelper.getInstance().isInterstitialFromBackgroundOn) {
                        AdStateManager.getInstance().showInterstitial(topActivity)
                    } else if (RemoteConfigHelper.getInstance().isInterstitialFromBackgroundOff) {
                        AdStateManager.getInstance().initAppOpen(topActivity)
                    }
                }
            }
        }
    }

    private fun isAppCanShowAppOpen(): Boolean {
        // All six conditions must hold. For example, a subscribed user, an ad already showing or a
        // pending best offer each make this false.
        return !this.isFirstInit
                && !AdStateManager.getInstance().adShowing
                && !TopupOfferManager.getInstance().isBestOfferPending
                && !AdStateManager.getInstance().isAnyAdActive()
                && AdUtils.isBannerEnabled()
                && !UserSession.getInstance().isSubscribed()
    }

    /**
     * Property form of the function below. It is renamed on the JVM so that it does not clash with
     * the function's isRevisionReviewEnabled signature.
     */
    @get:JvmName("revisionReviewEnabledOf")
    val isRevisionReviewEnabled: Boolean get() = isRevisionReviewEnabled()

    fun isRevisionReviewEnabled(): Boolean {
        // Compares the REVISION constant, as a string, with the remote config string
        // revision_review. For example, REVISION 12 and a remote value "12" turn review mode on.
        return AppConstants.REVISION.toString() == Firebase.remoteConfig.getString("revision_review")
    }

    override fun attachBaseContext(base: Context?) {
        if (base != null) {
            // The base context is wrapped with the saved locale before it is attached. The country
            // is refreshed from the wrapped context only after super has attached it.
            val localeContext = LanguageManager.applyLocale(base, true)
            super.attachBaseContext(localeContext)
            localeContext?.let { context ->
                LanguageManager.refreshCountry(context, true)
            }
        } else {
            AppLog.error("com.example.app", "Base context is null in attachBaseContext")
            super.attachBaseContext(base)
        }

        // Runs after super.attachBaseContext, so the application's base context is already set
        // when MultiDex installs.
        MultiDex.install(this)
    }

    private val processNameCompat: String?
        get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Application.getProcessName exists only from API 28. Older versions yield null, which
            // also skips the WebView suffix.
            Application.getProcessName()
        } else {
            null
        }


    override fun onTerminate() {
        super.onTerminate()

        // The receiver may not exist yet, since it is registered only after the 2000 ms delay.
        if (this.networkReceiver != null) {
            this.unregisterReceiver(networkReceiver)
        }
    }

    private fun initDatabase() {
        database = AppDatabase.getDatabase(this.applicationContext)
    }

    private fun initFirebase() {
        // Firebase is initialized before collection is enabled and before remote config is
        // touched. Defaults come from the XML resource, so keys read before the first fetch still
        // have values.
        FirebaseApp.initializeApp(this)
        Firebase.analytics.setAnalyticsCollectionEnabled(true)
        Firebase.performance.setPerformanceCollectionEnabled(true)
        Firebase.crashlytics.setCrashlyticsCollectionEnabled(true)

        val configSettings = FirebaseRemoteConfigSettings.Builder()
            .d(30)
            .e(10)
            .build()
        Firebase.remoteConfig.setDefaultsAsync(com.halotel.superapp.R.xml.remote_config_defaults)
        Firebase.remoteConfig.setConfigSettingsAsync(configSettings)
        Firebase.remoteConfig.addOnConfigUpdateListener(object : ConfigUpdateListener {
            override fun onUpdate(configUpdate: ConfigUpdate) {
                // Holds the keys reported by the realtime update. They are only acted on after a
                // fresh fetch completes, so the getters read the new values.
                val updatedKeys: Set<String> = configUpdate.updatedKeys
                AppLog.debugWithTag("FirebaseRemoteConfig onUpdate", "onUpdate keys: $updatedKeys")

                fetchRemoteConfig {
                    AppLog.debug("fetchFirebaseConfig when FirebaseRemoteConfig onUpdate")
                    if (CollectionUtils.isNotEmpty(updatedKeys)) {
                        // The media key is reset only when its own key changed, leaving the
                        // launch-time key otherwise.
                        if (updatedKeys.contains("secret_key_media_url")) {
                            TripleDesCipher.instance.setKey(RemoteConfigHelper.getInstance().secretKeyMediaUrl)
                        }

                        if (updatedKeys.contains("revision_review")) {
                            // Posted as sticky, so a subscriber that registers later still
                            // receives the latest review change.
                            org.greenrobot.eventbus.EventBus.getDefault().postSticky(UpdateRevisionReviewEvent())
                        }

                        applyRemoteConfigKeys(updatedKeys)
                    }
                }
            }

            override fun onError(error: FirebaseRemoteConfigException) {
                AppLog.debug("FirebaseRemoteConfig onError: " + error.message)
            }
        })

        fetchRemoteConfig {
            AppLog.debug("fetchFirebaseConfig when initFirebase")
        }
        // The fetch timestamp is written immediately and written again when the fetch completes.
        SPUtils.getInstance().put("pref_last_time_fetch_config", System.currentTimeMillis())
    }

    fun refreshAppConfigAsync() {
        // Launches in AppScope and returns at once. A new AuthRepository built on the account base
        // URL performs a logout.
        AppScope.getScope().launch {
            val authRepository = AuthRepository(
                ApiClient.createApi(
                    RemoteConfigHelper.getInstance().getAccountBaseUrl()
                )
            )

            authRepository.logout()
        }
    }

    /**
     * Applies custom Firebase Remote Config keys.
     * Called with the keys updated during config fetch.
     *
     * @param keys Set of updated remote config keys
     */
    protected fun applyRemoteConfigKeys(keys: Set<String?>) {
        // Keys missing from the set are ignored. For example, {"min_time_background"} with a
        // remote value of 3000 stores 3000 in AppPreferences and sets the tracker's timeout to
        // 3000.
        if (keys.contains("timeout_fetch_firebase_config")) {
            val newTimeout = Firebase.remoteConfig.getLong("timeout_fetch_firebase_config")
            AppPreferences.put("timeout_fetch_firebase_config", newTimeout)
        }

        if (keys.contains("min_time_background")) {
            val newTimeout = Firebase.remoteConfig.getLong("min_time_background")
            AppPreferences.put("min_time_background", newTimeout)
            foregroundTracker.backgroundTimeoutMs = newTimeout
        }
    }

    private fun registerNetworkReceiver2() {
        val filter = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
        // Each call creates and registers a new receiver. Only the latest one is kept in the
        // field.
        this.networkReceiver = NetworkReceiver()
        registerReceiver(this.networkReceiver, filter)
    }

    private fun restoreUserSession() {
        // There are three outcomes. With no stored JSON, phone login starts immediately. With JSON
        // that fails to parse, the session is logged out and phone login starts after 200 ms. With
        // a parsed user, the session is logged in and the token is refreshed if needed.
        var user: User? = null
        val strUser = SPUtils.getInstance("user").getString("pref_user", null)
        if (strUser != null && !strUser.isEmpty()) {
            try {
                // Parse errors are swallowed, leaving user null so the logout branch runs.
                user = GsonUtils.fromJson<User>(strUser, User::class.java)
            } catch (ex: Exception) {
            }

            if (user != null) {
                UserSession.getInstance().login(user, "init_user_when_start")

                val lastTimeRefreshToken =
                    SPUtils.getInstance("user").getLong("PREF_LAST_TIME_REFRESH_TOKEN", 0)
                // The stored time defaults to 0, which is never today, so a user with no recorded
                // refresh gets a refresh on every launch until one succeeds.
                if (!TimeUtils.isToday(lastTimeRefreshToken)) {
                    this.refreshUserSession(user.loginType)
                }
            } else {
                UserSession.getInstance().logout()
                this.loginByPhone(200)
            }
        } else {
            this.loginByPhone()
        }
    }

    fun refreshUserSession(loginType: String?) {
        ApiClient.refreshToken(object : CallbackApiListener {
            override fun onLoadedSuccess(data: Any?) {
                // Null data takes the logout and delayed phone-login branch in onUserLoaded.
                this.onUserLoaded(data as User?)
            }

            fun onUserLoaded(user: User?) {
                // The daily reminder is cancelled at most once per install. The flag stops later
                // successful loads from cancelling it again.
                if (!SPUtils.getInstance().getBoolean("PREF_CANCEL_DAILY_CHECK_IN", false)) {
                    DailyCheckInWork.cancelDailyReminder()
                    SPUtils.getInstance().put("PREF_CANCEL_DAILY_CHECK_IN", true)
                }

                if (user == null) {
                    UserSession.getInstance().logout()
                    loginByPhone(200)
                } else {
                    // The refreshed user is given the login type passed in, so the stored JSON and
                    // the session keep it.
                    user.loginType = loginType

                    val userSession = UserSession.getInstance()
                    // The previous user is read before login replaces it. Otherwise the change
                    // check would compare the new user with itself.
                    val oldUser = userSession.user

                    SPUtils.getInstance("user").put("pref_user", Gson().toJson(user))
                    SPUtils.getInstance("user").put(
                        "PREF_LAST_TIME_REFRESH_TOKEN",
                        System.currentTimeMillis()
                    )
                    val isUserChanged = AppHelper.isUserChanged(oldUser, user)
                    userSession.login(user, "refresh_token")

                    // Listeners hear about user info only when AppHelper reports a difference
                    // between the old and new users.
                    if (isUserChanged) {
                        listenerUtils.notifyUpdateUserInfo()
                    }
                }
            }

            // An empty response is treated like a null user: logout, then phone login after 200
            // ms. It also shares the one-time reminder cancellation.
            override fun onLoadedNoInfo() {
                UserSession.getInstance().logout()
                loginByPhone(200)

                if (!SPUtils.getInstance().getBoolean("PREF_CANCEL_DAILY_CHECK_IN", false)) {
                    DailyCheckInWork.cancelDailyReminder()
                    SPUtils.getInstance().put("PREF_CANCEL_DAILY_CHECK_IN", true)
                }
            }

            // Failures change nothing: the restored session stays, and no retry is made from here.
            override fun onLoadedFailure(error: CommonException) {
            }

            override fun onLoading() {
            }
        })
    }

    fun fetchRemoteConfig(callback: (() -> Unit)?) {
        // The Task completion listener fires on success and on failure alike. Either way the fetch
        // time is stored and the callback, if any, is invoked on the main thread.
        Firebase.remoteConfig.j()
            .addOnCompleteListener { _ ->
                SPUtils.getInstance().put(
                    "pref_last_time_fetch_config",
                    System.currentTimeMillis()
                )
                if (callback != null) {
                    callback.invoke()
                }
            }
    }

    fun loginByPhone(jobStartDelay: Long = 0L) {
        // Only a non-empty token starts a login. Otherwise the call does nothing.
        val currentUser = accountBusiness.currentAccount
        val userId =
            if (currentUser != null) currentUser.token else null
        if (userId != null && userId.length != 0) {
            AppScope.getScope().launch {
                // Marked as started before the optional delay, so observers see the flag during
                // the 200 ms wait.
                this@App.isPhoneLoginStarted = true

                if (jobStartDelay > 0) {
                    delay(jobStartDelay)
                }

                val authRepository = AuthRepository(
                    ApiClient.createApi(
                        RemoteConfigHelper.getInstance().getAccountBaseUrl()
                    )
                )

                // The token is read again here, after the delay, so a change to the current
                // account during the wait is picked up.
                authRepository.login(
                    accountBusiness.currentAccount.token,
                    AppKeys.AccountType.PHONE
                )
            }
        }
    }

    /**
     * Set only to true in this class, by loginByPhone.
     */
    var isPhoneLoginStarted: Boolean = false

    fun restoreLimitedEventTime() {
        val currentTime: Long = System.currentTimeMillis()
        // With nothing stored, the last time defaults to now, so no time is subtracted on a first
        // run.
        val lastTime: Long = SPUtils.getInstance().getLong(
            "PREF_LAST_TIME_LIMITED_EVENT_HOME",
            currentTime
        )
        // A stored time from an earlier day clears both stored keys. The local lastTime still
        // holds the old value for the subtraction below.
        if (!TimeUtils.isToday(lastTime)) {
            SPUtils.getInstance().remove("PREF_LAST_TIME_LIMITED_EVENT_HOME")
            SPUtils.getInstance().remove("PREF_REMOVE_LIMITED_EVENT_HOME")
        }
        this.limitedEventTimeLeft = SPUtils.getInstance()
            .getLong("PREF_KEY_TIME_LIMITED_EVENT_HOME", 0)
        var leftTime: Long = this.limitedEventTimeLeft
        // Time is subtracted only when the clock moved forward. If the device clock went back,
        // nothing is subtracted.
        if (currentTime > lastTime) {
            val diffTime = currentTime - lastTime
            leftTime -= diffTime
        }

        this.limitedEventTimeLeft = leftTime
        SPUtils.getInstance().put("PREF_LAST_TIME_LIMITED_EVENT_HOME", currentTime)
        // For example, 600000 ms left and a last time 4 minutes ago give 360000. At 12 minutes ago
        // the result is negative, so it restarts at the remote limitedEventHomeTime.
        if (this.limitedEventTimeLeft < 1000) {
            this.limitedEventTimeLeft =
                RemoteConfigHelper.getInstance().limitedEventHomeTime
        }

        SPUtils.getInstance()
            .put("PREF_KEY_TIME_LIMITED_EVENT_HOME", this.limitedEventTimeLeft)
    }

    fun setAppLanguage() {
        val deviceLanguage: String = ContextHelper.getDeviceLanguage(this)
        // The model is built with the device language in its second field, and that model is what
        // LanguageManager saves.
        val language = AppLanguageModel("", deviceLanguage)
        LanguageManager.saveLanguage(this, language)
    }

    var isHomeShown: Boolean = false
    var isForYouShown: Boolean = false
    var isRewardShown: Boolean = false
    var isCheckInShown: Boolean = false
    var isRatingShown: Boolean = false
    var isUpdateShown: Boolean = false
    var isEventShown: Boolean = false
    var isOfferShown: Boolean = false
    var isBannerShown: Boolean = false
    var isNoticeShown: Boolean = false
    var isGuideShown: Boolean = false
    /**
     * Written only through setPendingFlag.
     */
    var isPending: Boolean = false
        private set

    // Home dialogs: a "needShow" flag says a dialog is due, a "hasShown" flag that it was shown
    // today (MainActivity.checkDailyTasks resets those once a day). HomeTabFragment uses the
    // Java-form accessors below.
    var needShowUpdateDialog: Boolean = false
    var hasShownUpdateDialog: Boolean = false
    var needShowNotificationDialog: Boolean = false
    var hasShownNotificationDialog: Boolean = false
    var needShowEventDialog: Boolean = false
    var hasShownEventDialog: Boolean = false
    var needShowDiscountDialog: Boolean = false
    var hasShownDiscountDialog: Boolean = false
    var needShowTrendingDialog: Boolean = false
    var hasShownTrendingDialog: Boolean = false

    // The review flag the tabs were last built for (MainActivity compares it on resume).
    var isPreviousRevisionReview: Boolean = false

    /**
     * Java-form accessors over the needShow and hasShown flags above. Each one only reads or
     * writes its field.
     */
    fun isNotificationDialogPending() = needShowNotificationDialog
    fun setNotificationDialogPending(pending: Boolean) { needShowNotificationDialog = pending }
    fun isNotificationDialogShown() = hasShownNotificationDialog
    fun setNotificationDialogShown(shown: Boolean) { hasShownNotificationDialog = shown }
    fun isHomeEventPending() = needShowEventDialog
    fun isHomeEventShown() = hasShownEventDialog
    fun setHomeEventShown(shown: Boolean) { hasShownEventDialog = shown }
    fun isHomeDiscountPending() = needShowDiscountDialog
    fun setHomeDiscountPending(pending: Boolean) { needShowDiscountDialog = pending }
    fun isHomeDiscountShown() = hasShownDiscountDialog
    fun setHomeDiscountShown(shown: Boolean) { hasShownDiscountDialog = shown }
    fun isTrendingPending() = needShowTrendingDialog
    fun setTrendingPending(pending: Boolean) { needShowTrendingDialog = pending }
    fun isTrendingShown() = hasShownTrendingDialog
    fun setTrendingShown(shown: Boolean) { hasShownTrendingDialog = shown }

    // While the build is under store review (revision_review) the trending prompt and the
    // top-up offers stay off.
    fun isTrendingDisabled(): Boolean = isRevisionReviewEnabled()
    fun isOfferDisabled(): Boolean = isRevisionReviewEnabled()
    /** Marks a login request as running (true) or finished (false). */
    fun setPendingFlag(pending: Boolean) {
        isPending = pending
    }
}
