/*
 * Manages rewarded ads through the Google Mobile Ads SDK in two slots: a primary slot filled from
 * the remote-config ad unit, and a second slot filled from a unit id the caller supplies. show()
 * either shows the stored primary ad or loads one and shows it when it arrives, and showWithId()
 * does the same for the second slot, reusing it only when the id matches. Both paths update the
 * shared AdStateManager rewardedActive flag and report analytics and revenue. Every early exit
 * ends with the callback's onAdClosed. Closing either slot, or failing to show it, triggers
 * preloadAd for the primary slot, and primary load failures retry with a growing delay through
 * scheduleRetry.
 */
package app.ads3

import com.appsflyer.adrevenue.adnetworks.AppsFlyerAdNetworkEventType
import com.blankj.utilcode.util.ActivityUtils
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.sollano.shortbinge.App
import com.sollano.shortbinge.business.AnalyticsTracker
import com.sollano.shortbinge.business.RemoteConfigHelper
import app.util.AppLog
import app.scope.AppScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.concurrent.TimeUnit
import kotlin.math.pow
import kotlin.random.Random

/**
 * Held as one instance that the companion object creates eagerly; its fields are shared by both ad
 * slots and by the retry logic.
 */
class RewardAdManager private constructor() {

    /**
     * Primary-slot ad, set by loadAd and cleared once it is dismissed, fails to show or grants its
     * reward; preloadAd and scheduleRetry only request a new one while this is null.
     */
    var loadedAd: RewardedAd? = null
        private set
    /**
     * Second-slot ad, set by loadRewardAd for the unit id held in rewardId and cleared the same
     * way as loadedAd.
     */
    var secondAd: RewardedAd? = null
        private set
    /**
     * True while a request is in flight; preloadAd and scheduleRetry do nothing while it is set,
     * so the primary slot has at most one request at a time.
     */
    private var loading: Boolean = false
    /**
     * Consecutive load failures, shared by both slots and reset by any successful load; it is a
     * Double because it feeds 2.0.pow.
     */
    private var failCount = 0.0
    /**
     * Callback for the primary slot; each loadAd or showLoadedAd call replaces it, and the
     * primary-slot SDK callbacks read this field when they fire, so they reach whichever callback
     * was set last.
     */
    var listener: RewardedAdCallback? = null
        private set
    /**
     * Unit id of the last second-slot request, set before that load finishes; showWithId compares
     * against it to decide whether secondAd can be reused.
     */
    private var rewardId: String? = null

    /**
     * Requests a primary-slot ad, and a null or empty unit id ends at once with onAdClosed. With a
     * callback the ad is shown as soon as it loads; with null (from preloadAd) it is only stored.
     * callback.release() is invoked before the request is sent.
     */
    private fun loadAd(adUnitId: String?, callback: RewardedAdCallback?) {
        listener = callback
        if (adUnitId.isNullOrEmpty()) {
            loading = false
            AdStateManager.getInstance().rewardedActive = false
            callback?.onAdClosed()
            return
        }
        loading = true
        AppLog.debugAll(RewardAdManager::class.java.canonicalName, "loadAd: $adUnitId")
        callback?.release()
        AnalyticsTracker.getInstance().trackRewardOffer()
        val adRequest = AdRequest.Builder().build()
        RewardedAd.load(App.instance, adUnitId, adRequest, object : RewardedAdLoadCallback() {
            override fun onAdLoaded(rewardedAd: RewardedAd) {
                super.onAdLoaded(rewardedAd)
                loading = false
                failCount = 0.0
                loadedAd = rewardedAd

                // The placement is fixed at load time and captured by the paid-event listener, so
                // a preloaded ad keeps "Preload" for revenue even if show() later displays it.
                var placementNameForEvent = "Preload"
                if (listener != null) {
                    placementNameForEvent = listener!!.placement
                }
                AnalyticsTracker.getInstance().trackRewardComplete(placementNameForEvent)

                AnalyticsTracker.getInstance().trackRewardLoaded()
                loadedAd?.setOnPaidEventListener { adValue ->
                    AdStateManager.trackAdRevenue(rewardedAd.adUnitId, adValue, placementNameForEvent, AppsFlyerAdNetworkEventType.REWARDED)
                }
                // Only a load started by show() has a listener at this point, so only that path
                // shows the ad right away.
                listener?.let {
                    showLoadedAd(it)
                }
            }

            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                super.onAdFailedToLoad(loadAdError)
                loading = false
                failCount++
                AppLog.errorAll(javaClass.canonicalName, "onAdFailedToLoad: ${loadAdError.code}-${loadAdError.message}")
                loadedAd = null
                AnalyticsTracker.getInstance().trackRewardFail(loadAdError.code, loadAdError.message)
                AdStateManager.getInstance().rewardedActive = false

                // The caller gets both failure and close, so anything waiting on onAdClosed is
                // released.
                listener?.onAdFailedToLoad()
                listener?.onAdClosed()

                // Retry with exponential backoff, giving up after five failures
                if (failCount > 5) {
                    failCount = 0.0
                    return
                }
                // Example: the first failure waits 2^1 = 2 s (2000 ms) and the fifth waits 2^5 =
                // 32 s; the sixth exceeds 5, resets the count and stops retrying until something
                // else calls preloadAd.
                val reloadDelay = TimeUnit.SECONDS.toMillis(2.0.pow(failCount).toLong())
                scheduleRetry(reloadDelay)
            }
        })
        AppLog.debug("AdMob onAdRequestStarted: $adUnitId")
    }

    /**
     * Shows the primary ad over the current top activity; if no ad is stored or that activity is
     * not alive, it clears rewardedActive and calls onAdClosed instead.
     */
    private fun showLoadedAd(callback: RewardedAdCallback?) {
        listener = callback
        AnalyticsTracker.getInstance().trackRewardLogicGame()
        if (loadedAd == null) {
            loading = false
            AdStateManager.getInstance().rewardedActive = false
            callback?.onAdClosed()
            return
        }
        val activity = ActivityUtils.getTopActivity()
        if (ActivityUtils.isActivityAlive(activity)) {
            // The callbacks are attached before show() so the SDK reports showing, dismissal and
            // show failure; dismissal and show failure both empty the slot and start a new
            // preload.
            loadedAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
                override fun onAdClicked() {
                    super.onAdClicked()
                    AdStateManager.getInstance().adShowing = false
                    AppLog.errorAll(javaClass.canonicalName, "onAdClicked")
                    AnalyticsTracker.getInstance().trackRewardClick()
                }

                override fun onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent()
                    AppLog.errorAll(javaClass.canonicalName, "onAdDismissedFullScreenContent")
                    AdStateManager.getInstance().rewardedActive = false
                    listener?.onAdClosed()
                    loadedAd = null
                    preloadAd()
                }

                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    super.onAdFailedToShowFullScreenContent(adError)
                    AppLog.errorAll(javaClass.canonicalName, "onAdFailedToShowFullScreenContent")
                    AdStateManager.getInstance().rewardedActive = false
                    listener?.onAdFailedToLoad()
                    listener?.onAdClosed()
                    loadedAd = null
                    preloadAd()
                }

                override fun onAdImpression() {
                    super.onAdImpression()
                }

                override fun onAdShowedFullScreenContent() {
                    super.onAdShowedFullScreenContent()
                    AdStateManager.getInstance().rewardedActive = true
                    AppLog.errorAll(javaClass.canonicalName, "onAdShowedFullScreenContent")
                    listener?.onAdShown()
                    AnalyticsTracker.getInstance().trackRewardDisplayed()
                    AnalyticsTracker.getInstance().trackRewardShow()
                }
            }
            // Set as active before show() is called, then set again in
            // onAdShowedFullScreenContent.
            AdStateManager.getInstance().rewardedActive = true
            loadedAd?.show(activity, object : OnUserEarnedRewardListener {
                override fun onUserEarnedReward(rewardItem: RewardItem) {
                    AppLog.errorAll(javaClass.canonicalName, "onUserEarnedReward")
                    listener?.onUserEarnedReward(rewardItem)
                    AnalyticsTracker.getInstance().trackRewardEarned(rewardItem)
                    // Earning the reward empties the slot at once; the later dismissal callback
                    // still triggers the preload.
                    loadedAd = null
                    AdStateManager.getInstance().rewardedActive = false
                }
            })
        } else {
            loading = false
            AdStateManager.getInstance().rewardedActive = false
            callback?.onAdClosed()
        }
    }

    /**
     * Second-slot counterpart of showLoadedAd, which needs secondAd to be non-null; showWithId and
     * the load callback set or check it before calling. Unlike the primary path, these callbacks
     * use the captured callback, not the listener field.
     */
    private fun showSecondLoadedAd(callback: RewardedAdCallback?) {
        val rewardAd = secondAd!!
        val activity = ActivityUtils.getTopActivity()
        if (!ActivityUtils.isActivityAlive(activity)) {
            loading = false
            AdStateManager.getInstance().rewardedActive = false
            callback?.onAdClosed()
            return
        }
        rewardAd.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdClicked() {
                super.onAdClicked()
                AdStateManager.getInstance().adShowing = false
                AppLog.errorAll(javaClass.canonicalName, "onAdClicked")
                AnalyticsTracker.getInstance().trackRewardClick()
            }

            override fun onAdDismissedFullScreenContent() {
                super.onAdDismissedFullScreenContent()
                AppLog.errorAll(javaClass.canonicalName, "onAdDismissedFullScreenContent")
                AdStateManager.getInstance().rewardedActive = false
                callback?.onAdClosed()
                secondAd = null
                // Reloads the primary slot, not this one; the second slot is filled again only by
                // another showWithId or loadRewardAd call.
                preloadAd()
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                super.onAdFailedToShowFullScreenContent(adError)
                AppLog.errorAll(javaClass.canonicalName, "onAdFailedToShowFullScreenContent")
                AdStateManager.getInstance().rewardedActive = false
                callback?.onAdFailedToLoad()
                callback?.onAdClosed()
                secondAd = null
                preloadAd()
            }

            override fun onAdImpression() {
                super.onAdImpression()
            }

            override fun onAdShowedFullScreenContent() {
                super.onAdShowedFullScreenContent()
                AdStateManager.getInstance().rewardedActive = true
                AppLog.errorAll(javaClass.canonicalName, "onAdShowedFullScreenContent")
                callback?.onAdShown()
                AnalyticsTracker.getInstance().trackRewardDisplayed()
                AnalyticsTracker.getInstance().trackRewardShow()
            }
        }
        AdStateManager.getInstance().rewardedActive = true
        rewardAd.show(activity, object : OnUserEarnedRewardListener {
            override fun onUserEarnedReward(rewardItem: RewardItem) {
                AppLog.errorAll(javaClass.canonicalName, "onUserEarnedReward")
                callback?.onUserEarnedReward(rewardItem)
                AnalyticsTracker.getInstance().trackRewardEarned(rewardItem)
                secondAd = null
                AdStateManager.getInstance().rewardedActive = false
            }
        })
    }

    /**
     * Loads a second-slot ad for the given unit id and, when show is true, displays it as soon as
     * it arrives; an empty id closes at once.
     */
    fun loadRewardAd(idReward: String, callback: RewardedAdCallback?, show: Boolean) {
        if (idReward.isEmpty()) {
            loading = false
            AdStateManager.getInstance().rewardedActive = false
            callback?.onAdClosed()
            return
        }
        rewardId = idReward
        if (idReward.isEmpty()) {
            loading = false
            AdStateManager.getInstance().rewardedActive = false
            callback?.onAdClosed()
            return
        }
        loading = true
        AnalyticsTracker.getInstance().trackRewardOffer()
        val adRequest = AdRequest.Builder().build()
        RewardedAd.load(App.instance, idReward, adRequest, object : RewardedAdLoadCallback() {
            override fun onAdLoaded(rewardedAd: RewardedAd) {
                super.onAdLoaded(rewardedAd)
                loading = false
                failCount = 0.0
                secondAd = rewardedAd

                // Same load-time placement capture as in loadAd, taken from this call's callback.
                var placementNameForEvent = "Preload"
                if (callback != null) {
                    placementNameForEvent = callback.placement
                }
                AnalyticsTracker.getInstance().trackRewardComplete(placementNameForEvent)

                AnalyticsTracker.getInstance().trackRewardLoaded()
                secondAd?.setOnPaidEventListener { adValue ->
                    AdStateManager.trackAdRevenue(rewardedAd.adUnitId, adValue, placementNameForEvent, AppsFlyerAdNetworkEventType.REWARDED)
                }
                if (show) {
                    showSecondLoadedAd(callback)
                }
            }

            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                super.onAdFailedToLoad(loadAdError)
                loading = false
                failCount++
                AppLog.errorAll(javaClass.canonicalName, "onAdFailedToLoad: ${loadAdError.code}-${loadAdError.message}")
                secondAd = null
                AnalyticsTracker.getInstance().trackRewardFail(loadAdError.code, loadAdError.message)
                AdStateManager.getInstance().rewardedActive = false
                callback?.let {
                    callback.onAdFailedToLoad()
                    callback.onAdClosed()
                }
                // Failures here raise the same counter the primary slot uses, so they lengthen the
                // primary slot's next backoff, and a success here resets it.
                if (failCount > 5) {
                    failCount = 0.0
                    return
                }
                val reloadDelay = TimeUnit.SECONDS.toMillis(2.0.pow(failCount).toLong())
            }
        })
        AppLog.debug("AdMob onAdRequestStarted: $idReward")
    }

    /**
     * Fills the primary slot in the background with no callback; it is skipped when ads are
     * disabled, an ad is already stored or a request is in flight.
     */
    fun preloadAd() {
        if (AdUtils.isAdEnabled() && loadedAd == null && !loading) {
            loadAd(RemoteConfigHelper.getInstance().rewardedAdUnitId, null)
        }
    }

    /**
     * A positive delay is used as given, a negative one becomes a random 10 to 19 s
     * (Random.nextInt(10, 20) * 1000, so 13 gives 13000 ms), and zero runs preloadAd with no wait.
     * The guard is checked here and again inside preloadAd once the delay ends.
     */
    fun scheduleRetry(delayMillis: Long) {
        if (AdUtils.isAdEnabled() && loadedAd == null && !loading) {
            var retryDelay = delayMillis
            if (delayMillis > 0) {
                retryDelay = delayMillis
            } else if (delayMillis < 0) {
                retryDelay = Random.nextInt(10, 20) * 1000L
            }
            // Runs on the main dispatcher; delay suspends, so it never blocks the caller's thread.
            AppScope.getInstance().launch(Dispatchers.Main) {
                if (retryDelay > 0) {
                    delay(retryDelay)
                }
                preloadAd()
            }
        }
    }

    /**
     * Entry point for the primary slot: it shows a stored ad, or else loads one and shows it on
     * arrival; with ads disabled it only closes through the callback.
     */
    fun show(callback: RewardedAdCallback?) {
        if (AdUtils.isAdEnabled()) {
            if (loadedAd == null) {
                loadAd(RemoteConfigHelper.getInstance().rewardedAdUnitId, callback)
            } else {
                showLoadedAd(callback)
            }
        } else {
            AdStateManager.getInstance().rewardedActive = false
            callback?.onAdClosed()
        }
    }

    /**
     * Reuses the stored second-slot ad only when it was loaded for the same id; any other id, or
     * an empty slot, starts a fresh load that shows on arrival and replaces rewardId.
     */
    fun showWithId(idReward: String, callback: RewardedAdCallback?) {
        if (secondAd != null && rewardId == idReward) {
            showSecondLoadedAd(callback)
        } else {
            loadRewardAd(idReward, callback, true)
        }
    }

    companion object {
        /**
         * Created when the companion is initialized; the private constructor leaves this as the
         * only instance.
         */
        private val INSTANCE = RewardAdManager()

        val instance: RewardAdManager
            get() = INSTANCE
    }
}
