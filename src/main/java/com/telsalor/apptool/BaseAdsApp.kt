/*
 * Application subclass that starts analytics, user-consent gathering, mobile ads setup and network
 * monitoring when the process starts. onCreate records device fields, starts tracking, then
 * launches a background coroutine that installs the ad config and logger, gets consent and waits
 * on initDeferred until initMobileAds completes it. Consent handling and ad setup share the atomic
 * flags adsInitializing and consentRequesting, so ads start at most once and only one consent
 * request runs at a time. Network changes reach adManager and, on reconnect, refresh the stored IP
 * address and reload failed ads.
 */
package com.telsalor.apptool

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.google.firebase.FirebaseApp
import com.telsalor.apptool.utils.AppPreferences
import com.telsalor.apptool.utils.DebugLog
import com.telsalor.apptool.utils.DeviceInfo
import com.sollano.shortbinge.App
import app.ads2.AdEventLogger
import app.ads2.RemoteAdConfig
import app.analytics2.AnalyticsTracker
import app.analytics2.AppConfig
import ads.AdsManager
import callback.AdCallback
import network.AdManager
import network.NetworkStateNotifier
import consent.ConsentManager
import connectivity.NetworkMonitor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

open class BaseAdsApp : App() {

    companion object {

        @Volatile
        private var instance3: BaseAdsApp? = null

        @JvmStatic
        fun requireInstance(): BaseAdsApp {
            // Throws NullPointerException if called before onCreate has run.
            return instance3!!
        }

        private fun createDefaultScope(): CoroutineScope {
            return CoroutineScope(Dispatchers.Main + SupervisorJob())
        }

        private fun createAdManager(): AdManager {
            return NetworkStateNotifier()
        }

        private fun createConsentManager(app: BaseAdsApp): ConsentManager {
            return ConsentManager.getInstance(app.applicationContext)
        }

        private val defaultScopeLazy = lazy(::createDefaultScope)

        /**
         * adManager hears every change, but the IP refresh and ad reload run only when the device
         * becomes connected.
         */
        private fun onNetworkChanged(
            app: BaseAdsApp,
            connected: Boolean
        ) {
            DebugLog.debug("App", "Network state changed: $connected")
            app.adManager.notifyNetworkChanged(connected)
            if (connected) {
                app.refreshNetworkInfo()
            }
        }

        private fun dispatchDismissCallback(callback: AdCallback?) {
            callback?.onDismissed()
        }

        private fun dispatchFailureCallback(callback: AdCallback?) {
            callback?.onFailed()
        }
    }

    var deviceName: String = ""
        private set

    var appVersion: String = ""
        private set

    private val appScope2 = CoroutineScope(
        Dispatchers.Default + SupervisorJob() + CoroutineName("AppInitScope")
    )

    /**
     * The NetworkStateNotifier is built on first access of adManager, not at class construction.
     */
    private val adManagerLazy = lazy(::createAdManager)

    val adManager: AdManager
        get() = requireAdManager()

    private var createStartTime = 0L
    private var attachStartTime = 0L

    /**
     * Becomes true once ad setup starts and is never reset, so later calls to initMobileAds return
     * at once.
     */
    private val adsInitializing = AtomicBoolean(false)
    /**
     * True while a consent form request is in progress and cleared by the consent callback or
     * before a retry.
     */
    private var consentRequesting = AtomicBoolean(false)

    private val consentManagerLazy = lazy { createConsentManager(this) }

    var region: String = ""

    var installId: String = ""
        private set

    /**
     * Completed by initMobileAds with true on success or false on error, and awaited by the
     * startup coroutine in onCreate.
     */
    private val initDeferred = CompletableDeferred<Boolean>()

    private val initChannel = MutableSharedFlow<Boolean>()

    private val initResultFlow: SharedFlow<Boolean> = initChannel.asSharedFlow()

    var osVersion: String = ""
        private set

    /**
     * Null when no activity is tracked by foregroundTracker or its reference has been cleared.
     */
    val currentActivity2: Activity?
        get() = foregroundTracker.activityRef?.get()

    private val consentManager: ConsentManager
        get() = consentManagerLazy.value

    override fun attachBaseContext(base: Context?) {
        // Timestamp used by logStartupMetrics as the start of the attach phase.
        attachStartTime = System.currentTimeMillis()
        super.attachBaseContext(base)
        DebugLog.debug("App", "attachBaseContext")
    }

    override fun onCreate() {
        super.onCreate()
        // Set after super.onCreate, so requireInstance fails for any code that runs before this
        // line.
        instance3 = this
        createStartTime = System.currentTimeMillis()
        // Runs before initTracking, which passes installId as the analytics user id.
        loadDeviceInfo()
        registerActivityLifecycleCallbacks(foregroundTracker)
        DebugLog.setEnabled(false)
        initTracking()
        foregroundTracker.backgroundTimeoutMs = AppConfig.minTimeBackground
        // The coroutine suspends on initDeferred, so the log and emit below run only after
        // initMobileAds finishes; if consent never permits ads, it waits until the scope is
        // cancelled.
        appScope2.launch {
            registerAdFactories()
            try {
                val adInitSuccess = initDeferred.await()
                val firebaseInitSuccess = FirebaseApp.getApps(this@BaseAdsApp).isNotEmpty()
                DebugLog.info(
                    "Initialization completed - Ads: $adInitSuccess, Firebase: $firebaseInitSuccess"
                )
                initChannel.emit(true)
            } catch (e: Exception) {
                DebugLog.error("Error waiting for initialization", e)
                initChannel.emit(false)
            }
        }
        registerNetworkReceiver2()
        // endTime is taken here, so the asynchronous ad setup started above is not counted in the
        // metrics.
        logStartupMetrics()
    }

    private fun refreshNetworkInfo() {
        val currentIp = DeviceInfo.getIpAddress(true)
        // ipAddress is replaced and logged only when the newly read value differs.
        if (currentIp != ipAddress) {
            ipAddress = currentIp
            DebugLog.debug("App", "IP changed: $ipAddress")
        }
        AppPreferences.getLastFetchTime()
        System.currentTimeMillis()
        TimeUnit.MINUTES.toMillis(30)
        AdsManager.reloadFailedAds()
    }

    private fun registerAdFactories() {
        AdsManager.setRemoteConfig(RemoteAdConfig())
        AdsManager.setTrackingManager(AdEventLogger())
        // Called from the startup coroutine, after the remote config and event logger are set on
        // AdsManager.
        requestConsent()
    }

    private fun requestConsent() {
        // Only the case where consent already allows ads and setup has not started goes straight
        // to initMobileAds; every other case asks for consent.
        if (consentManager.canRequestAds() && !adsInitializing.get()) {
            initMobileAds()
            return
        }
        appScope2.launch {
            // getAndSet returns the old value, so a second caller finds true and quits while a
            // request is pending.
            if (consentRequesting.getAndSet(true)) return@launch
            // Consent forms need an activity, so the lookup and request run on the main thread.
            withContext(Dispatchers.Main) {
                val activity = currentActivity2
                if (activity != null) {
                    consentManager.gatherConsent(activity, { error ->
                        if (error != null) {
                            DebugLog.warn("Consent error: ${error.errorCode} - ${error.message}")
                        } else {
                            DebugLog.info("Consent success")
                        }
                        if (consentManager.canRequestAds()) {
                            // Ads start only when the updated consent state permits them, whether
                            // or not gathering returned an error.
                            initMobileAds()
                        }
                        consentRequesting.set(false)
                    }, true)
                } else {
                    // The flag is cleared before the retry, or the next call would see it set and
                    // return at once. With no activity in front at startup, this retries every
                    // 1000 ms until one is tracked.
                    consentRequesting.set(false)
                    delay(1000)
                    requestConsent()
                }
            }
        }
    }

    private fun loadDeviceInfo() {
        installId = DeviceInfo.getAndroidId(this)
        appVersion = DeviceInfo.getDeviceName()
        deviceName = DeviceInfo.getOrCreateDeviceId(this)
        osVersion = DeviceInfo.getCountryCode(this)
        region = AppPreferences.getLanguage()
    }

    private fun initMobileAds() {
        // getAndSet makes the check and the set one atomic step, so two callers cannot both start
        // setup.
        if (adsInitializing.getAndSet(true)) return
        DebugLog.info("Starting AdMob initialization")

        val requestConfiguration = RequestConfiguration.Builder()
            .setTagForChildDirectedTreatment(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_UNSPECIFIED)
            .setTagForUnderAgeOfConsent(RequestConfiguration.TAG_FOR_UNDER_AGE_OF_CONSENT_UNSPECIFIED)
            .build()
        // The request configuration is applied before AdsManager.initialize runs in the coroutine
        // below.
        MobileAds.setRequestConfiguration(requestConfiguration)

        appScope2.launch(Dispatchers.IO) {
            try {
                AdsManager.initialize(applicationContext) { status ->
                    DebugLog.info("App", "AdMob initialization completed")
                }

                // A timeout throws TimeoutCancellationException, an Exception, so the outer catch
                // would complete initDeferred with false; errors inside the inner try are only
                // logged.
                withTimeout(5000) {
                    try {
                        // Short pause before reading adapter states; the map may be null, in which
                        // case nothing is logged.
                        delay(100)
                        val adapterMap = MobileAds.getInitializationStatus()?.adapterStatusMap
                        adapterMap?.forEach { (adapter, status) ->
                            DebugLog.info("Adapter: $adapter Status: ${status.initializationState}")
                        }
                    } catch (e: Exception) {
                        DebugLog.error("Error checking initialization status", e)
                    }
                }
                DebugLog.info("AdMob initialization process completed")
                // complete returns false if the deferred is already done, so only the first result
                // is kept.
                initDeferred.complete(true)
            } catch (e: Exception) {
                DebugLog.error("AdMob initialization error", e)
                initDeferred.complete(false)
            }
        }
    }

    private fun initTracking() {
        AnalyticsTracker.init(this)
        AnalyticsTracker.logFirstOpen()
        AnalyticsTracker.logAppOpen()
        AnalyticsTracker.updateUserInfo(
            userId = installId,
            source = "onCreate application"
        )
    }

    private fun logStartupMetrics() {
        val endTime = System.currentTimeMillis()
        // For example, attach at 1000, create at 1040 and end at 1100 give 40 ms, 60 ms and 100
        // ms.
        val metrics = """
            App startup metrics:
            - Attach duration: ${createStartTime - attachStartTime}ms
            - Create duration: ${endTime - createStartTime}ms
            - Total duration: ${endTime - attachStartTime}ms
        """.trimIndent()
        DebugLog.debug("App", metrics)
        AnalyticsTracker.sendEvent("logPerformance", "PerformanceMetrics", metrics)
    }

    private fun registerNetworkReceiver2() {
        NetworkMonitor.observe(this) { isConnected ->
            onNetworkChanged(this, isConnected)
        }
        // Takes the initial IP reading so refreshNetworkInfo has a value to compare against.
        ipAddress = DeviceInfo.getIpAddress(true)
        DebugLog.debug("App", "Initial network state - IP: $ipAddress, Connected: ${NetworkMonitor.getIsConnected()}")
    }

    fun showInterstitialAd(
        activity: Activity,
        placement: String,
        forceShow: Boolean,
        callback: AdCallback?
    ) {
        // onClose calls the callback's onDismissed and onFinish calls its onFailed; a null
        // callback makes both do nothing.
        AdsManager.showInterstitialAd(
            activity,
            placement,
            forceShow,
            true,
            onClose = { dispatchDismissCallback(callback) },
            onFinish = { dispatchFailureCallback(callback) }
        )
    }

    override fun onTerminate() {
        super.onTerminate()
        DebugLog.debug("App", "onTerminate")
        // Cancelling the scope stops the startup wait and any pending consent retry or ad setup.
        appScope2.cancel()
    }

    private fun requireAdManager(): AdManager {
        return adManagerLazy.value
    }
}
