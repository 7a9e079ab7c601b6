/*
 * Loads and shows one Google Mobile Ads interstitial for a placement, and reports load, show,
 * click, dismissal and revenue through AdsManager and the inherited adListener. loadAd checks the
 * context and ad unit, sets status to LOADING, arms an optional coroutine timeout and sends the
 * request; the load callback then cancels the timeout and sets LOADED or FAILED. showAd installs a
 * status listener that shows the ad on LOADED and calls onError on FAILED, so a show requested
 * mid-load finishes later. The timeout coroutine reads the showing and timeoutPending flags, and
 * notifyFinished runs the stored onFinished callback at most once.
 */
package ads.banner

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.telsalor.ads.model.CommonException
import ads.AdsManager
import ads2.BaseAdLoader
import ads4.AdState
import ads4.AdType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean

open class InterstitialAdManager(
    placement: String,
    adUnitId: String
) : BaseAdLoader(placement, adUnitId) {

    /**
     * Holds the loaded ad until it is shown; load failure, show failure, dismissal and dispose all
     * set it back to null.
     */
    private var interstitialAd: InterstitialAd? = null
    private var onFinished: (() -> Unit)? = null
    /**
     * A value of zero or below disables the timeout, because startLoadTimeout returns before
     * launching a job.
     */
    private var loadTimeoutMillis: Long = 0
    private var timeoutJob: Job? = null
    private var contextRef: WeakReference<Context>? = null
    /**
     * True only while a timeout job is armed; cancelTimeout and onLoadTimedOut clear it, and the
     * job checks it again after its delay.
     */
    private val timeoutPending = AtomicBoolean(false)
    /**
     * Set just before ad.show and cleared on dismissal, show failure and dispose; it blocks both
     * the timeout and a second showAd.
     */
    private val showing = AtomicBoolean(false)
    private var showRequested = false

    /**
     * Both branches call markLoaded before getLoadDuration, so the tracked duration is read after
     * the load is marked.
     */
    private fun createLoadCallback(): InterstitialAdLoadCallback = object : InterstitialAdLoadCallback() {
        override fun onAdLoaded(ad: InterstitialAd) {
            markLoaded()
            AdsManager.trackAdAction(
                AdType.INTERSTITIAL,
                adUnitId,
                getPlacementOrDefault(),
                "onAdLoaded",
                "",
                getLoadDuration()
            )
            // The qualified name is needed because an unqualified onAdLoaded inside this object
            // would resolve to the callback's own override and recurse.
            this@InterstitialAdManager.onAdLoaded(ad)
        }

        override fun onAdFailedToLoad(error: LoadAdError) {
            markLoaded()
            AdsManager.trackAdAction(
                AdType.INTERSTITIAL,
                adUnitId,
                getPlacementOrDefault(),
                "onAdFailedToLoad",
                "${error.code} - ${error.message}",
                getLoadDuration()
            )
            // The SDK error code and message go down the same failure path as an exception thrown
            // by requestAd.
            onLoadFailed(CommonException(error.code, error.message))
        }
    }

    private fun startLoadTimeout() {
        // Any earlier timer is cancelled first, so a rearm restarts the countdown instead of
        // adding a second job.
        timeoutJob?.cancel()
        if (loadTimeoutMillis <= 0) return

        timeoutPending.set(true)
        timeoutJob = scope.launch {
            delay(getLoadTimeout())
            // Only time out if still waiting for the ad and nothing is on screen
            if (timeoutPending.get() && !showing.get()) {
                // The timeout handler dismisses the dialog and calls listeners, so it is moved to
                // the main thread.
                withContext(Dispatchers.Main) {
                    onLoadTimedOut()
                }
            }
        }
    }

    private fun cancelTimeout() {
        timeoutJob?.cancel()
        timeoutJob = null
        timeoutPending.set(false)
    }

    private fun canShow(): Boolean {
        val manager = AdsManager

        // The click flag blocks one show attempt and is reset here, so the next showAd call passes
        // this check.
        if (manager.isAdClicked) {
            AdsManager.log(tag, "$placement Cannot show - ad recently clicked")
            manager.isAdClicked = false
            return false
        }

        if (manager.isFullscreenShowing) {
            AdsManager.log(tag, "$placement Cannot show - fullscreen ad already showing")
            return false
        }

        return true
    }

    open fun markShowTime() {
        AdsManager.updateLastInterstitialTime(System.currentTimeMillis())
    }

    private fun requestAd(context: Context) {
        if (!isContextValid(context)) return

        try {
            showLoadingDialog(context)
            adListener?.onAdLoading()

            val adRequest = AdRequest.Builder().build()
            // Results arrive through createLoadCallback; only exceptions thrown synchronously
            // reach the catch below.
            InterstitialAd.load(context, adUnitId, adRequest, createLoadCallback())
        } catch (e: Exception) {
            logError("Error in context operation", e)
            onLoadFailed(CommonException(e.message ?: "Ad request failed"))
        }
    }

    /**
     * notifyFinished here ends a show that was waiting on this load, and the FAILED status lets
     * its listener call onError.
     */
    private fun onLoadFailed(e: CommonException) {
        cancelTimeout()
        dismissLoadingDialog()
        interstitialAd = null
        updateStatus(AdState.FAILED)
        contextRef?.clear()
        adListener?.onError(e)
        notifyFinished()
    }

    /**
     * No finish callback runs here; a waiting show continues when the LOADED status reaches the
     * listener set by observeStatus.
     */
    private fun onAdLoaded(ad: InterstitialAd) {
        cancelTimeout()
        dismissLoadingDialog()

        AdsManager.trackEvent(
            "af_inters_api_called",
            adUnitId,
            getPlacementOrDefault()
        )

        interstitialAd = ad
        attachPaidEventListener(ad)
        updateStatus(AdState.LOADED)
        adListener?.onAdLoaded()
    }

    private fun attachPaidEventListener(ad: InterstitialAd) {
        // The source name is read from the field when the event fires, so it is null if the ad has
        // already been cleared.
        ad.setOnPaidEventListener { adValue ->
            AdsManager.trackAdRevenue(
                AdType.INTERSTITIAL,
                adUnitId,
                getPlacementOrDefault(),
                adValue.valueMicros,
                adValue.currencyCode,
                interstitialAd?.responseInfo?.loadedAdapterResponseInfo?.adSourceName
            )
        }
    }

    private fun attachFullScreenCallback(ad: InterstitialAd) {
        // Reset on each attach so a failure report for this ad is not ignored because of an
        // earlier show.
        showRequested = false

        ad.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                showRequested = false
                // markDismissed runs before getDisplayDuration so the display time is read after
                // the end is marked.
                markDismissed()
                AdsManager.trackAdAction(
                    AdType.INTERSTITIAL,
                    adUnitId,
                    getPlacementOrDefault(),
                    "onAdDismissedFullScreenContent",
                    "",
                    getDisplayDuration()
                )
                dismissAd()
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                // The ad is already on screen, so a late show failure is ignored
                if (showRequested) {
                    return
                }

                markDismissed()
                AdsManager.trackAdAction(
                    AdType.INTERSTITIAL,
                    adUnitId,
                    getPlacementOrDefault(),
                    "onAdFailedToShowFullScreenContent",
                    "${adError.code} - ${adError.message}",
                    getLoadToShowDuration()
                )
                onShowFailed(CommonException(adError.code, adError.message))
            }

            override fun onAdImpression() {
                AdsManager.log(tag, "$placement onAdImpression", true)
            }

            override fun onAdShowedFullScreenContent() {
                showRequested = true
                AdsManager.trackAdAction(
                    AdType.INTERSTITIAL,
                    adUnitId,
                    getPlacementOrDefault(),
                    "onAdShowedFullScreenContent",
                    "",
                    getLoadToShowDuration()
                )
                AdsManager.trackEvent("af_inters_displayed", adUnitId, getPlacementOrDefault())
                // canShow rejects other fullscreen shows until dismissAd or onShowFailed clears
                // this flag.
                AdsManager.isFullscreenShowing = true
                adListener?.onAdImpression()
            }

            override fun onAdClicked() {
                AdsManager.log(tag, "$placement onAdClicked", true)
                // Makes the next canShow call reject one show attempt.
                AdsManager.isAdClicked = true
                adListener?.onAdClicked()
            }
        }
    }

    private fun observeStatus(
        activity: Activity,
        onError: (() -> Unit)?,
        callBackWhenShow: (() -> Unit)?
    ) {
        // Each showAd replaces the listener, so only the activity and callbacks from the latest
        // call are kept.
        statusListener = { currentStatus ->
            AdsManager.log(tag, "$placement Status updated: $currentStatus")
            runOnMainThread {
                when (currentStatus) {
                    AdState.NONE, AdState.LOADING, AdState.DISMISSED -> Unit
                    // The activity captured by this showAd call is the one used when a later load
                    // completes.
                    AdState.LOADED -> showLoadedAd(activity)
                    AdState.FAILED -> onError?.invoke()
                    AdState.SHOWING -> callBackWhenShow?.invoke()
                }
            }
        }
    }

    private fun showLoadedAd(activity: Activity) {
        AdsManager.log(tag, "$placement Showing interstitial ad")

        val ad = interstitialAd
        if (ad == null) {
            AdsManager.log(tag, "$placement Cannot show - ad is null")
            onShowFailed(CommonException("Ad is null"))
            return
        }

        // Cancelling here keeps the timer from reporting FAILED while the ad is on screen.
        cancelTimeout()

        if (!isContextValid(activity)) return

        try {
            // showing is set and the callback attached before ad.show, so callbacks raised during
            // show find this state ready.
            showing.set(true)
            attachFullScreenCallback(ad)
            // The SHOWING status runs callBackWhenShow through the listener before ad.show
            // presents anything.
            updateStatus(AdState.SHOWING)
            markShown()
            ad.show(activity)
        } catch (e: Exception) {
            logError("Error in context operation", e)
            onShowFailed(CommonException(e.message ?: "Ad show failed"))
        }
    }

    fun loadAd(context: Context?) {
        restartScope()

        if (!isContextValid(context)) {
            AdsManager.log(tag, "$placement LoadAd failed: invalid context")
            onLoadFailed(CommonException("Context is invalid"))
            return
        }

        if (!hasAdUnitId()) {
            AdsManager.log(tag, "$placement LoadAd failed: invalid adUnitId")
            onLoadFailed(CommonException("AdUnitId is invalid"))
            return
        }

        // The context is stored only after both checks pass.
        contextRef = WeakReference(context)

        // A repeated call during a load only shows the dialog again; the result still comes
        // through the callback of the first request.
        if (isLoading) {
            AdsManager.log(tag, "$placement Already loading")
            if (context != null) {
                showLoadingDialog(context)
            }
            adListener?.onAdLoading()
            return
        }

        // No new request is made; the listener is told again that an ad is ready.
        if (isLoaded) {
            AdsManager.log(tag, "$placement Already loaded")
            dismissLoadingDialog()
            adListener?.onAdLoaded()
            return
        }

        // The throttled case leaves the status unchanged and does not call notifyFinished.
        if (!canRetryLoad()) {
            AdsManager.log(tag, "$placement Load attempt too soon, waiting...")
            dismissLoadingDialog()
            adListener?.onError(CommonException("$placement Load attempt too soon, waiting..."))
            return
        }

        // The status is set to LOADING and the request time is marked before the network call. An
        // exception inside requestAd ends this load as a failure.
        updateStatus(AdState.LOADING)
        markRequested()
        AdsManager.log(tag, "$placement Starting ad load: $adUnitId", true)
        startLoadTimeout()
        requestAd(context!!)
    }

    /**
     * The value is read when a timeout starts, so set it before loadAd or showAd; zero disables
     * the timeout.
     */
    fun setLoadTimeout(millis: Long) {
        loadTimeoutMillis = millis
    }

    fun getLoadTimeout(): Long = loadTimeoutMillis

    fun showAd(
        activity: Activity,
        onError: (() -> Unit)?,
        callBackWhenShow: (() -> Unit)?,
        onFinished: (() -> Unit)?
    ) {
        restartScope()

        // These early exits call onFinished directly without storing it, so notifyFinished cannot
        // run it again.
        if (!canShow()) {
            AdsManager.log(tag, "$placement Cannot show ad - validation failed")
            onError?.invoke()
            onFinished?.invoke()
            return
        }

        if (!isContextValid(activity)) {
            AdsManager.log(tag, "$placement Cannot show ad - invalid activity context")
            onError?.invoke()
            onFinished?.invoke()
            return
        }

        // It is stored before the showing check, so during a show a new callback replaces the old
        // one and runs when the current ad ends.
        this.onFinished = onFinished

        if (showing.get()) {
            AdsManager.log(tag, "$placement Ad already showing")
            return
        }

        // Calling showAd during a load restarts the countdown; with a 5000 ms timeout and a load
        // begun 3 s earlier, the timer now ends 5 s after this call.
        if (isLoading) {
            showLoadingDialog(activity)
            startLoadTimeout()
        }

        AdsManager.log(tag, "$placement Setting up show ad status listener")
        observeStatus(activity, onError, callBackWhenShow)

        // When the ad is neither loaded nor loadable, nothing more happens here and the listener
        // waits for the next status change.
        when {
            isLoaded -> showLoadedAd(activity)
            // loadAd leads to LOADED, which the listener set just above turns into showLoadedAd.
            canLoad -> loadAd(activity)
        }
    }

    private fun dismissAd() {
        markShowTime()
        AdsManager.isFullscreenShowing = false
        showing.set(false)
        // DISMISSED and then NONE are sent in that order, and the listener ignores both; it is
        // cleared afterwards so the next showAd starts fresh.
        updateStatus(AdState.DISMISSED)
        updateStatus(AdState.NONE)
        statusListener = null
        interstitialAd = null
        notifyFinished()
    }

    /**
     * The status listener stays set, so the FAILED status also calls the show's onError.
     */
    private fun onShowFailed(e: CommonException) {
        showing.set(false)
        AdsManager.isFullscreenShowing = false
        updateStatus(AdState.FAILED)
        interstitialAd = null
        adListener?.onError(e)
        notifyFinished()
    }

    private fun onLoadTimedOut() {
        AdsManager.log(tag, "$placement Ad loading timeout after ${loadTimeoutMillis / 1000} seconds")
        dismissLoadingDialog()
        adListener?.onError(CommonException("Ad loading error due to ${loadTimeoutMillis / 1000} seconds timeout"))
        notifyFinished()
        // The listener is cleared before FAILED is set, so the waiting show's onError is not
        // called through the status; the caller learns of the failure through adListener and
        // onFinished.
        statusListener = null
        timeoutPending.set(false)
        updateStatus(AdState.FAILED)
    }

    private fun notifyFinished() {
        // The callback is cleared before its call, so each stored onFinished runs at most once even
        // if several end paths are reached.
        val callback = onFinished
        onFinished = null
        callback?.invoke()
        adListener?.onComplete()
    }

    override fun onDispose(): Boolean {
        // Returning false tells the caller that nothing was released while a request is in flight.
        if (isLoading) {
            AdsManager.log(tag, "$placement Cannot dispose while loading")
            return false
        }
        timeoutJob?.cancel()
        // Cancelling the scope also stops any pending timeout coroutine.
        scope.cancel()
        showing.set(false)
        timeoutPending.set(false)
        interstitialAd = null
        onFinished = null
        contextRef?.clear()
        AdsManager.log(tag, "$placement Ad-specific resources disposed")
        return true
    }

}
