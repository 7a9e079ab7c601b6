/*
 * Loads, shows and periodically refreshes a Google Mobile Ads banner inside an activity container,
 * and reports progress through the inherited status listener and ad listener. showInActivity
 * inflates a placeholder and builds a FrameLayout through createContainer; that step installs a
 * statusListener which swaps the layout's child on each AdState change, and then loadAd creates an
 * AdView and sends the request. AdListener callbacks update status, analytics and the collapsible
 * flags. An impression starts visibility tracking, which adds up on-screen time under stateMutex.
 * scheduleAutoReload reloads only once that time reaches reloadIntervalMs and no collapsible
 * overlay is open. pauseAutoReload, resumeAutoReload and onDispose stop or restart the tracking
 * and the pending reload job.
 */
package ads.banner

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import ads.AdsManager
import ads.AdsManager.log
import ads.AdsManager.trackAdAction
import ads.AdsManager.trackAdRevenue
import ads.AdsManager.trackEvent
import ads2.BaseAdLoader
import ads4.AdBannerSize
import ads4.AdState
import ads4.AdType
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.OnPaidEventListener
import com.telsalor.ads.model.CommonException
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import unnamed.addChildView

/**
 * bannerType is mutable because loadAd replaces COLLAPSIBLE with ADAPTIVE, so only the first
 * collapsible load on an instance asks for collapsible extras.
 */
class BannerAd(placement: String, adUnitId: String, var bannerType: AdBannerSize) : BaseAdLoader(placement, adUnitId) {
    /**
     * Current banner view; loadAd replaces it, and a failed load, reloadAdSuspend and onDispose
     * destroy it and set it to null.
     */
    private var adView: AdView? = null
    /**
     * Held weakly so the banner does not keep the activity alive; shouldReloadSuspend and
     * reloadAdSuspend stop when the referent is gone.
     */
    private var activityRef: WeakReference<Context>? = null
    /**
     * Zero or negative disables auto-reload; a positive value is both the wait between checks and
     * the visible time needed before a reload.
     */
    var reloadIntervalMs: Long = 0L
    /**
     * True between startVisibilityTracking and stopVisibilityTracking; loadAd clears it directly,
     * without the mutex.
     */
    private val visibilityTracking = AtomicBoolean(false)
    /**
     * Epoch ms when the current visible span began; 0 means no span is open.
     */
    private val visibleSince = AtomicLong(0L)
    /**
     * Sum of closed visible spans; computeVisibleTime adds any open span on top.
     */
    private val totalVisibleMs = AtomicLong(0L)
    private var reloadJob: Job? = null
    /**
     * Set on each load when COLLAPSIBLE was requested and no app-open ad is flagged; it gates the
     * request extras and the opened/closed handling.
     */
    private val collapsible = AtomicBoolean(false)
    /**
     * True while the collapsible overlay counts as expanded; shouldReloadSuspend refuses reloads
     * while it is set.
     */
    private val showCollapse = AtomicBoolean(false)

    /**
     * Guards the three visibility fields so that start, stop, compute and reset each see a
     * consistent trio.
     */
    private val stateMutex = Mutex()

    private fun createAdListener(): AdListener {
        return object : AdListener() {
            override fun onAdClicked() {
                log(tag, "$placement onAdClicked", true)
                AdsManager.isAdClicked = true
                adListener?.onAdClicked()
                // A click cancels any pending reload and schedules a fresh banner about one second
                // later.
                preloadNextAd()
            }

            override fun onAdClosed() {
                log(tag, "$placement onAdClosed", true)
                // Only collapsible loads react to closing: clearing appOpenShowing and
                // showCollapse lets later loads and auto-reloads proceed.
                if (collapsible.get()) {
                    AdsManager.appOpenShowing = false
                    showCollapse.set(false)
                    adListener?.onAdClosed()
                }
            }

            override fun onAdFailedToLoad(error: LoadAdError) {
                markLoaded()
                trackAdAction(
                    AdType.BANNER,
                    adUnitId,
                    placement,
                    "onAdFailedToLoad",
                    "${error.code} - ${error.message}",
                    loadedTime - requestTime
                )
                // The failed view is destroyed so that the next loadAd builds a new AdView.
                adView?.destroy()
                adView = null
                onLoadFailed(CommonException(error.code, error.message))
                // A forced retry skips the visibility checks; with an interval of 30000 the retry
                // comes 30 s after the failure whatever the visible time. It needs a status
                // listener, which only createContainer installs.
                if (statusListener != null && reloadIntervalMs > 0L) scheduleAutoReload(true)
            }

            override fun onAdImpression() {
                markShown()
                trackAdAction(
                    AdType.BANNER,
                    adUnitId,
                    placement,
                    "onAdShowedContent",
                    "",
                    shownTime - loadedTime
                )
                // Tracking is launched in scope because it suspends on the mutex, and it may also
                // start the reload loop.
                scope.launch { startVisibilityTracking() }
                trackEvent("af_banner_displayed", adUnitId, placement)
                // A collapsible impression counts as the overlay being expanded until onAdClosed.
                if (collapsible.get()) showCollapse.set(true)
                adListener?.onAdImpression()
            }

            override fun onAdLoaded() {
                markLoaded()
                trackAdAction(
                    AdType.BANNER,
                    adUnitId,
                    placement,
                    "onAdLoaded",
                    "",
                    loadedTime - requestTime
                )
                trackEvent("af_banner_api_called", adUnitId, placement)
                status = AdState.LOADED
                // In a container built by createContainer this listener leads to showAd on the
                // main thread.
                statusListener?.invoke(status)
                adListener?.onAdLoaded()
            }

            override fun onAdOpened() {
                log(tag, "$placement onAdOpened")
                if (collapsible.get()) {
                    // Flags the shared appOpenShowing while the collapsible banner is open, so
                    // other loads do not request collapsible banners.
                    AdsManager.appOpenShowing = true
                    showCollapse.set(true)
                    adListener?.onAdOpened()
                }
            }
        }
    }

    private fun onPaidEvent(adValue: AdValue) {
        // Revenue is reported in micros with its currency; the source name is null if the view is
        // already gone.
        val responseInfo = adView?.responseInfo
        val adSourceName = responseInfo?.loadedAdapterResponseInfo?.adSourceName

        trackAdRevenue(
            AdType.BANNER,
            adUnitId,
            placement,
            adValue.valueMicros,
            adValue.currencyCode,
            adSourceName
        )
    }

    /**
     * Build ad request
     */
    private fun buildAdRequest(): AdRequest {
        // These AdMob adapter extras ask for a collapsible banner anchored at the bottom.
        val extras =
            Bundle().apply { putString("collapsible", "bottom") }
        return AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter::class.java, extras)
            .build()
    }

    private fun createLoadingView(
        context: Context,
        layoutResId: Int
    ): View? {
        // A layoutResId of zero or less falls back to the default shimmer layout.
        val resId = if (layoutResId > 0) layoutResId else R.layout.shimmer_banner_ad_view
        return try {
            val inflater = LayoutInflater.from(context)
            // Inflated without a parent, so the layout gets its params when addChildView attaches
            // it.
            val view = inflater.inflate(resId, null, false)
            view
        } catch (e: Exception) {
            log(tag, "$placement Error creating loading view: ${e.message}")
            e.printStackTrace()
            // With a null view, the LOADING and FAILED states leave the container empty.
            null
        }
    }

    private fun getAdSize(context: Context): AdSize {
        return when (bannerType) {
            AdBannerSize.BANNER -> AdSize.BANNER
            AdBannerSize.FULL_BANNER -> AdSize.FULL_BANNER
            AdBannerSize.LARGE_BANNER -> AdSize.LARGE_BANNER
            AdBannerSize.LEADERBOARD -> AdSize.LEADERBOARD
            AdBannerSize.MEDIUM_RECTANGLE -> AdSize.MEDIUM_RECTANGLE
            AdBannerSize.WIDE_SKYSCRAPER -> AdSize.WIDE_SKYSCRAPER
            else -> {
                val displayMetrics = context.resources.displayMetrics
                // For example, 1080 px at density 2.75 gives 392.7, truncated to 392 dp.
                val widthDp = (displayMetrics.widthPixels / displayMetrics.density).toInt()
                AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, widthDp)
            }
        }
    }

    private fun onBuildError(msg: String) {
        log(tag, "$placement Build ad view error: $msg")
        // Clearing the reference makes later reload checks treat the context as gone.
        activityRef?.clear()
        status = AdState.FAILED
        statusListener?.invoke(status)
        adListener?.onError(CommonException(msg))
    }

    private fun onLoadFailed(e: CommonException) {
        // FAILED is the state that reloadOnNetworkAvailable and resumeAutoReload look for to
        // retry.
        status = AdState.FAILED
        statusListener?.invoke(status)
        adListener?.onError(e)
    }

    private fun preloadNextAd() {
        // Replaces any pending auto-reload, so only this preload stays scheduled.
        reloadJob?.cancel()
        reloadJob = scope.launch {
            if (!isActive) return@launch
            // Wait a bit for smooth UX
            try {
                log(tag, "$placement Preloading fresh ad for better UX")
                delay(1000)
                // Delegates to reloadManually, which starts its own coroutine for the reload and
                // the next auto-reload.
                if (isActive && canReuse()) {
                    reloadManually()
                }
            } catch (e: Exception) {
                log(tag, "$placement Preload failed: ${e.message}")
            }
        }
    }

    private fun loadAdRequest() {
        val adView = this.adView ?: return
        // Only collapsible loads send the collapsible extras; other loads use a plain request.
        val adRequest = if (collapsible.get()) {
            buildAdRequest()
        } else {
            AdRequest.Builder().build()
        }
        adListener?.onAdLoading()
        adView.loadAd(adRequest)
    }

    private suspend fun reloadAdSuspend() {
        // Skipped while a request is in flight, so overlapping triggers do not start a second
        // load.
        if (status == AdState.LOADING) {
            log(tag, "$placement Already loading, skipping reload")
            return
        }
        withContext(Dispatchers.Main) {
            log(tag, "$placement Performing reload", true)
            adView?.destroy()
            adView = null
            // Status is reset without notifying the listener; loadAd then reports LOADING itself.
            // If the activity is gone, the banner stays destroyed with status NONE.
            status = AdState.NONE
            val context = activityRef?.get() ?: return@withContext
            loadAd(context)
        }
    }

    private suspend fun resetVisibleTimeSuspend() {
        stateMutex.withLock {
            totalVisibleMs.set(0L)
            // If tracking is active, a new span starts now; otherwise no span is open.
            visibleSince.set(if (visibilityTracking.get()) System.currentTimeMillis() else 0L)
        }
    }

    private suspend fun shouldReloadSuspend(): Boolean {
        return stateMutex.withLock {
            val isAdVisible = visibilityTracking.get()
            val showCol = showCollapse.get()
            val reloadAd = canReuse()
            val contextNull = activityRef?.get() == null
            // Visibility is only logged here; reloading needs no expanded overlay, canReuse to
            // allow it, and a live context.
            val shouldReload = !showCol && reloadAd && !contextNull
            log(
                tag,
                "$placement shouldPerformReload $shouldReload -> AdVisible: $isAdVisible, ShowCollapse: $showCol, CanReloadAd: $reloadAd, ContextNull: $contextNull"
            )
            shouldReload
        }
    }

    private fun showAd(layout: ViewGroup) {
        // SHOWING is set without notifying the listener.
        status = AdState.SHOWING
        log(tag, "$placement Showing ad")
        val view = adView ?: return

        // Clean up old views
        layout.removeAllViews()
        val oldParent = view.parent as? ViewGroup
        // The view is detached from any earlier parent first, for example a container from a
        // previous activity, because a view can have only one parent.
        oldParent?.removeView(view)
        // Add ad view if not already added
        if (view.parent == null) {
            layout.addChildView(view)
        }
    }

    /**
     * Each round waits one interval and either reloads or reschedules itself. Example with an
     * interval of 30000: 20000 ms visible in the first round gives a total below the interval, so
     * it reschedules; another 10000 ms visible brings the total to 30000 and triggers a reload.
     */
    private fun scheduleAutoReload(forceReload: Boolean = false) {
        if (reloadIntervalMs <= 0) {
            log(tag, "$placement Auto-reload disabled")
            return
        }
        log(tag, "$placement Starting auto-reload with interval: $reloadIntervalMs ms")
        // Cancelling first keeps at most one pending reload job.
        reloadJob?.cancel()
        reloadJob = scope.launch {
            if (!isActive) return@launch
            log(tag, "$placement auto-reload scope launch start delay: $reloadIntervalMs")
            delay(reloadIntervalMs)
            if (!shouldReloadSuspend() && !forceReload) {
                // Rescheduled rounds use the default forceReload of false, so a force applies to
                // one round only.
                scheduleAutoReload()
                return@launch
            }

            val total = computeVisibleTime()
            if (total < reloadIntervalMs && !forceReload) {
                log(tag, "$placement Auto-reload not triggered after ${total}ms visible time")
                scheduleAutoReload()
                return@launch
            }

            log(
                tag,
                "$placement Auto-reload triggered after ${total}ms visible time, forceReload: $forceReload"
            )
            reloadAdSuspend()
            // Resetting after the reload starts the new banner's visible time at zero.
            resetVisibleTimeSuspend()
        }
    }

    private suspend fun startVisibilityTracking() {
        stateMutex.withLock {
            // Repeated impressions or resumes do not reopen a span that is already running.
            if (!visibilityTracking.get()) {
                visibilityTracking.set(true)
                visibleSince.set(System.currentTimeMillis())
                log(tag, "$placement Started visibility tracking")

                // The reload loop starts only if no reload job is active, and scheduling switches
                // to Main.
                if (reloadJob?.isActive != true && reloadIntervalMs > 0) {
                    withContext(Dispatchers.Main) {
                        scheduleAutoReload()
                    }
                }
            }
        }
    }

    private suspend fun computeVisibleTime(): Long = stateMutex.withLock {
        val currentSince = visibleSince.get()
        val additional =
            if (currentSince != 0L) System.currentTimeMillis() - currentSince else 0L
        totalVisibleMs.get() + additional
    }

    private suspend fun stopVisibilityTracking() {
        stateMutex.withLock {
            if (visibilityTracking.get()) {
                val start = visibleSince.get()
                if (start != 0L) {
                    // Closes the open span into the total, so paused time is not counted but
                    // earlier visible time is kept.
                    totalVisibleMs.addAndGet(System.currentTimeMillis() - start)
                    visibleSince.set(0L)
                }
                visibilityTracking.set(false)
                log(
                    tag,
                    "$placement Stopped visibility tracking, total visible: ${totalVisibleMs.get()}ms"
                )
            }
        }
    }

    fun showInActivity(activity: Activity, containerId: Int, layoutResId: Int) {
        restartScope()
        log(tag, "$placement Building ad view for activity")
        activityRef?.clear()
        activityRef = WeakReference(activity)
        // Create views
        val loadingView = createLoadingView(activity, layoutResId)
        // One view serves as both loading and failure placeholder; updateLayout clears the layout
        // before adding, so a single instance can fill either state.
        val layoutFaild = loadingView
        // The container is built and loading may start before the target view below is looked up.
        val container = createContainer(activity, loadingView, layoutFaild)

        val containerView =
            activity.findViewById<View>(if (containerId <= 0) R.id.ad_container else containerId)
        if (containerView is ViewGroup) {
            containerView.removeAllViews()
            containerView.addChildView(container)
        } else {
            onBuildError("Ad container not found or not ViewGroup")
        }
    }

    fun createContainer(
        activity: Activity, loadingView: View?,
        layoutFaild: View?
    ): View {
        val layout = FrameLayout(activity)

        // Setup status listener before any status changes
        log(tag, "$placement Setting up ad view with status listener")
        // Installed before any load so the first LOADING transition reaches this layout; it
        // replaces any listener from an earlier container.
        statusListener = { currentStatus ->
            log(tag, "$placement Status updated: $currentStatus")

            runOnMainThread {
                updateLayout(layout, currentStatus, activity, loadingView, layoutFaild)
            }
        }

        // Check initial status after listener is set
        if (isLoaded) {
            showAd(layout)
        } else if (canReuse()) {
            loadAd(activity)
        }

        return layout
    }

    private fun updateLayout(
        layout: FrameLayout, currentStatus: AdState, activity: Activity, loadingView: View?,
        layoutFaild: View?
    ) {
        // Every update clears the layout first, so each state decides the only child it shows.
        layout.removeAllViews()
        when (currentStatus) {
            AdState.LOADING -> {
                loadingView?.let {
                    layout.addChildView(it)
                }
            }

            AdState.LOADED -> {
                showAd(layout)
            }

            AdState.FAILED -> {
                layoutFaild?.let {
                    layout.addChildView(it)
                }
            }

            AdState.NONE -> {
                // NONE triggers a new load for this activity.
                loadAd(activity)
            }

            else -> {
                // Do nothing for other statuses
            }
        }
    }

    fun loadAd(context: Context?) {
        restartScope()
        // Each failed guard reports FAILED through onLoadFailed; the loading and loaded guards
        // only repeat the callback.
        if (context == null) {
            activityRef?.clear()
            log(tag, "$placement LoadAd failed: context null")
            onLoadFailed(CommonException("Context is invalid"))
            return
        }

        if (adUnitId.isEmpty()) {
            activityRef?.clear()
            log(tag, "$placement LoadAd failed: adUnitId empty")
            onLoadFailed(CommonException("AdUnitId is invalid"))
            return
        }

        if (isLoading) {
            log(tag, "$placement Already loading")
            adListener?.onAdLoading()
            return
        }

        if (isLoaded) {
            log(tag, "$placement Already loaded")
            adListener?.onAdLoaded()
            return
        }

        // Reset states
        visibilityTracking.set(false)
        reloadJob?.cancel()
        status = AdState.LOADING
        statusListener?.invoke(status)
        markRequested()

        // Reset visibility timer (launch async then proceed)
        scope.launch {
            // Runs asynchronously, so the new request may start before the timers are cleared.
            resetVisibleTimeSuspend()
        }

        // Determine banner type
        collapsible.set(bannerType == AdBannerSize.COLLAPSIBLE && !AdsManager.appOpenShowing)
        if (collapsible.get()) {
            bannerType = AdBannerSize.ADAPTIVE
        }

        log(
            tag,
            "$placement Starting ad load: $adUnitId; showCollapsible: ${AdsManager.appOpenShowing}; isCollapsible: ${collapsible.get()}",
            true
        )
        // Create and configure AdView
        adView = createAdView(context)

        // Load the ad
        loadAdRequest()
    }

    /**
     * Every load gets a new AdView wired to this instance's listener and paid-event handler.
     */
    private fun createAdView(context: Context): AdView {
        return AdView(context).apply {
            adUnitId = this@BannerAd.adUnitId
            adSize = this@BannerAd.getAdSize(context)
            adListener = this@BannerAd.createAdListener()
            // Listener cho paid event riêng
            onPaidEventListener = OnPaidEventListener { adValue: AdValue ->
                this@BannerAd.onPaidEvent(
                    adValue
                )
            }
        }
    }

    fun pauseAutoReload() {
        // Cancelling, stopping tracking and pausing the view all run inside the coroutine, so the
        // log below may print before they finish.
        scope.launch {
            reloadJob?.cancel()
            stopVisibilityTracking()
            withContext(Dispatchers.Main) {
                adView?.pause()
            }
        }

        log(tag, "$placement Auto-reload paused")
    }

    fun reloadManually() {
        // A load already in flight makes this a no-op.
        if (isLoading) {
            log(tag, "$placement Already loading, skipping manual reload")
            return
        }

        log(tag, "$placement Manual reload requested")
        restartScope()

        reloadJob?.cancel()

        // Reload, then restart auto-reload after a short delay
        scope.launch {
            reloadAdSuspend()
            // The auto-reload loop restarts one second after the reload when an interval is set.
            if (reloadIntervalMs > 0) {
                delay(1000)
                scheduleAutoReload()
            }
        }
    }

    fun reloadOnNetworkAvailable() {
        // Only a failed banner is retried, so one that is loaded or showing is not replaced on
        // reconnect.
        if (status == AdState.FAILED) {
            log(tag, "$placement Reloading ad when network available")
            reloadManually()
        }
    }

    fun resumeAutoReload() {
        restartScope()

        scope.launch {
            withContext(Dispatchers.Main) {
                adView?.resume()
            }
            log(tag, "$placement Auto-reload resumed")

            when {
                // A loaded or showing banner resumes visibility tracking, which restarts the loop
                // if none is active; a failed one gets a forced retry after one interval.
                isLoaded || isShowing -> {
                    startVisibilityTracking()
                }

                isFailed -> {
                    if (reloadIntervalMs > 0) scheduleAutoReload(true)
                }
            }
        }
    }

    override fun onDispose(): Boolean {
        log(tag, "$placement Disposing resources, status: $status")
        if (collapsible.get()) AdsManager.appOpenShowing = false

        // The listener is cleared, the reload cancelled and tracking stopped even when disposal is
        // refused.
        statusListener = null
        reloadJob?.cancel()

        // Blocks the caller until the mutex is free so that the visible time is settled before
        // teardown.
        runBlocking {
            stopVisibilityTracking()
        }

        // While a request is loading, disposal returns false and keeps the scope, the view and the
        // references; otherwise everything is torn down and true is returned.
        return if (status != AdState.LOADING) {
            scope.cancel()

            showCollapse.set(false)
            collapsible.set(false)
            activityRef?.clear()
            adView?.destroy()
            adView = null
            status = AdState.NONE
            log(tag, "$placement Dispose resources completed")
            true
        } else {
            log(tag, "$placement Cannot dispose while loading")
            false
        }
    }
}
