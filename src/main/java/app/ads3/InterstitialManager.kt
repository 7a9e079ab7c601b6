/*
 * Loads and shows AdMob interstitials along two separate paths on one shared instance. The default
 * path (show, requestAd, showAd, preloadNext) keeps one ad in `ad`, with `loading` and
 * `requestInFlight` preventing overlapping loads. It shows the ad at once when one is ready and
 * preloads the next after a dismissal or show failure. The id-based path (showForId, loadAd,
 * showCachedAd) keeps `cachedAd` tied to `currentAdsId` and does not preload. Both paths share
 * `loading` and `retryCount`, write interstitialActive on AdStateManager, and end a request with
 * onAdClosed, after onAdFailedToLoad or onAdHidden on failures.
 */
package app.ads3

import android.text.TextUtils
import android.util.Log
import com.appsflyer.adrevenue.adnetworks.AppsFlyerAdNetworkEventType
import com.blankj.utilcode.util.ActivityUtils
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.sollano.shortbinge.App
import com.sollano.shortbinge.business.AnalyticsTracker
import com.sollano.shortbinge.business.RemoteConfigHelper
import java.util.concurrent.TimeUnit
import kotlin.math.pow

class InterstitialManager private constructor() {
    /**
     * Ad held by the default path. It is null until a load succeeds and is cleared after dismissal
     * or a show failure, so each loaded ad is shown at most once.
     */
    private var ad: InterstitialAd? = null
    /**
     * True from the start of a load until its result. Both paths write it, so a load on the
     * id-based path also makes preloadNext skip.
     */
    private var loading: Boolean = false
    /**
     * Written only by the default path; show() reads it to attach a caller to the load already
     * under way instead of starting another.
     */
    private var requestInFlight: Boolean = false
    /**
     * Callback of the current default-path request. Load results and full-screen events go to
     * whatever is stored here when they fire, not to the callback that started the request.
     */
    var callback: InterstitialAdCallback? = null
        private set
    /**
     * Count of consecutive load failures, kept as a Double to feed pow(); any successful load
     * resets it to zero.
     */
    private var retryCount: Double = 0.0

    companion object {
        private val instance = InterstitialManager()

        fun getInstance() = instance
    }

    /**
     * Stores the callback before anything else so the load callbacks below can reach it; a null
     * callback marks a preload.
     */
    private fun requestAd(adsId: String?, callback: InterstitialAdCallback?) {
        this.callback = callback
        // A null or empty id ends the request at once and leaves requestInFlight as it was.
        if (TextUtils.isEmpty(adsId)) {
            loading = false
            AdStateManager.getInstance().interstitialActive = false
            callback?.onAdClosed()
            return
        }

        try {
            loading = true
            requestInFlight = true
            Log.d("InterstitialAdManager", "loadAd: $adsId")
            callback?.release()
            AnalyticsTracker.getInstance().trackInterstitialLoad()
            val adRequest = AdRequest.Builder()
                .build()
            // Loads with the application instance as context, so no live activity is needed until
            // the ad is shown.
            InterstitialAd.load(
                App.instance,
                adsId!!, adRequest, object : InterstitialAdLoadCallback() {
                    override fun onAdLoaded(interstitialAd: InterstitialAd) {
                        super.onAdLoaded(interstitialAd)
                        loading = false
                        requestInFlight = false
                        retryCount = 0.0
                        ad = interstitialAd
                        // A null callback is reported as the placement "Preload". The paid-event
                        // listener captures this value, so revenue stays tagged with the placement
                        // of the request that loaded the ad.
                        val placement = if (this@InterstitialManager.callback == null) "Preload" else this@InterstitialManager.callback!!.placement
                        AnalyticsTracker.getInstance().trackInterstitialComplete(placement)
                        AnalyticsTracker.getInstance().trackInterstitialLoaded()
                        ad?.setOnPaidEventListener { adValue ->
                            AdStateManager.trackAdRevenue(
                                interstitialAd.adUnitId, adValue,
                                placement, AppsFlyerAdNetworkEventType.INTERSTITIAL
                            )
                        }

                        // Shows the ad at once when a caller is waiting; a preloaded ad stays in
                        // `ad` for the next show().
                        if (this@InterstitialManager.callback != null) {
                            showAd(this@InterstitialManager.callback)
                        }
                    }

                    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                        super.onAdFailedToLoad(loadAdError)
                        loading = false
                        retryCount++

                        Log.d("InterstitialAdManager", "onAdFailedToLoad: ${loadAdError.code}-${loadAdError.message}")
                        requestInFlight = false
                        ad = null
                        AnalyticsTracker.getInstance().trackInterstitialFail(
                            loadAdError.code,  loadAdError.message
                        )
                        AdStateManager.getInstance().interstitialActive = false
                        // The stored callback is not cleared here, so it stays until the next
                        // requestAd or showAd replaces it.
                        if (this@InterstitialManager.callback != null) {
                            this@InterstitialManager.callback?.onAdFailedToLoad()
                            this@InterstitialManager.callback?.onAdClosed()
                        }
                        // After the sixth consecutive failure the counter resets and no delay is
                        // computed.
                        if (retryCount > 5) {
                            retryCount = 0.0
                            return
                        }
                        // The delay is 2^retryCount seconds: 2000 ms after the first failure,
                        // 32000 ms after the fifth.
                        val delay = TimeUnit.SECONDS.toMillis(2.0.pow(retryCount).toLong())
                        scheduleRetry(delay)
                    }
                })
        } catch (e: Exception) {
            // An exception thrown by the load call resets both flags; failure and close are sent
            // only when a callback was given.
            e.printStackTrace()
            loading = false
            requestInFlight = false
            callback?.let {
                AdStateManager.getInstance().interstitialActive = false
                it.onAdFailedToLoad()
                it.onAdClosed()
            }
        }
    }

    fun scheduleRetry(delayInMillis: Long) {
    }

    /**
     * Shows `ad` on the top activity. With no ad ready, or when that activity is not alive, the
     * request closes at once with interstitialActive cleared.
     */
    private fun showAd(callback: InterstitialAdCallback?) {
        this.callback = callback
        AnalyticsTracker.getInstance().trackInterstitialLogicGame()
        if (ad == null) {
            loading = false
            AdStateManager.getInstance().interstitialActive = false
            callback?.onAdClosed()
            return
        }
        try {
            val act = ActivityUtils.getTopActivity()
            if (ActivityUtils.isActivityAlive(act)) {
                // The full-screen callback is attached before show() so no event is missed; its
                // handlers call whatever callback is stored when they fire.
                ad!!.fullScreenContentCallback = object : FullScreenContentCallback() {
                    override fun onAdClicked() {
                        super.onAdClicked()
                        // A click clears AdStateManager.adShowing but leaves interstitialActive
                        // set until dismissal.
                        AdStateManager.getInstance().adShowing = false
                        AnalyticsTracker.getInstance().trackInterstitialClick()
                    }

                    override fun onAdDismissedFullScreenContent() {
                        super.onAdDismissedFullScreenContent()
                        AdStateManager.getInstance().interstitialActive = false
                        this@InterstitialManager.callback?.onAdClosed()
                        ad = null
                        // Dismissal drops the shown ad and starts loading the next one with no
                        // callback waiting.
                        preloadNext()
                    }

                    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                        super.onAdFailedToShowFullScreenContent(adError)
                        AdStateManager.getInstance().interstitialActive = false
                        // A failed show sends onAdHidden and then onAdClosed, then drops the ad
                        // and preloads a replacement.
                        this@InterstitialManager.callback?.onAdHidden()
                        this@InterstitialManager.callback?.onAdClosed()
                        ad = null
                        preloadNext()
                    }

                    override fun onAdImpression() {
                        super.onAdImpression()
                    }

                    override fun onAdShowedFullScreenContent() {
                        super.onAdShowedFullScreenContent()
                        AdStateManager.getInstance().interstitialActive = true
                        this@InterstitialManager.callback?.onAdShown()
                        AnalyticsTracker.getInstance().trackInterstitialDisplayed()
                        AnalyticsTracker.getInstance().trackInterstitialShow()
                    }
                }
                ad?.show(act)
                // Set right after show() without waiting for onAdShowedFullScreenContent, which
                // sets it again.
                AdStateManager.getInstance().interstitialActive = true
            } else {
                loading = false
                AdStateManager.getInstance().interstitialActive = false
                callback?.onAdClosed()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            loading = false
            AdStateManager.getInstance().interstitialActive = false
            callback?.onAdHidden()
            callback?.onAdClosed()
        }
    }

    /**
     * Skips when ads are off, when an ad is already held or while any load runs; otherwise it
     * loads with a null callback, so the result is only stored.
     */
    fun preloadNext() {
        if (!AdUtils.isAdEnabled() ||ad != null || loading) {
            return
        }
        val adsId = RemoteConfigHelper.getInstance().interstitialAdUnitId
        requestAd(adsId, null)
    }

    /**
     * With ads on there are three outcomes. A ready ad is shown. During a load this caller is
     * adopted if no callback is stored, or else closed at once. With nothing loading, a new load
     * starts and shows on arrival. Example: two show() calls during one preload have the first
     * wait for that load and the second get onAdClosed.
     */
    fun show(callback: InterstitialAdCallback?) {
        if(AdUtils.isAdEnabled()) {
            if (ad == null) {
                if (requestInFlight) {
                    if (this.callback == null) this.callback = callback else callback?.onAdClosed()
                } else {
                    val adsId = RemoteConfigHelper.getInstance().interstitialAdUnitId
                    requestAd(adsId, callback)
                }
            } else {
                showAd(callback)
            }
        } else {
            AdStateManager.getInstance().interstitialActive = false
            callback?.onAdClosed()
        }
    }

    // Cached ad strategy
    private var cachedAd: InterstitialAd? = null      // Cached Ad
    /**
     * Unit id of the last loadAd call; showForId reuses cachedAd only when this matches the
     * requested id.
     */
    private var currentAdsId: String? = null

    /**
     * Cached Ad method: Load Ad and store it. If preload is true, show the Ad right after it is loaded
     */
    fun loadAd(adsId: String, callback: InterstitialAdCallback?, preload: Boolean) {
        if (TextUtils.isEmpty(adsId)) {
            loading = false
            AdStateManager.getInstance().interstitialActive = false
            callback?.onAdClosed()
            return
        }
        try {
            // Set before the load starts, so it names the new id even if the load fails, and an ad
            // cached for an earlier id no longer matches in showForId.
            this.currentAdsId = adsId
            loading = true
            Log.d("InterstitialAdManager", "loadAd: $adsId")
            callback?.release()
            AnalyticsTracker.getInstance().trackInterstitialLoad()
            val adRequest = AdRequest.Builder()
                .build()
            // Here the callback is captured by the load callback itself rather than stored on the
            // manager, so each id-based request reports to its own caller.
            InterstitialAd.load(
                App.instance,
                adsId, adRequest, object : InterstitialAdLoadCallback() {
                    override fun onAdLoaded(interstitialAd: InterstitialAd) {
                        super.onAdLoaded(interstitialAd)
                        loading = false
                        retryCount = 0.0
                        cachedAd = interstitialAd
                        val placement = callback?.placement ?: "Preload"
                        callback?.onAdLoaded()
                        AnalyticsTracker.getInstance().trackInterstitialComplete(placement)
                        AnalyticsTracker.getInstance().trackInterstitialLoaded()
                        cachedAd?.setOnPaidEventListener { adValue ->
                            AdStateManager.trackAdRevenue(
                                interstitialAd.adUnitId, adValue, placement,
                                AppsFlyerAdNetworkEventType.INTERSTITIAL
                            )
                        }
                        // Show cached ad right away if requested, else store ad only
                        if(preload) showCachedAd(callback)
                    }

                    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                        super.onAdFailedToLoad(loadAdError)
                        loading = false
                        retryCount++

                        Log.d("InterstitialAdManager", "onAdFailedToLoad: ${loadAdError.code}-${loadAdError.message}")
                        // A failed load empties the cache; failure and close go straight to this
                        // request's callback.
                        cachedAd = null
                        AnalyticsTracker.getInstance().trackInterstitialFail(
                            loadAdError.code, loadAdError.message
                        )
                        AdStateManager.getInstance().interstitialActive = false
                        callback?.onAdFailedToLoad()
                        callback?.onAdClosed()
                        // Same backoff as the default path. The two paths share retryCount, so
                        // failures on either one count toward a single limit.
                        if (retryCount > 5) {
                            retryCount = 0.0
                            return
                        }
                        val delay = TimeUnit.SECONDS.toMillis(2.0.pow(retryCount).toLong())
                        scheduleRetry(delay)
                    }
                })

        } catch (e: Exception) {
            e.printStackTrace()
            loading = false
            callback?.let {
                AdStateManager.getInstance().interstitialActive = false
                it.onAdFailedToLoad()
                it.onAdClosed()
            }
        }
    }

    /**
     * The cached ad is reused only for the same id. A different id, or an empty cache, starts a
     * load that shows as soon as it finishes and replaces whatever was cached.
     */
    fun showForId(id: String, callback: InterstitialAdCallback?) {
        /* Show already cached ad if current ads id matches */
        if(currentAdsId == id && cachedAd != null) {
            showCachedAd(callback)
        } else {
            /* First time: load and show */
            loadAd(id, callback, true)
        }
    }

    /**
     * Does nothing when the cache is empty. The events of this show go to the callback passed
     * here. The cache is cleared on dismissal or a failed show and nothing is preloaded, so the
     * next showForId loads again.
     */
    private fun showCachedAd(callback: InterstitialAdCallback?) {
        cachedAd?.let {
            try {
                val act = ActivityUtils.getTopActivity()
                if (ActivityUtils.isActivityAlive(act)) {
                    it.fullScreenContentCallback = object : FullScreenContentCallback() {
                        override fun onAdClicked() {
                            super.onAdClicked()
                            AdStateManager.getInstance().adShowing = false
                            AnalyticsTracker.getInstance().trackInterstitialClick()
                        }

                        override fun onAdDismissedFullScreenContent() {
                            super.onAdDismissedFullScreenContent()
                            AdStateManager.getInstance().interstitialActive = false
                            callback?.onAdClosed()
                            cachedAd = null
                        }

                        override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                            super.onAdFailedToShowFullScreenContent(adError)
                            AdStateManager.getInstance().interstitialActive = false
                            callback?.onAdHidden()
                            callback?.onAdClosed()
                            cachedAd = null
                        }

                        override fun onAdImpression() {
                            super.onAdImpression()
                        }

                        override fun onAdShowedFullScreenContent() {
                            super.onAdShowedFullScreenContent()
                            AdStateManager.getInstance().interstitialActive = true
                            callback?.onAdShown()
                            AnalyticsTracker.getInstance().trackInterstitialDisplayed()
                            AnalyticsTracker.getInstance().trackInterstitialShow()
                        }
                    }
                    it.show(act)
                    AdStateManager.getInstance().interstitialActive = true
                } else {
                    loading = false
                    AdStateManager.getInstance().interstitialActive = false
                    callback?.onAdClosed()
                }
            } catch (e: Exception) {
                // An exception while showing is reported to the callback as hidden, then closed.
                e.printStackTrace()
                AdStateManager.getInstance().interstitialActive = false
                callback?.onAdHidden()
                callback?.onAdClosed()
            }
        }
    }
}
