/*
 * Loads, displays and periodically replaces one Google Mobile Ads native ad for a placement.
 * loadAdInActivity and loadAdInContainer build a FrameLayout wrapper and install a statusListener
 * on it, so each change of status redraws the wrapper: a shimmer while loading, the bound ad
 * layout once loaded, and an error view or the previous ad on failure. loadAd sends the request
 * through an AdLoader, and the SDK callbacks move the status along and start the load-timeout,
 * countdown and auto-reload jobs on the inherited scope. Visibility time is summed under a mutex,
 * and non-forced reloads run only after the ad has been visible for reloadIntervalMs. Collapsible
 * and dialog sizes first show a countdown and then a close button, and onDispose tears all of this
 * down unless a load is still in flight.
 */
package ads.banner

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.ads.nativead.NativeAdView
import com.telsalor.ads.model.CommonException
import com.telsalor.ads.widgets.ClickThroughFrameLayout
import ads.AdsManager
import ads2.BaseAdLoader
import ads4.AdDialogSize
import ads4.AdState
import ads4.AdType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import unnamed.addChildView as attachView
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

/**
 * Uses the status, scope, statusListener, adListener and request/load/show timestamps it inherits
 * from BaseAdLoader; status changes reach the screen only through statusListener.
 */
class NativeAdController(placement: String, adUnitId: String) :
    BaseAdLoader(placement, adUnitId) {

    /**
     * The one ad this controller holds. onAdLoadedSuccess replaces it and destroys the previous
     * instance. reloadAdAsync destroys it only if nothing has been rendered yet, while
     * releaseAdCoroutine and onDispose always destroy it.
     */
    private var nativeAd: NativeAd? = null

    /**
     * The context and views are held weakly so the controller does not keep an Activity alive, and
     * any get() may return null once they are collected.
     */
    private var contextRef: WeakReference<Context>? = null
    /**
     * The wrapper FrameLayout that the load methods attach to the host view.
     */
    private var layoutRef: WeakReference<ViewGroup>? = null
    /**
     * Set only by loadAdInContainer, and reloadAdAsync prefers it over contextRef when choosing
     * how to reload.
     */
    private var containerRef: WeakReference<ViewGroup>? = null
    /**
     * Holds a wrapper created after an ad has already rendered; showAd copies it into layoutRef.
     */
    private var primaryLayoutRef: WeakReference<ViewGroup>? = null
    /**
     * These three refs are set only while a countdown is pending, so the countdown callbacks can
     * reach the views after setup returns.
     */
    private var clickLayoutRef: WeakReference<ClickThroughFrameLayout>? = null
    private var countdownRef: WeakReference<TextView>? = null
    private var closeButtonRef: WeakReference<View>? = null

    /**
     * Chooses the shimmer layout, the ad layout and the collapsible or dialog handling.
     * DIALOG_FULLSCREEN also blocks non-forced and failure-triggered auto-reloads.
     */
    var adSize: AdDialogSize = AdDialogSize.SMALL
    /**
     * When above 0, it overrides the adSize layout; the layout must contain R.id.native_ad_view,
     * or nothing is shown.
     */
    var customLayoutResId: Int = 0
    /**
     * Kept so reloads can rebuild with the same host id and shimmer layout passed to the first
     * load.
     */
    private var layoutResId: Int = 0
    private var shimmerLayoutResId: Int = 0
    /**
     * Gates the click-triggered preload and the auto-reload started when visibility tracking
     * begins.
     */
    var autoReloadEnabled = true
    /** False when the caller only loads: the loaded ad then goes to adListener instead of the view. */
    var autoShow = true
    /** Runs when the user closes the ad (the dialog's close button). */
    var onComplete: (() -> Unit)? = null

    /**
     * True while the collapsible or dialog layout is shown; shouldPerformReload refuses timed
     * reloads while either is set.
     */
    private val collapseVisible = AtomicBoolean(false)
    private val dialogVisible = AtomicBoolean(false)
    /**
     * countdownActive lets refreshCountdownState run; closeButtonShown makes later layouts show
     * the close button at once. loadAd resets both.
     */
    private var countdownActive = AtomicBoolean(false)
    private var closeButtonShown = AtomicBoolean(false)

    private var reloadJob: Job? = null
    private var countdownJob: Job? = null

    /**
     * Holds the load-timeout job from startReloadTimer; cancelPendingReload cancels it.
     */
    private var visibilityCheckJob: Job? = null
    /**
     * Visibility accounting: visibleStartTime is the start in epoch ms of the current visible
     * session (0 when none), and totalVisibleMs sums the closed sessions. For example, a total of
     * 20000 plus a session started 5000 ms ago reads as 25000.
     */
    private val isAdVisible = AtomicBoolean(false)
    private val visibleStartTime = AtomicLong(0)
    private val totalVisibleMs = AtomicLong(0)

    /**
     * Serializes every visibility read and update, so a session cannot be closed and reset at the
     * same time.
     */
    private val mutex = Mutex()
    /**
     * Read by the load-timeout job; while true, the timeout does not dismiss the loading dialog.
     */
    private val paused = AtomicBoolean(false)
    /**
     * Set by startReloadTimer and cleared when the load succeeds or fails; the timeout acts only
     * if it is still set.
     */
    private val reloadPending = AtomicBoolean(false)
    /**
     * Starting value for startCountdownTimer, written by updateCountdownState; the timer counts
     * down a local copy, so this field is not decremented.
     */
    @Volatile private var remainingSeconds: Int = 0
    /**
     * Serves both as the delay before a reload and as the visible time a non-forced reload
     * requires; 0 or less disables non-forced auto-reload.
     */
    var reloadIntervalMs: Long = 0L
    /**
     * 0 or less disables the load timeout.
     */
    var loadTimeoutMs: Long = 0L
    /**
     * Seconds of countdown before the close button appears in collapsible and dialog layouts; 0 or
     * less shows the button at once.
     */
    var refreshIntervalSeconds: Int = 0

    /**
     * Once set, loadAd stops calling showLoadingDialog, so the dialog is shown at most once while
     * this stays true.
     */
    var contextRegistered = false
    /**
     * Set once inflateAndBindAd attaches an ad. After that, status changes no longer clear the
     * wrapper, failures redraw the current ad, and new wrappers go to primaryLayoutRef. Only
     * onDispose clears it.
     */
    private var adRendered = false
    /**
     * Set when the dialog countdown finishes. Later impressions then show the close button at once
     * instead of counting again.
     */
    private var dismissed = false

    /**
     * The id of the host view is layoutRes when it is above 0, otherwise R.id.ad_container. Any
     * other view type fails through onBuildError.
     */
    fun loadAdInActivity(activity: Activity, layoutRes: Int = 0, shimmerRes: Int = 0, reuseExisting: Boolean = false) {
        restartScope()
        AdsManager.log(tag, "$placement Building ad view for activity")

        // A fresh build drops the old weak refs. containerRef is cleared too, so later reloads
        // take the Activity path.
        if (!reuseExisting) {
            contextRef?.clear()
            containerRef?.clear()
            layoutRef?.clear()
            clickLayoutRef?.clear()
            countdownRef?.clear()
            closeButtonRef?.clear()
            layoutResId = layoutRes
            shimmerLayoutResId = shimmerRes
            contextRef = WeakReference(activity)
        }

        // layoutRes is used here as a view id, and it is also stored for reloads.
        val containerView = activity.findViewById<View>(
            if (layoutRes > 0) layoutRes
            else R.id.ad_container)

        if (containerView is ViewGroup) {
            // On reuse, no new wrapper is built; the request's status changes redraw the existing
            // wrapper through its statusListener.
            if (reuseExisting) {
                loadAd(activity)
            } else {
                // The shimmer view serves as both the loading and the error view, so a failed
                // first load keeps the shimmer visible.
                val loadingView = createLoadingView(activity)
                createAdContainer(activity, loadingView, loadingView)
            }
            val ad = layoutRef?.get()
            if (ad != null) containerView.attachView(ad)

        } else {
            // Clears the refs, sets status to FAILED and reports the message to adListener.
            onBuildError("Ad container not found or not ViewGroup")
        }
    }

    /**
     * Does the same as loadAdInActivity, but the host is given directly and is checked before any
     * state changes.
     */
    fun loadAdInContainer(adContainer: View, layoutRes: Int = 0, shimmerRes: Int = 0, reuseExisting: Boolean = false) {
        restartScope()
        AdsManager.log(tag, "$placement Building ad view for container")
        if (adContainer !is ViewGroup) {
            onBuildError("Ad container is not ViewGroup")
            return
        }

        if (!reuseExisting) {
            contextRef?.clear()
            containerRef?.clear()
            layoutRef?.clear()
            clickLayoutRef?.clear()
            countdownRef?.clear()
            closeButtonRef?.clear()

            layoutResId = layoutRes
            shimmerLayoutResId = shimmerRes
            // Storing the container makes reloadAdAsync come back through this method.
            containerRef = WeakReference(adContainer)
            contextRef = WeakReference(adContainer.context)
        }

        if (reuseExisting) {
            loadAd(adContainer.context)
        } else {
            val loadingView = createLoadingView(adContainer.context)
            createAdContainer(adContainer.context, loadingView, loadingView)
        }

        val ad = layoutRef?.get()
        if (ad != null) adContainer.attachView(ad)
    }

    /**
     * Checks run in order: null context, empty ad unit id, a load already in flight, an ad already
     * loaded. Only when all of them pass is a new request sent.
     */
    fun loadAd(context: Context?) {
        restartScope()
        if (context == null) {
            dismissLoadingDialog()
            contextRef?.clear()
            AdsManager.log(tag, "$placement LoadAd failed: context null")
            onLoadFailure(CommonException("Context is invalid"))
            return
        }

        if (adUnitId.isEmpty()) {
            dismissLoadingDialog()
            contextRef?.clear()
            AdsManager.log(tag, "$placement LoadAd failed: adUnitId empty")
            onLoadFailure(CommonException("AdUnitId is invalid"))
            return
        }

        // While a load is in flight, a second call sends no request; it only shows the loading
        // dialog if it has not been shown yet and reports onAdLoading again.
        if (isLoading) {
            AdsManager.log(tag, "$placement Already loading")
            if (!contextRegistered) {
                contextRegistered = true
                showLoadingDialog(context)
            }

            adListener?.onAdLoading()
            return
        }

        // With an ad already held, notifyAdReady hands it over only when no wrapper is bound, and
        // onAdLoaded is reported either way.
        if (isLoaded) {
            AdsManager.log(tag, "$placement Already loaded")
            dismissLoadingDialog()
            notifyAdReady()
            adListener?.onAdLoaded()
            return
        }

        // Clears the countdown and visibility flags and the timers of the previous ad before the
        // new request.
        closeButtonShown.set(false)
        countdownActive.set(false)
        isAdVisible.set(false)
        reloadJob?.cancel()
        countdownJob?.cancel()

        // Publishing LOADING makes a bound wrapper swap in its loading view.
        status = AdState.LOADING
        statusListener?.invoke(status)

        markRequested()
        AdsManager.log(tag, "$placement Starting ad load: $adUnitId", true)

        if (!contextRegistered) {
            contextRegistered = true
            showLoadingDialog(context)
        }

        // The loader routes the ad to onAdLoadedSuccess and the lifecycle events to
        // createAdListener.
        val loaderBuilder = buildAdLoader(context)
        adListener?.onAdLoading()
        loaderBuilder.loadAd(AdRequest.Builder().build())

        // Starts the load timeout, not a reload.
        startReloadTimer()
    }


    /**
     * Acts only after a failed load. It drops the old ad, waits one second on the main thread and
     * then reloads.
     */
    fun reloadOnNetworkAvailable() {
        if (status == AdState.FAILED) {
            AdsManager.log(tag, "$placement Reloading ad when network available")
            scope.launch { releaseAdCoroutine()
                withContext(Dispatchers.Main) {
                    delay(1000)
                    reloadAdAsync()
                }
            }
        }
    }

    /**
     * Cancels the pending reload and closes the visibility session, adding its time to the total
     * so resume keeps counting. The log line runs before the coroutine does.
     */
    fun pauseAutoReload() {
        scope.launch {
            reloadJob?.cancel()
            stopVisibilityTrackingAsync()
        }
        AdsManager.log(tag, "$placement Auto-reload paused")
    }

    /**
     * For a loaded or showing ad, it reopens visibility tracking, which may start a non-forced
     * reload. For a failed ad with an interval, it forces a reload after reloadIntervalMs.
     */
    fun resumeAutoReload() {
        restartScope()
        AdsManager.log(tag, "$placement Auto-reload resumed")
        scope.launch {
            if (isLoaded) {
                startVisibilityTrackingAsync()
            } else if (isShowing) {
                startVisibilityTrackingAsync()
            } else if (isFailed && reloadIntervalMs > 0) {
                startAutoReload(forceReload = true)
            }
        }
    }

    /**
     * Triggered by taps on the click-through frame and by the click preload. It reloads now, then
     * one second later schedules a forced reload that skips the visibility checks; with an
     * interval of 0, that forced reload runs at once.
     */
    fun manualReload() {
        if (isLoading) {
            AdsManager.log(tag, "$placement Already loading, skipping manual reload")
            return
        }
        AdsManager.log(tag, "$placement Manual reload requested")

        restartScope()
        reloadJob?.cancel()
        scope.launch {
            reloadAdAsync()
            delay(1000)
            startAutoReload(forceReload = true)
        }
    }

    /**
     * Skips the reload while a load is in flight. A rendered ad is not destroyed here because its
     * view is still on screen until the replacement binds.
     */
    private suspend fun reloadAdAsync() {
        if (status == AdState.LOADING) {
            AdsManager.log(tag, "$placement Already loading, skipping reload")
            return
        }
        withContext(Dispatchers.Main) {
            AdsManager.log(tag, "$placement Performing reload", true)
            if (!adRendered) {
                nativeAd?.destroy()
                nativeAd = null
            }

            // Resets status before calling the load methods, so the request starts from NONE
            // rather than the old loaded state.
            status = AdState.NONE

            val container = containerRef?.get()
            val context = contextRef?.get()

            // reuseExisting = true keeps the current wrapper, refs and layout ids, and only
            // requests a new ad.
            when {
                container != null -> loadAdInContainer(container, layoutResId, shimmerLayoutResId, reuseExisting = true)
                context is Activity -> loadAdInActivity(context, layoutResId, shimmerLayoutResId, reuseExisting = true)
                context != null -> loadAd(context)
                else -> AdsManager.log(tag, "$placement No valid context for reload")
            }
        }
    }

    /**
     * Places the AdChoices icon in the top-right corner.
     */
    private fun buildAdLoader(context: Context): AdLoader {
        return AdLoader.Builder(context, adUnitId)
            .forNativeAd { ad -> onAdLoadedSuccess(ad) }
            .withAdListener(createAdListener())
            .withNativeAdOptions(NativeAdOptions.Builder().setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_RIGHT).build())
            .build()
    }

    private fun createAdListener(): AdListener {
        return object : AdListener() {
            /**
             * Sets the shared AdsManager click flag, forwards the click and schedules a fresh ad
             * one second later.
             */
            override fun onAdClicked() {
                AdsManager.log(tag, "$placement onAdClicked", true)
                AdsManager.isAdClicked = true
                adListener?.onAdClicked()
                preloadFreshAdInternal()
            }

            /**
             * Does the same bookkeeping as a successful load (load time, dialog, timeout) and
             * reports the request-to-failure time in ms before marking FAILED.
             */
            override fun onAdFailedToLoad(error: LoadAdError) {
                markLoaded()
                dismissLoadingDialog()
                cancelPendingReload()

                AdsManager.trackAdAction(
                    AdType.NATIVE,
                    adUnitId, placement,
                    "onAdFailedToLoad",
                    "${error.code} - ${error.message}",
                    (loadedTime - requestTime)
                )

                onLoadFailure(CommonException(error.code, error.message))

                // Retries only when a wrapper is bound, an interval is set and the size is not the
                // dialog.
                if (statusListener != null && reloadIntervalMs > 0 && adSize != AdDialogSize.DIALOG_FULLSCREEN) {
                    startAutoReload(forceReload = true)
                }
            }

            /**
             * Reports the time from load to show. Half a second later it starts a non-forced
             * auto-reload, then starts the countdown if a layout prepared one.
             */
            override fun onAdImpression() {
                markShown()

                AdsManager.trackAdAction(
                    AdType.NATIVE,
                    adUnitId, placement, "onAdShowedContent", "",
                    shownTime - loadedTime
                )

                scope.launch {
                    delay(500)
                    startAutoReload(forceReload = false)
                }

                AdsManager.trackEvent("af_native_displayed", adUnitId, placement)
                adListener?.onAdImpression()
                refreshCountdownState()
            }

            override fun onAdLoaded() {
                markLoaded()
                dismissLoadingDialog()
                cancelPendingReload()
                AdsManager.trackAdAction(
                    AdType.NATIVE,
                    adUnitId, placement, "onAdLoaded", "",
                    (loadedTime - requestTime)
                )
                AdsManager.trackEvent("af_native_api_called", adUnitId, placement)
                adListener?.onAdLoaded()
            }
        }
    }

    /**
     * A non-forced run needs a positive interval and a size other than the dialog, and after
     * waiting it also needs shouldPerformReload and enough visible time. Example: with an interval
     * of 30000, an ad visible only 18000 ms during the wait does not reload and the job ends. A
     * forced run skips both checks.
     */
    private fun startAutoReload(forceReload: Boolean = false) {
        if (!forceReload) {
            if (reloadIntervalMs <= 0 || adSize == AdDialogSize.DIALOG_FULLSCREEN) {
                AdsManager.log(tag, "$placement Auto-reload disabled for this ad type. ReloadInterval: $reloadIntervalMs")
                return
            }
        }

        AdsManager.log(tag, "$placement Starting auto-reload with interval: $reloadIntervalMs ms")

        // Only one reload job exists at a time; starting a new one cancels the previous one.
        reloadJob?.cancel()
        reloadJob = scope.launch {
            if (!isActive) return@launch

            AdsManager.log(tag, "$placement auto-reload scope launch start delay: $reloadIntervalMs")

            if (reloadIntervalMs > 0) delay(reloadIntervalMs)

            if (!forceReload) {
                if (!shouldPerformReload()) return@launch
            }

            val visibleTime = getVisibleDurationAsync()
            if (visibleTime < reloadIntervalMs && !forceReload) {
                AdsManager.log(tag, "$placement Auto-reload not triggered after ${visibleTime}ms visible time")
                return@launch
            }

            AdsManager.log(tag, "$placement Auto-reload triggered after ${visibleTime}ms visible time, forceReload: $forceReload")

            // Restarts the visible-time count so the next reload needs a full new interval.
            resetVisibilityTrackingAsync()
            reloadAdAsync()
        }
    }

    /**
     * Each call installs a new statusListener that replaces the previous one, so only the newest
     * wrapper is redrawn. An ad already loaded is shown at once; otherwise a load starts when
     * canReuse allows it.
     */
    private fun createAdContainer(context: Context, loadingView: View?, errorView: View?): ViewGroup {
        val container = FrameLayout(context)

        // After an ad has rendered, layoutRef keeps pointing at the old wrapper until showAd swaps
        // the new one in.
        if (adRendered) {
            primaryLayoutRef = WeakReference(container)
        } else {
            layoutRef = WeakReference(container)
        }

        AdsManager.log(tag, "$placement Setting up ad view with status listener")
        statusListener = { currentStatus ->
            AdsManager.log(tag, "$placement Status updated: $currentStatus")
            runOnMainThread {
                applyStatusToLayout(container, currentStatus, context, loadingView, errorView)
            }
        }

        when {
            isLoaded -> showAd(container)
            canReuse() -> loadAd(context)
        }

        return container
    }

    /**
     * Marks SHOWING and renders the held ad; with no ad, only the status changes.
     */
    private fun showAd(container: ViewGroup) {
        if (adRendered) {
            layoutRef = primaryLayoutRef
        }
        status = AdState.SHOWING
        AdsManager.log(tag, "$placement Showing ad")
        nativeAd?.let { inflateAndBindAd(container, it) }
    }

    /**
     * The identity check keeps a repeated delivery of the same ad from destroying the instance
     * being stored.
     */
    private fun onAdLoadedSuccess(ad: NativeAd) {
        AdsManager.log(tag, "$placement Native ad loaded successfully")
        if (nativeAd !== ad) nativeAd?.destroy()
        nativeAd = ad
        nativeAd?.setOnPaidEventListener { adValue -> onPaidEvent(adValue) }

        status = AdState.LOADED

        // adListener gets the ad in both branches; only a bound wrapper with autoShow also
        // receives LOADED and renders it.
        if (statusListener == null || !autoShow) {
            adListener?.onNativeAdLoaded(nativeAd!!)
        } else {
            adListener?.onNativeAdLoaded(nativeAd!!)
            statusListener?.invoke(status)
        }
    }

    /**
     * Swaps the collapsible layout for a smaller one after its close button is pressed. If the
     * layout lacks native_ad_view, the container is left empty.
     */
    private fun showCustomAd(container: ViewGroup, ad: NativeAd, layoutResId: Int) {
        collapseVisible.set(false)
        container.removeAllViews()

        val customView = LayoutInflater.from(container.context).inflate(layoutResId, null, false)

        val nativeAdView = customView.findViewById<NativeAdView>(R.id.native_ad_view)
        if (nativeAdView != null) {
            bindNativeAdViews(ad, nativeAdView)

            if (customView is ClickThroughFrameLayout) {
                // A click-through root on this layout also reloads when tapped.
                customView.setOnClickListener { manualReload() }
            }

            container.attachView(customView)
        }
    }

    /**
     * Reports revenue in micros with its currency and the name of the mediation source; the source
     * name may be null.
     */
    private fun onPaidEvent(adValue: AdValue) {
        val adSourceName = nativeAd?.responseInfo?.loadedAdapterResponseInfo?.adSourceName
        AdsManager.trackAdRevenue(
            AdType.NATIVE,
            adUnitId, placement,
            adValue.valueMicros,
            adValue.currencyCode,
            adSourceName
        )
    }

    private fun onBuildError(message: String) {
        AdsManager.log(tag, "$placement Build ad view error: $message")
        containerRef?.clear()
        layoutRef?.clear()
        contextRef?.clear()
        status = AdState.FAILED
        statusListener?.invoke(status)
        adListener?.onError(CommonException(message))
    }

    /**
     * Unlike onBuildError, this keeps the refs so a later reload can reuse them.
     */
    private fun onLoadFailure(e: CommonException) {
        status = AdState.FAILED
        statusListener?.invoke(status)
        adListener?.onError(e)
    }

    /**
     * Covers loadAd's already-loaded case for callers without a wrapper, who take the ad from
     * adListener.
     */
    private fun notifyAdReady() {
        if (statusListener == null && nativeAd != null) {
            adListener?.onNativeAdLoaded(nativeAd!!)
        }
    }

    // Dismisses the loading state if the request takes longer than loadTimeoutMs
    private fun startReloadTimer() {
        visibilityCheckJob?.cancel()
        // When the timeout fires, only the dialog is dismissed; the request and the status are
        // left as they are.
        if (loadTimeoutMs <= 0) return
        reloadPending.set(true)
        visibilityCheckJob = scope.launch {
            delay(loadTimeoutMs)
            // A finished or failed load has cleared reloadPending through cancelPendingReload, so
            // the timeout does nothing.
            if (reloadPending.get() && !paused.get()) {
                withContext(Dispatchers.Main) {
                    checkLoadTimeout()
                }
            }
        }
    }

    private fun cancelPendingReload() {
        visibilityCheckJob?.cancel()
        visibilityCheckJob = null
        reloadPending.set(false)
    }

    private fun checkLoadTimeout() {
        AdsManager.log(tag, "$placement Ad loading timeout after ${loadTimeoutMs / 1000} seconds")
        dismissLoadingDialog()
    }

    /**
     * A custom shimmer layout wins over the size default. An inflation error returns null, and the
     * wrapper then shows nothing while loading.
     */
    private fun createLoadingView(context: Context): View? {
        val loadingLayout = when {
            shimmerLayoutResId > 0 -> shimmerLayoutResId
            else -> when (adSize) {
                AdDialogSize.SMALL -> R.layout.shimmer_native_ad_view_small
                AdDialogSize.MEDIUM -> R.layout.shimmer_native_ad_view_medium
                AdDialogSize.COLLAPSIBLE -> R.layout.shimmer_native_ad_view_medium
                AdDialogSize.FULLSCREEN -> R.layout.shimmer_native_ad_view_fullscreen
                AdDialogSize.DIALOG_FULLSCREEN -> R.layout.shimmer_native_ad_view_fullscreen
                else -> R.layout.shimmer_native_ad_view_small
            }
        }

        var view = null as View?
        try {
            view = LayoutInflater.from(context).inflate(loadingLayout, null, false)
        } catch (e: Exception) {
            AdsManager.log(tag, "$placement Error creating loading view: ${e.message}")
            e.printStackTrace()

        }
        return view
    }

    /**
     * Before any ad has rendered, each status change clears the wrapper. NONE starts a load,
     * LOADING shows the shimmer, LOADED renders the ad, and FAILED redraws the rendered ad or
     * shows the error view.
     */
    private fun applyStatusToLayout(
        layout: FrameLayout,
        currentStatus: AdState,
        context: Context,
        loadingView: View?,
        errorView: View?
    ) {
        if (!adRendered) layout.removeAllViews()

        when (currentStatus) {
            AdState.NONE -> loadAd(context)
            AdState.LOADING -> {
                if (!adRendered) loadingView?.let { layout.attachView(it) }
            }
            AdState.LOADED -> showAd(layout)
            AdState.FAILED -> {
                if (adRendered) nativeAd?.let { inflateAndBindAd(layout, it) }
                else errorView?.let { layout.attachView(it) }
            }
            else -> {}
        }
    }

    /**
     * Clears the collapse and dialog flags so the setup below decides them afresh. The container
     * is emptied even when inflation fails, and adRendered is set only on success.
     */
    private fun inflateAndBindAd(container: ViewGroup, nativeAd: NativeAd) {
        collapseVisible.set(false)
        dialogVisible.set(false)

        val inflater = LayoutInflater.from(container.context)
        var adLayout: View? = null
        try {
            adLayout = inflateAdLayout(inflater)
        } catch (e: Exception) {
            AdsManager.log(tag, "$placement Error inflating ad layout: ${e.message}")
            e.printStackTrace()
            adLayout = null
        }

        val nativeAdView = adLayout?.findViewById<NativeAdView>(R.id.native_ad_view)

        container.removeAllViews()

        if (adLayout != null && nativeAdView != null) {
            when (adSize) {
                AdDialogSize.COLLAPSIBLE -> setupCollapsibleAd(container, adLayout, nativeAd, nativeAdView)
                AdDialogSize.DIALOG_FULLSCREEN -> setupDialogAd(adLayout, nativeAd, nativeAdView)
                else -> bindNativeAdViews(nativeAd, nativeAdView)
            }
            adRendered = true
            container.attachView(adLayout)
        } else {
            AdsManager.log(tag, "$placement Failed to create ad view")
        }
    }

    /**
     * customLayoutResId takes priority; otherwise sizes without their own case use the medium
     * layout.
     */
    private fun inflateAdLayout(inflater: LayoutInflater): View {
        if (customLayoutResId > 0) {
            return inflater.inflate(customLayoutResId, null, false)
        }

        return when (adSize) {
            AdDialogSize.COLLAPSIBLE -> inflater.inflate(R.layout.custom_native_admob_collap_medium, null, false)
            AdDialogSize.DIALOG_FULLSCREEN -> inflater.inflate(R.layout.custom_native_fullscreen_dialog, null, false)
            AdDialogSize.SMALL -> inflater.inflate(R.layout.custom_native_admob_small, null, false)
            AdDialogSize.MEDIUM -> inflater.inflate(R.layout.custom_native_admob_medium, null, false)
            AdDialogSize.FULLSCREEN -> inflater.inflate(R.layout.custom_native_admob_fullscreen, null, false)
            else -> inflater.inflate(R.layout.custom_native_admob_medium, null, false)
        }
    }

    /**
     * Tapping the frame reloads, and closing swaps to the small layout. While collapseVisible
     * stays true, timed reloads are refused.
     */
    private fun setupCollapsibleAd(
        container: ViewGroup,
        adLayout: View,
        nativeAd: NativeAd,
        nativeAdView: NativeAdView
    ) {
        collapseVisible.set(true)
        bindNativeAdViews(nativeAd, nativeAdView)

        val clickLayout = adLayout.findViewById<ClickThroughFrameLayout>(R.id.click_through_frame)
        val countdownText = adLayout.findViewById<AppCompatTextView>(R.id.tv_count_down)
        val closeButton = adLayout.findViewById<AppCompatImageView>(R.id.btn_close_ad)

        clickLayout?.setOnClickListener { manualReload() }

        closeButton?.setOnClickListener {
            adListener?.onAdClosed()
            showCustomAd(container, nativeAd, R.layout.custom_native_admob_small)
        }

        updateCountdownState(refreshIntervalSeconds, clickLayout, countdownText, closeButton)
    }

    /**
     * Closing reports onAdClosed and then runs onComplete, the only place onComplete is called.
     */
    private fun setupDialogAd(
        adLayout: View,
        nativeAd: NativeAd,
        nativeAdView: NativeAdView
    ) {
        dialogVisible.set(true)
        bindNativeAdViews(nativeAd, nativeAdView)

        val clickLayout = adLayout.findViewById<ClickThroughFrameLayout>(R.id.click_through_frame)
        val countdownText = adLayout.findViewById<AppCompatTextView>(R.id.tv_count_down)
        val closeButton = adLayout.findViewById<AppCompatImageView>(R.id.btn_close_ad)

        clickLayout?.setOnClickListener { manualReload() }
        closeButton?.setOnClickListener { adListener?.onAdClosed(); onComplete?.invoke() }

        updateCountdownState(refreshIntervalSeconds, clickLayout, countdownText, closeButton)
    }

    /**
     * Asset views are found by fixed ids inside the NativeAdView. The headline is set directly,
     * while each other asset goes through bindOptionalView.
     */
    private fun bindNativeAdViews(nativeAd: NativeAd, nativeAdView: NativeAdView) {
        nativeAdView.mediaView = nativeAdView.findViewById(R.id.ad_media)
        nativeAdView.headlineView = nativeAdView.findViewById(R.id.ad_headline)
        nativeAdView.bodyView = nativeAdView.findViewById(R.id.ad_body)
        nativeAdView.callToActionView = nativeAdView.findViewById(R.id.ad_call_to_action)
        nativeAdView.iconView = nativeAdView.findViewById(R.id.ad_app_icon)
        nativeAdView.priceView = nativeAdView.findViewById(R.id.ad_price)
        nativeAdView.starRatingView = nativeAdView.findViewById(R.id.ad_star_rating)
        nativeAdView.advertiserView = nativeAdView.findViewById(R.id.ad_advertiser)

        val headlineView = nativeAdView.headlineView as? TextView
        headlineView?.text = nativeAd.headline

        bindOptionalView(nativeAdView.bodyView, nativeAd.body) { view, text -> view.bindTextToView(text) }
        bindOptionalView(nativeAdView.callToActionView, nativeAd.callToAction) { view, text -> view.bindTextToButton(text) }
        bindOptionalView(nativeAdView.iconView, nativeAd.icon) { view, icon -> view.bindIconToView(icon) }
        bindOptionalView(nativeAdView.priceView, nativeAd.price) { view, price -> view.bindPriceToView(price) }
        bindOptionalView(nativeAdView.storeView, nativeAd.store) { view, store -> view.bindStoreToView(store) }
        bindOptionalView(nativeAdView.starRatingView, nativeAd.starRating) { view, rating -> view.bindRatingToView(rating) }
        bindOptionalView(nativeAdView.advertiserView, nativeAd.advertiser) { view, advertiser -> view.bindAdvertiserToView(advertiser) }

        // Assigned last, after every asset view has been registered and filled.
        nativeAdView.nativeAd = nativeAd
    }

    /**
     * Each binder uses a safe cast, so an asset view of the wrong type is left unchanged without
     * an error.
     */
    private fun View.bindTextToView(text: String) {
        (this as? TextView)?.text = text
    }

    private fun View.bindTextToButton(text: String) {
        (this as? Button)?.text = text
    }

    private fun View.bindIconToView(icon: NativeAd.Image) {
        (this as? ImageView)?.setImageDrawable(icon.drawable)
    }

    private fun View.bindPriceToView(price: String) {
        (this as? TextView)?.text = price
    }

    private fun View.bindStoreToView(store: String) {
        (this as? TextView)?.text = store
    }

    private fun View.bindRatingToView(rating: Double) {
        (this as? RatingBar)?.rating = rating.toFloat()
    }

    private fun View.bindAdvertiserToView(advertiser: String) {
        (this as? TextView)?.text = advertiser
    }

    // Hides the view when the ad has no value for it (the icon collapses), otherwise shows and binds it
    private fun <T> bindOptionalView(view: View?, value: T?, bind: (View, T) -> Unit) {
        if (value == null) {
            // Example: a missing icon becomes GONE so its space collapses, while a missing price
            // becomes INVISIBLE and keeps its space.
            view?.visibility = if (view?.id == R.id.ad_app_icon) View.GONE else View.INVISIBLE
        } else {
            view?.visibility = View.VISIBLE
            if (view != null) bind(view, value)
        }
    }

    /**
     * Prepares the countdown only; ticking starts on impression through refreshCountdownState.
     */
    private fun updateCountdownState(
        seconds: Int,
        clickLayout: ClickThroughFrameLayout?,
        countdownText: TextView?,
        closeButton: View?
    ) {
        // Once a close button has been shown, new layouts skip the countdown. Only the collapsible
        // frame stays clickable; the dialog frame does not.
        if (closeButtonShown.get()) {
            remainingSeconds = 0
            countdownText?.visibility = View.GONE
            closeButton?.visibility = View.VISIBLE
            if (adSize == AdDialogSize.COLLAPSIBLE) {
                clickLayout?.isClickable = true
            } else {
                clickLayout?.isClickable = false
            }
            return
        }

        // Clears the refs first so the countdown callbacks cannot drive views from an earlier
        // layout.
        clickLayout?.isClickable = false
        countdownRef?.clear()
        closeButtonRef?.clear()
        clickLayoutRef?.clear()

        if (countdownText == null || closeButton == null) return
        if (seconds <= 0) {
            countdownActive.set(false)
            remainingSeconds = 0
            countdownText.visibility = View.GONE
            closeButton.visibility = View.VISIBLE
            clickLayout?.isClickable = true
            return
        }

        // Example: with 5 seconds, the text shows 5 and the close button stays hidden until the
        // countdown ends.
        countdownActive.set(true)
        countdownText.visibility = View.VISIBLE
        countdownText.text = seconds.toString()
        closeButton.visibility = View.GONE
        remainingSeconds = seconds
        countdownRef = WeakReference(countdownText)
        closeButtonRef = WeakReference(closeButton)
        clickLayoutRef = WeakReference(clickLayout)
    }

    /**
     * Runs on impression. After a finished dialog countdown, it shows the close button at once;
     * otherwise it starts the timer for the current size.
     */
    private fun refreshCountdownState() {
        if (!countdownActive.get()) return

        when (adSize) {
            AdDialogSize.COLLAPSIBLE -> {
                if (dismissed) {
                    countdownRef?.get()?.visibility = View.GONE
                    closeButtonRef?.get()?.visibility = View.VISIBLE
                    clickLayoutRef?.get()?.isClickable = true
                    closeButtonShown.set(true)
                } else {
                    startCountdownTimer(countdownRef) { hideCountdownAndShowButton_Collapsible() }
                }
            }
            AdDialogSize.DIALOG_FULLSCREEN -> {
                if (dismissed) {
                    countdownRef?.get()?.visibility = View.GONE
                    closeButtonRef?.get()?.visibility = View.VISIBLE
                    clickLayoutRef?.get()?.isClickable = false
                    closeButtonShown.set(true)
                } else {
                    startCountdownTimer(countdownRef) { hideCountdownAndShowButton_Dialog() }
                }
            }
            else -> {}
        }
    }

    /**
     * Starts a single timer, cancelling any earlier one. Example: starting at 3, it shows 3, 2 and
     * 1 one second apart, then runs action on the main thread. Cancelling the job skips action.
     */
    private fun startCountdownTimer(targetRef: WeakReference<TextView>?, action: () -> Unit) {
        countdownJob?.cancel()
        countdownJob = scope.launch {
            var remaining = remainingSeconds
            while (remaining > 0 && isActive) {
                withContext(Dispatchers.Main) { targetRef?.get()?.text = remaining.toString() }
                delay(1000)
                remaining--
            }
            if (isActive) withContext(Dispatchers.Main) { action() }
        }
    }

    /**
     * Leaves the frame clickable so taps reload, but does not set dismissed, so each later
     * impression counts down again.
     */
    private fun hideCountdownAndShowButton_Collapsible() {
        countdownRef?.get()?.visibility = View.GONE
        closeButtonRef?.get()?.visibility = View.VISIBLE
        clickLayoutRef?.get()?.isClickable = true
        closeButtonShown.set(true)
    }

    /**
     * Sets dismissed so later impressions skip the countdown, and leaves the frame unclickable.
     */
    private fun hideCountdownAndShowButton_Dialog() {
        dismissed = true
        countdownRef?.get()?.visibility = View.GONE
        closeButtonRef?.get()?.visibility = View.VISIBLE
        clickLayoutRef?.get()?.isClickable = false
        closeButtonShown.set(true)
    }

    /**
     * Example: a session started at 1000 and stopped at 6000 adds 5000 ms to the total. A second
     * stop does nothing.
     */
    private suspend fun stopVisibilityTrackingAsync() {
        mutex.withLock {
            if (!isAdVisible.get()) return@withLock
            val startTime = visibleStartTime.get()
            if (startTime != 0L) {
                val sessionTime = System.currentTimeMillis() - startTime
                totalVisibleMs.addAndGet(sessionTime)
                visibleStartTime.set(0)
            }
            isAdVisible.set(false)
            val totalTime = totalVisibleMs.get()
            AdsManager.log(tag, "$placement Stopped visibility tracking, total visible: ${totalTime}ms")
        }
    }

    /**
     * A second start does not reset the running session. Auto-reload begins here only if no reload
     * job is active, the interval is positive and auto-reload is enabled.
     */
    private suspend fun startVisibilityTrackingAsync() {
        mutex.withLock {
            if (isAdVisible.get()) {
                AdsManager.log(tag, "$placement startTrackingVisibility AdVisible true")
                return@withLock
            }
            isAdVisible.set(true)
            visibleStartTime.set(System.currentTimeMillis())
            AdsManager.log(tag, "$placement Started visibility tracking AdVisible false")
            if (reloadJob?.isActive != true && reloadIntervalMs > 0 && autoReloadEnabled) {
                withContext(Dispatchers.Main) { startAutoReload(forceReload = false) }
            }
        }
    }

    /**
     * Keeps a visible session open but restarts its clock at now.
     */
    private suspend fun resetVisibilityTrackingAsync() {
        mutex.withLock {
            AdsManager.log(tag, "$placement resetVisibilityTracking")
            totalVisibleMs.set(0)
            if (isAdVisible.get()) visibleStartTime.set(System.currentTimeMillis())
            else visibleStartTime.set(0)
        }
    }

    /**
     * Returns the closed total plus the open session, read under the mutex so they match.
     */
    private suspend fun getVisibleDurationAsync(): Long {
        return mutex.withLock {
            var total = totalVisibleMs.get()
            val startTime = visibleStartTime.get()
            if (startTime != 0L) total += System.currentTimeMillis() - startTime
            total
        }
    }

    /**
     * Allows a reload only with no collapsible or dialog layout shown, with canReuse true and with
     * the context still alive.
     */
    private suspend fun shouldPerformReload(): Boolean {
        return mutex.withLock {
            val isVisible = isAdVisible.get()
            val showCollapse = collapseVisible.get()
            val showDialog = dialogVisible.get()
            val canReloadAd = canReuse()
            val contextNull = contextRef?.get() == null

            val shouldReload = !showCollapse && !showDialog && canReloadAd && !contextNull
            AdsManager.log(tag, "$placement shouldPerformReload $shouldReload -> AdVisible: $isVisible, ShowCollapse: $showCollapse, ShowDialog: $showDialog, CanReloadAd: $canReloadAd, ContextNull: $contextNull")
            shouldReload
        }
    }

    /**
     * Replaces any pending reload with a single manualReload one second after a click, if canReuse
     * allows it.
     */
    private fun preloadFreshAdInternal() {
        if (!autoReloadEnabled) {
            AdsManager.log(tag, "$placement Auto-reload disabled")
            return
        }

        reloadJob?.cancel()
        reloadJob = scope.launch {
            try {
                if (!isActive) return@launch
                AdsManager.log(tag, "$placement Preloading fresh ad for better UX")
                delay(1000)
                if (isActive && canReuse()) manualReload()
            } catch (e: Exception) {
                AdsManager.log(tag, "$placement Preload failed: ${e.message}")
            }
        }
    }

    /**
     * Listeners, jobs and visibility are cleared first. While loading, it then returns false and
     * leaves the ad, the refs and the scope as they are.
     */
    override fun onDispose(): Boolean {
        adRendered = false
        dismissed = false
        AdsManager.log(tag, "$placement Disposing resources, status: $status")
        statusListener = null
        reloadJob?.cancel()
        countdownJob?.cancel()
        cancelPendingReload()

        // Blocks the calling thread until the mutex is free and the session is closed.
        runBlocking { stopVisibilityTrackingAsync() }

        if (status == AdState.LOADING) {
            AdsManager.log(tag, "$placement Cannot dispose while loading")
            return false
        }

        // Cancelling the scope ends every coroutine launched from this controller.
        scope.cancel()
        collapseVisible.set(false)
        dialogVisible.set(false)
        countdownActive.set(false)

        contextRef?.clear()
        containerRef?.clear()
        layoutRef?.clear()
        clickLayoutRef?.clear()
        countdownRef?.clear()
        closeButtonRef?.clear()

        nativeAd?.destroy()
        nativeAd = null
        status = AdState.NONE
        AdsManager.log(tag, "$placement Dispose resources completed")
        return true
    }

    /**
     * Does nothing while a load is in flight. Otherwise it drops the ad, closes visibility and the
     * reload job, and sets NONE so reloadAdAsync will proceed.
     */
    private suspend fun releaseAdCoroutine() {
        if (status == AdState.LOADING) return
        nativeAd?.destroy()
        nativeAd = null
        stopVisibilityTrackingAsync()
        isAdVisible.set(false)
        reloadJob?.cancel()
        reloadJob = null
        status = AdState.NONE
    }
}
