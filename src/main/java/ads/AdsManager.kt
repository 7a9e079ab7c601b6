package ads

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import ads.banner.BannerAd
import app.ads3.RewardAdManager
import app.ads3.RewardedAdCallback
import com.google.android.gms.ads.rewarded.RewardItem
import ads.banner.InterstitialAdManager
import ads.banner.NativeAdController
import ads.banner.R
import ads4.AdBannerSize
import ads4.AdDialogSize
import ads4.AdType
import callback.AdCallback
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.initialization.InitializationStatus
import com.telsalor.ads.model.CommonException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

/**
 * Process-wide registry that keeps one ad controller per placement string for each ad format and
 * applies remote-config settings before every show or load. setRemoteConfig must run before any
 * show or load call, because most paths read adsRemoteConfig directly and an unset lateinit throws
 * UninitializedPropertyAccessException.
 */
object AdsManager {
    // Thread-safe collections
    private val adCache = ConcurrentHashMap<String, Any>()
    private val interstitialAds = ConcurrentHashMap<String, InterstitialAdManager>()
    private val nativeAds = ConcurrentHashMap<String, NativeAdController>()
    private val bannerAds = ConcurrentHashMap<String, BannerAd>()
    
    // Control flags
    private val resumeAdsEnabled = AtomicBoolean(false)
    private val lastInterstitialTime = AtomicLong(0)
    private val lastInterstitialAppOpenTime = AtomicLong(0)
    private val lastAppOpenTime = AtomicLong(0)
    
    // Initialization state
    @JvmStatic
    val initialized = AtomicBoolean(false)
    @JvmStatic
    val initDuration = AtomicLong(0)
    var appId: String? = null
        private set
    
    // Dependencies, set through setRemoteConfig and setTrackingManager
    private lateinit var adsRemoteConfig: TaskManager
    /**
     * These flags are written from other threads and read by trackEvent, so they are marked
     * volatile to make each write visible to readers.
     */
    @Volatile var isFullscreenShowing = false
    @Volatile var isAdClicked = false
    @Volatile var appOpenShowing = false
    private lateinit var adsTrackingManager: AdManager
    
    // Coroutine scope on the main dispatcher
    private val scope by lazy { createScope() }
    
    // Debug logging flag - cached from RemoteConfig
    private val debugLogging = AtomicBoolean(false)

    private fun createScope(): CoroutineScope {
        // SupervisorJob keeps one failing child coroutine from cancelling its siblings.
        // Main.immediate runs the work inline when the caller is already on the main thread,
        // instead of redispatching it.
        return CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    }

    // ============================================================
    // PUBLIC API - BANNER ADS
    // ============================================================
    
    /**
     * Show banner ad
     * @param activity The activity to show the banner in
     * @param placement The ad placement identifier
     * @param bannerType Size of the banner
     * @param layoutResId Layout resource ID for the banner container
     */
    @JvmStatic
    fun showBanner(
        activity: Activity,
        placement: String,
        bannerType: AdBannerSize = AdBannerSize.ADAPTIVE,
        layoutResId: Int = R.layout.layout_banner_ad
    ) {
        showBannerInternal(activity, placement, bannerType, layoutResId, shimmerLayoutResId = 0)
    }

    /**
     * Show banner with all options
     */
    @JvmStatic
    fun showBannerInternal(
        activity: Activity,
        placement: String,
        bannerType: AdBannerSize,
        layoutResId: Int,
        shimmerLayoutResId: Int
    ) {
        if (!isPlacementAllowed(placement, "showBannerAd")) return
        
        val adUnitId = getAdUnitId(placement)
        
        // A placement keeps the controller created on its first call. The ad unit id is read again
        // on every call but only used at creation, so a later remote-config change does not reach
        // an existing BannerAd.
        val bannerAd = bannerAds.getOrPut(placement) {
            BannerAd(placement = placement, adUnitId = adUnitId, bannerType = bannerType)
        }
        
        // The banner type and reload interval are reapplied on every call, so the most recent
        // caller's values win for this shared controller.
        bannerAd.bannerType = bannerType
        bannerAd.reloadIntervalMs = adsRemoteConfig.getBannerReloadMillis()
        bannerAd.showInActivity(
            activity = activity, 
            containerId = layoutResId,
            layoutResId = shimmerLayoutResId
        )
    }

    // ============================================================
    // PUBLIC API - INTERSTITIAL ADS
    // ============================================================
    
    /**
     * Show interstitial ad
     * @param activity The activity to show the ad in
     * @param placement The ad placement identifier
     * @param force Force show ad bypassing interval checks
     * @param onShow Callback when ad is shown
     * @param onClose Callback when ad is closed
     * @param onFinish Callback when flow completes (success or failure)
     */
    @JvmStatic
    fun showInterstitial(
        activity: Activity,
        placement: String,
        force: Boolean = false,
        onShow: (() -> Unit)? = null,
        onClose: (() -> Unit)? = null,
        onFinish: (() -> Unit)? = null
    ) {
        showInterstitialAd(
            activity = activity,
            placement = placement,
            force = force,
            showLoading = true,
            timeoutMs = 0,
            onShow = onShow,
            onClose = onClose,
            onFinish = onFinish
        )
    }

    /**
     * Show interstitial ad with full control options
     * @param activity The activity to show the ad in
     * @param placement The ad placement identifier
     * @param force Force show ad bypassing interval checks
     * @param showLoading Show loading dialog while loading
     * @param timeoutMs Custom timeout (0 = use remote config)
     * @param onShow Callback when ad is shown
     * @param onClose Callback when ad is closed
     * @param onFinish Callback when flow completes (success or failure)
     */
    @JvmStatic
    fun showInterstitialAd(
        activity: Activity,
        placement: String,
        force: Boolean = false,
        showLoading: Boolean = true,
        timeoutMs: Long = 0,
        onShow: (() -> Unit)? = null,
        onClose: (() -> Unit)? = null,
        onFinish: (() -> Unit)? = null
    ) {
        // Update debug logging cache
        if (::adsRemoteConfig.isInitialized) {
            // This is the only place the cached debug flag is refreshed. Logs written before the
            // first interstitial request use the initial value of false.
            debugLogging.set(adsRemoteConfig.isTestMode())
        }
        
        val adUnitId = getAdUnitId(placement)
        // The eligibility event is sent before the placement and interval checks, so it counts
        // blocked attempts too.
        trackEvent("af_inters_ad_eligible", adUnitId, placement)

        // The trailing lambda is passed as onDisabled. A disabled placement still fires onShow and
        // then onFinish, so the caller's flow carries on as if the ad had been handled. onClose is
        // never called on this path.
        if (!isPlacementAllowed(placement, "showInterstitialAd") { 
            onShow?.invoke()
            onFinish?.invoke()
        }) return
        
        // force skips only the interval check; the placement check above still applies. When the
        // interval blocks the ad, the caller gets the same onShow then onFinish pair as a disabled
        // placement.
        if (!force && !isInterstitialIntervalElapsed()) {
            log("AdsManager", "$placement showInterstitialAd: Ad not show because interval")
            onShow?.invoke()
            onFinish?.invoke()
            return
        }

        val interstitialAd = interstitialAds.getOrPut(placement) {
            InterstitialAdManager(placement = placement, adUnitId = adUnitId)
        }

        interstitialAd.loadingDialogEnabled = showLoading
        
        // Use custom timeout if provided, otherwise use remote config
        if (timeoutMs > 0) {
            interstitialAd.setLoadTimeout(timeoutMs)
        } else {
            interstitialAd.setLoadTimeout(adsRemoteConfig.getInterstitialTimeoutMillis())
        }

        // The interval clock is stamped in onComplete, so the gap is measured from when the flow
        // finishes, not from when the ad appears. An ad blocked earlier by the placement or
        // interval check never updates lastInterstitialTime.
        interstitialAd.showAd(
            activity = activity,
            callBackWhenShow = onShow,
            onError = null,
            onFinished = {
                lastInterstitialTime.set(System.currentTimeMillis())
                onFinish?.invoke()
            }
        )
    }

    // ============================================================
    // PUBLIC API - NATIVE ADS
    // ============================================================
    
    /**
     * Show native ad in activity
     * @param activity The activity to show the ad in
     * @param placement The ad placement identifier
     * @param nativeAdType Size/type of native ad (SMALL, MEDIUM, etc.)
     * @param layoutResId Layout resource ID for the ad container
     * @param customLayoutResId Custom layout resource for ad views
     */
    @JvmStatic
    fun showNativeAd(
        activity: Activity,
        placement: String,
        nativeAdType: AdDialogSize,
        layoutResId: Int,
        customLayoutResId: Int
    ) {
        showNativeAdWithOptions(
            activity = activity,
            placement = placement,
            nativeAdType = nativeAdType,
            layoutResId = layoutResId,
            customLayoutResId = customLayoutResId,
            shimmerLayoutResId = 0,
            loadingDialogEnabled = null,
            loadTimeoutMs = null,
            autoReloadEnabled = null,
            reloadIntervalMs = null
        )
    }

    /**
     * Show native ad with all configuration options in activity
     * @param activity The activity to show the ad in
     * @param placement The ad placement identifier
     * @param nativeAdType Size/type of native ad (SMALL, MEDIUM, etc.)
     * @param layoutResId Layout resource ID for the container
     * @param customLayoutResId Custom layout resource for ad views
     * @param shimmerLayoutResId Custom shimmer layout resource
     * @param loadingDialogEnabled Show loading dialog (null = disabled)
     * @param loadTimeoutMs Custom timeout (null = use remote config)
     * @param autoReloadEnabled Enable auto-reload (null = leave unchanged)
     * @param reloadIntervalMs Auto-reload interval (null = use remote config)
     */
    @JvmStatic
    fun showNativeAdWithOptions(
        activity: Activity,
        placement: String,
        nativeAdType: AdDialogSize,
        layoutResId: Int,
        customLayoutResId: Int,
        shimmerLayoutResId: Int,
        loadingDialogEnabled: Boolean?,
        loadTimeoutMs: Long?,
        autoReloadEnabled: Boolean?,
        reloadIntervalMs: Long?
    ) {
        if (!isPlacementAllowed(placement, "showNativeAd")) return
        
        var nativeAd = nativeAds[placement]
        if (nativeAd == null) {
            val adUnitId = getAdUnitId(placement)
            // Message is built but not used
            "init $placement and put map"
            val newAd = NativeAdController(placement = placement, adUnitId = adUnitId)
            // If another thread stored a controller for this placement between the lookup and this
            // line, putIfAbsent returns that one and newAd is discarded. This keeps a single
            // controller per placement.
            nativeAd = nativeAds.putIfAbsent(placement, newAd) ?: newAd
        }

        // Configure dialog loading
        if (loadingDialogEnabled == null) {
            // Null means disabled here, not "leave unchanged". A value set by an earlier call is
            // therefore reset to false.
            nativeAd.loadingDialogEnabled = false
        } else {
            nativeAd.loadingDialogEnabled = loadingDialogEnabled
        }
        
        // Configure auto-reload
        if (autoReloadEnabled != null) {
            nativeAd.autoReloadEnabled = autoReloadEnabled
        }
        
        // Configure timeout
        if (loadTimeoutMs != null) {
            nativeAd.loadTimeoutMs = loadTimeoutMs
        } else {
            nativeAd.loadTimeoutMs = adsRemoteConfig.getNativeTimeoutMillis()
        }
        
        // Configure reload interval
        if (reloadIntervalMs != null) {
            nativeAd.reloadIntervalMs = reloadIntervalMs
        } else {
            nativeAd.reloadIntervalMs = adsRemoteConfig.getNativeReloadMillis()
        }
        
        // Configure size-specific settings
        when (nativeAdType) {
            AdDialogSize.COLLAPSIBLE -> {
                nativeAd.refreshIntervalSeconds = adsRemoteConfig.getCloseNativeCollapsibleSeconds()
            }
            AdDialogSize.DIALOG_FULLSCREEN -> {
                nativeAd.refreshIntervalSeconds = adsRemoteConfig.getCloseNativeDialogSeconds()
                // Fullscreen dialogs don't auto-reload
                nativeAd.autoReloadEnabled = false
            }
            else -> {
                // Sizes other than COLLAPSIBLE and DIALOG_FULLSCREEN get no countdown.
                nativeAd.refreshIntervalSeconds = 0
            }
        }

        nativeAd.adSize = nativeAdType
        nativeAd.customLayoutResId = customLayoutResId
        nativeAd.loadAdInActivity(activity, layoutResId, shimmerLayoutResId)
    }

    /**
     * Show native ad in a container
     * @param adContainer The container view
     * @param placement The ad placement identifier
     * @param nativeAdType Size/type of native ad
     * @param customLayoutResId Custom layout resource for ad views
     */
    @JvmStatic
    fun showNativeAdInContainer(
        adContainer: ViewGroup,
        placement: String,
        nativeAdType: AdDialogSize,
        customLayoutResId: Int
    ) {
        showNativeAdInContainerWithOptions(
            adContainer = adContainer,
            placement = placement,
            nativeAdType = nativeAdType,
            customLayoutResId = customLayoutResId,
            shimmerLayoutResId = 0,
            loadingDialogEnabled = null,
            loadTimeoutMs = null,
            autoReloadEnabled = null,
            reloadIntervalMs = null
        )
    }

    /**
     * Show native ad in a container with all options
     * @param adContainer The container view
     * @param placement The ad placement identifier
     * @param nativeAdType Size/type of native ad
     * @param customLayoutResId Custom layout resource for ad views
     * @param shimmerLayoutResId Custom shimmer layout resource
     * @param loadingDialogEnabled Show loading dialog (null = disabled)
     * @param loadTimeoutMs Custom timeout (null = use remote config)
     * @param autoReloadEnabled Enable auto-reload (null = leave unchanged)
     * @param reloadIntervalMs Auto-reload interval (null = use remote config)
     */
    @JvmStatic
    fun showNativeAdInContainerWithOptions(
        adContainer: ViewGroup,
        placement: String,
        nativeAdType: AdDialogSize,
        customLayoutResId: Int = 0,
        shimmerLayoutResId: Int = 0,
        loadingDialogEnabled: Boolean? = null,
        loadTimeoutMs: Long? = null,
        autoReloadEnabled: Boolean? = null,
        reloadIntervalMs: Long? = null
    ) {
        if (!isPlacementAllowed(placement, "showNativeAd")) return

        val adUnitId = getAdUnitId(placement)

        // This shares the same map as the activity variant, so a placement shown both ways uses a
        // single controller and its latest settings.
        val nativeAd = nativeAds.getOrPut(placement) {
            NativeAdController(placement = placement, adUnitId = adUnitId)
        }

        // Configure loading dialog
        if (loadingDialogEnabled == null) {
            nativeAd.loadingDialogEnabled = false
        } else {
            nativeAd.loadingDialogEnabled = loadingDialogEnabled
        }
        
        // Configure auto-reload
        if (autoReloadEnabled != null) {
            nativeAd.autoReloadEnabled = autoReloadEnabled
        }
        
        // Configure timeout
        if (loadTimeoutMs != null) {
            nativeAd.loadTimeoutMs = loadTimeoutMs
        } else {
            nativeAd.loadTimeoutMs = adsRemoteConfig.getNativeTimeoutMillis()
        }
        
        // Configure reload interval
        if (reloadIntervalMs != null) {
            nativeAd.reloadIntervalMs = reloadIntervalMs
        } else {
            nativeAd.reloadIntervalMs = adsRemoteConfig.getNativeReloadMillis()
        }
        
        // Configure size-specific settings
        when (nativeAdType) {
            AdDialogSize.COLLAPSIBLE -> {
                nativeAd.refreshIntervalSeconds = adsRemoteConfig.getCloseNativeCollapsibleSeconds()
            }
            AdDialogSize.DIALOG_FULLSCREEN -> {
                nativeAd.refreshIntervalSeconds = adsRemoteConfig.getCloseNativeDialogSeconds()
            }
            else -> {
                nativeAd.refreshIntervalSeconds = 0
            }
        }

        nativeAd.adSize = nativeAdType
        nativeAd.customLayoutResId = customLayoutResId
        nativeAd.loadAdInContainer(
            adContainer = adContainer, 
            layoutRes = adContainer.id,
            shimmerRes = shimmerLayoutResId
        )
    }

    /**
     * Load a native ad without showing it
     * @param activity The activity used for loading
     * @param placement The ad placement identifier
     * @param loadingDialogEnabled Show loading dialog (null = disabled)
     * @param loadTimeoutMs Custom timeout (null = use remote config)
     * @param autoReloadEnabled Enable auto-reload (null = leave unchanged)
     * @param reloadIntervalMs Auto-reload interval (null = use remote config)
     * @param callback Callback for load results
     * @return The native ad controller, or null if the placement is disabled
     */
    @JvmStatic
    fun loadNativeAd(
        activity: Activity,
        placement: String,
        loadingDialogEnabled: Boolean? = null,
        loadTimeoutMs: Long? = null,
        autoReloadEnabled: Boolean? = null,
        reloadIntervalMs: Long? = null,
        callback: AdCallback? = null
    ): NativeAdController? {
        // A disabled placement reports a CommonException through callback.onError and returns
        // null, so callers must handle null.
        if (!isPlacementAllowed(placement, "loadNativeAd", callback)) return null

        val adUnitId = getAdUnitId(placement)

        val nativeAd = nativeAds.getOrPut(placement) {
            NativeAdController(placement = placement, adUnitId = adUnitId)
        }

        // The controller only loads here; a later show call on the same placement is what displays
        // it.
        nativeAd.autoShow = false

        // Configure loading dialog
        if (loadingDialogEnabled == null) {
            nativeAd.loadingDialogEnabled = false
        } else {
            nativeAd.loadingDialogEnabled = loadingDialogEnabled
        }

        // Configure auto-reload
        if (autoReloadEnabled != null) {
            nativeAd.autoReloadEnabled = autoReloadEnabled
        }

        // Configure timeout
        if (loadTimeoutMs != null) {
            nativeAd.loadTimeoutMs = loadTimeoutMs
        } else {
            nativeAd.loadTimeoutMs = adsRemoteConfig.getNativeTimeoutMillis()
        }

        // Configure reload interval
        if (reloadIntervalMs != null) {
            nativeAd.reloadIntervalMs = reloadIntervalMs
        } else {
            nativeAd.reloadIntervalMs = adsRemoteConfig.getNativeReloadMillis()
        }

        // Clears any completion handler left on the shared controller by an earlier call, and
        // replaces its callback with this one (possibly null).
        nativeAd.onComplete = null
        nativeAd.adListener = callback
        nativeAd.loadAd(activity)
        return nativeAd
    }

    // ============================================================
    // PUBLIC API - LIFECYCLE MANAGEMENT
    // ============================================================
    
    /**
     * Pause banner auto-reload
     */
    @JvmStatic
    fun pauseBanner(placement: String) {
        bannerAds[placement]?.pauseAutoReload()
    }

    /**
     * Resume banner auto-reload
     */
    @JvmStatic
    fun resumeBanner(placement: String) {
        bannerAds[placement]?.resumeAutoReload()
    }

    /**
     * Reload banner ad
     */
    @JvmStatic
    fun reloadBanner(placement: String) {
        bannerAds[placement]?.reloadOnNetworkAvailable()
    }

    /**
     * Stop native ad auto-reload
     */
    @JvmStatic
    fun stopNative(placement: String) {
        nativeAds[placement]?.pauseAutoReload()
    }

    /**
     * Pause native ad auto-reload
     */
    @JvmStatic
    fun pauseNative(placement: String) {
        nativeAds[placement]?.pauseAutoReload()
    }

    /**
     * Resume native ad auto-reload
     */
    @JvmStatic
    fun resumeNative(placement: String) {
        nativeAds[placement]?.resumeAutoReload()
    }

    /**
     * Reload native ad
     */
    @JvmStatic
    fun reloadNative(placement: String) {
        nativeAds[placement]?.reloadOnNetworkAvailable()
    }

    /**
     * Pauses the auto-reload of the placement's ad, a banner or a native one, while its screen
     * is not shown.
     */
    @JvmStatic
    fun pauseAd(placement: String) {
        pauseBanner(placement)
        pauseNative(placement)
    }

    /** Resumes the auto-reload of the placement's ad when its screen shows again. */
    @JvmStatic
    fun resumeAd(placement: String) {
        resumeBanner(placement)
        resumeNative(placement)
    }

    /** The placement's screen is gone: its ad is disposed, so a later show loads a new one. */
    @JvmStatic
    fun destroyAd(placement: String) {
        disposeBanner(placement)
        disposeNative(placement)
    }

    /**
     * Reload all failed ads when network becomes available
     */
    @JvmStatic
    fun reloadFailedAds() {
        // Reload banners
        bannerAds.keys.forEach { placement ->
            reloadBanner(placement)
        }
        
        // Reload native ads
        nativeAds.keys.forEach { placement ->
            reloadNative(placement)
        }
        
        log("AdsManager", "Network available - reloading failed ads")
    }

    // ============================================================
    // PUBLIC API - UTILITY
    // ============================================================
    
    /**
     * Enable resume ads flag
     */
    @JvmStatic
    fun resumeAds() {
        resumeAdsEnabled.set(true)
        log("AdsManager", "Resume ads enabled")
    }

    /**
     * Set the remote config used for ad settings
     */
    @JvmStatic
    fun setRemoteConfig(remoteConfig: TaskManager) {
        adsRemoteConfig = remoteConfig
    }

    /**
     * Set the tracking manager used for events and logs
     */
    @JvmStatic
    fun setTrackingManager(trackingManager: AdManager) {
        adsTrackingManager = trackingManager
    }

    /**
     * Set the time of the last shown interstitial
     */
    @JvmStatic
    fun updateLastInterstitialTime(time: Long) {
        // Lets callers move the interval clock, for example after showing a fullscreen ad outside
        // this manager.
        lastInterstitialTime.set(time)
    }

    /**
     * Initialize ads SDK
     * @param context Application or Activity context
     * @param callback Callback with initialization status
     */
    @JvmStatic
    fun initialize(context: Context, callback: ((InitializationStatus) -> Unit)?) {

        val sdkVersion = getSdkVersion()
        // Message is built but not used
        "Initialize ads: $sdkVersion"
        trackEvent("initialize_ads_lib", null, null)

        // initialized becomes true only inside the MobileAds completion callback. A second call
        // made before that callback runs passes this check and calls MobileAds.initialize again.
        if (initialized.get()) {
            log("AdsManager", "Already initialized", true)
            // If the SDK returns no status, the callback is not invoked at all on this path.
            MobileAds.getInitializationStatus()?.let { callback?.invoke(it) }
            return
        }

        log("AdsManager", "Starting ads initialization", true)
        val start = System.currentTimeMillis()

        MobileAds.initialize(context) { status ->
            val duration = System.currentTimeMillis() - start
            initDuration.set(duration)
            initialized.set(true)
            log("AdsManager", "Initialization complete: ${duration}ms", true)
            trackEvent("af_ads_sdk_initialized", null, null)
            callback?.invoke(status)
        }
    }

    /**
     * Whether the ads SDK has finished initializing
     */
    @JvmStatic
    fun isInitialized(): Boolean {
        return initialized.get()
    }

    /**
     * Whether debug logging is enabled
     */
    @JvmStatic
    fun isDebugLoggingEnabled(): Boolean {
        return debugLogging.get()
    }

    /**
     * Get the ads SDK version
     */
    @JvmStatic
    fun getSdkVersion(): String {
        return AdsSdkInfo.getSdkVersion()
    }

    /**
     * Show medium-sized native ad in container (convenience method)
     */
    @JvmStatic
    fun showMediumNativeAd(adContainer: ViewGroup, placement: String) {
        showNativeAdInContainer(adContainer, placement, AdDialogSize.MEDIUM, 0)
    }

    /**
     * Show small-sized native ad in activity (convenience method)
     */
    @JvmStatic
    fun showSmallNativeAd(
        activity: Activity,
        placement: String,
        layoutResId: Int,
        customLayoutResId: Int
    ) {
        showNativeAd(
            activity = activity,
            placement = placement,
            nativeAdType = AdDialogSize.SMALL,
            layoutResId = layoutResId,
            customLayoutResId = customLayoutResId
        )
    }

    /**
     * Show small-sized native ad in container (convenience method)
     */
    @JvmStatic
    fun showSmallNativeAdInContainer(
        adContainer: ViewGroup,
        placement: String,
        customLayoutResId: Int
    ) {
        showNativeAdInContainer(
            adContainer = adContainer,
            placement = placement,
            nativeAdType = AdDialogSize.SMALL,
            customLayoutResId = customLayoutResId
        )
    }

    /**
     * Dispose banner ad and free resources
     */
    @JvmStatic
    fun disposeBanner(placement: String) {
        val bannerAd = bannerAds[placement]
        // Only drops the map entry when the controller already reports itself disposed; this
        // method does not dispose the controller. A placement that is missing or not yet disposed
        // is left in place.
        if (bannerAd?.dispose() == true) {
            bannerAds.remove(placement)
            log("AdsManager", "Banner ad disposed: $placement")
        }
    }

    /**
     * Dispose native ad and free resources
     */
    @JvmStatic
    fun disposeNative(placement: String) {
        val nativeAd = nativeAds[placement]
        if (nativeAd?.dispose() == true) {
            nativeAds.remove(placement)
            log("AdsManager", "Native ad disposed: $placement")
        }
    }

    // ============================================================
    // PUBLIC API - TRACKING
    // ============================================================

    /**
     * Track an event with common ad parameters
     */
    @JvmStatic
    fun trackEvent(
        event: String,
        adUnitId: String?,
        placement: String?,
        additionalParams: Map<String, Any> = emptyMap()
    ) {
        val params = LinkedHashMap<String, Any>()
        // Null or empty placement and ad unit values are left out of the event instead of being
        // sent as blanks.
        if (!placement.isNullOrEmpty()) {
            params["ad_placement"] = placement
        }
        if (!adUnitId.isNullOrEmpty()) {
            params["ad_unit_id"] = adUnitId
        }
        params["sdk_version"] = getSdkVersion()
        params["sdk_initialized"] = isInitialized()
        params["fullscreen_showing"] = isFullscreenShowing
        params["ad_clicked"] = isAdClicked
        // additionalParams are merged last, so a key such as sdk_version given by the caller
        // overrides the common value.
        params.putAll(additionalParams)
        // Events sent before setTrackingManager are dropped without error.
        if (::adsTrackingManager.isInitialized) {
            adsTrackingManager.logEvent(event, params)
        }
    }

    /**
     * Track an action on an ad
     */
    @JvmStatic
    fun trackAdAction(
        adType: AdType,
        adUnitId: String?,
        placement: String?,
        action: String,
        content: String,
        value: Long
    ) {
        if (::adsTrackingManager.isInitialized) {
            // Null ids and placements are sent as empty strings.
            adsTrackingManager.logKqi(adType.name, adUnitId ?: "", placement ?: "", action, content, value)
        }
    }

    /**
     * Track revenue of an ad
     */
    @JvmStatic
    fun trackAdRevenue(
        adType: AdType,
        adUnitId: String?,
        placement: String?,
        valueMicros: Long,
        currencyCode: String?,
        precision: String?
    ) {
        if (::adsTrackingManager.isInitialized) {
            adsTrackingManager.logAdRevenue(
                adType.name,
                adUnitId ?: "",
                placement ?: "",
                valueMicros,
                currencyCode ?: "",
                precision ?: ""
            )
        }
    }

    /**
     * Send a log entry to the tracking manager
     */
    @JvmStatic
    fun log(key: String, value: String, debug: Boolean = isDebugLoggingEnabled()) {
        if (::adsTrackingManager.isInitialized) {
            adsTrackingManager.logDebug(key, value, debug)
        }
    }

    // ============================================================
    // HELPER METHODS
    // ============================================================

    /**
     * Check if ads and the placement are enabled in remote config
     */
    @JvmStatic
    fun isPlacementEnabled(place: String): Boolean {
        // Any exception, including remote config not having been set yet, is treated as disabled.
        return try {
            adsRemoteConfig.isAllAdsEnabled() && adsRemoteConfig.isPlacementEnabled(place)
        } catch (e: Exception) {
            log("AdsManager", "Error checking ad place enable for $place: ${e.message}", true)
            false
        }
    }

    /**
     * Get ad unit ID for placement from remote config
     */
    @JvmStatic
    fun getAdUnitId(place: String): String {
        return try {
            // On failure an empty ad unit id is returned, and controllers created from it keep
            // that empty id.
            adsRemoteConfig.getAdUnitId(place)
        } catch (e: Exception) {
            log("AdsManager", "Error getting ad unit ID for $place: ${e.message}", true)
            ""
        }
    }

    /**
     * Check if interstitial interval has elapsed
     */
    private fun isInterstitialIntervalElapsed(): Boolean {
        // lastInterstitialTime starts at 0, so the first check sees a huge delta and passes.
        // Example: with an interval of 30000 ms, a last show at 100000 and now at 120000, the
        // delta is 20000, which is less than 30000, so the ad is blocked.
        val interstitialInterval = adsRemoteConfig.getInterstitialIntervalMillis()
        val now = System.currentTimeMillis()
        val deltaInter = now - lastInterstitialTime.get()

        if (deltaInter < interstitialInterval) {
            log("AdsManager", "Interstitial ad not show because interstitialInterval: $interstitialInterval, delta: $deltaInter", false)
            return false
        }

        // Both gaps must have elapsed. lastInterstitialAppOpenTime is only ever read here, so this
        // check compares against its starting value of 0.
        val interstitialAppOpenInterval = adsRemoteConfig.getInterAppOpenIntervalMillis()
        val deltaInterAppOpen = now - lastInterstitialAppOpenTime.get()

        if (deltaInterAppOpen < interstitialAppOpenInterval) {
            log("AdsManager", "Interstitial ad not show because interstitialAndAppOpenInterval: $interstitialAppOpenInterval, delta: $deltaInterAppOpen", false)
            return false
        }

        return true
    }

    /**
     * Helper method to validate placement and invoke callback if disabled
     */
    private fun checkPlacementEnabled(
        placement: String,
        action: String,
        callback: AdCallback?,
        onDisabled: (() -> Unit)?
    ): Boolean {
        if (!isPlacementEnabled(placement)) {
            val error = CommonException("Ad not enabled for placement: $placement")
            log("AdsManager", "$placement $action: ${error.message}", true)
            callback?.onError(error)
            onDisabled?.invoke()
            return false
        }
        return true
    }

    /**
     * Check whether the placement may show ads
     */
    private fun isPlacementAllowed(
        placement: String,
        action: String,
        callback: AdCallback? = null,
        onDisabled: (() -> Unit)? = null
    ): Boolean {
        // Currently this only wraps the enabled check; the action string is used to label the log
        // entry.
        if (!checkPlacementEnabled(placement, action, callback, onDisabled)) {
            return false
        }
        return true
    }

    /**
     * Show rewarded ad for the placement's unit; onDismiss also runs when the ad fails to load
     * or the placement is disabled, so the caller's flow always continues.
     */
    @JvmStatic
    fun showRewardedAd(
        activity: Activity,
        placement: String,
        isAutoClose: Boolean = false,
        showLoading: Boolean = true,
        onReward: (() -> Unit)? = null,
        onDismiss: (() -> Unit)? = null
    ) {
        if (!isPlacementAllowed(placement, "showRewardedAd", onDisabled = onDismiss)) return
        RewardAdManager.instance.showWithId(getAdUnitId(placement), object : RewardedAdCallback {
            override fun onAdClosed() { onDismiss?.invoke() }
            override fun onAdFailedToLoad() {}
            override fun onAdShown() {}
            override fun onUserEarnedReward(rewardItem: RewardItem) { onReward?.invoke() }
            override fun getPlacement(): String = placement
            override fun release() {}
        })
    }
}
