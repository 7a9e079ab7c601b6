/*
 * Loads and shows one AdMob app-open ad through a single shared manager instance. Callers go
 * through showOrLoad or preload; when no ad is cached, loadAd starts AppOpenAd.load, and its
 * AdLoadCallback stores the ad and records its load time. If the request carried a caller
 * callback, the ad is shown at once on the top activity. A cached ad younger than four hours is
 * shown by showAd, and the full-screen handlers clear the cached ad on dismissal or show failure,
 * then call preload to fetch the next one. The fields appOpenAd, isLoadingAd, callback and
 * loadTime are shared by all these paths.
 */
package app.ads3

import android.content.Context
import app.util.AppLog
import com.appsflyer.adrevenue.adnetworks.AppsFlyerAdNetworkEventType
import com.blankj.utilcode.util.ActivityUtils
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.appopen.AppOpenAd
import com.sollano.shortbinge.business.AnalyticsTracker
import com.sollano.shortbinge.business.RemoteConfigHelper
import java.util.Date

/**
 * AppOpen Ad 管理器
 *
 * 单例模式，负责开屏广告的加载和展示
 */
class AppOpenAdManager {

    companion object {
        /**
         * Created eagerly when the class loads, so every getInstance call returns this same object
         * and all callers share the ad state fields below.
         */
        private val instance: AppOpenAdManager = AppOpenAdManager()

        fun getInstance(): AppOpenAdManager = instance
    }

    private var appOpenAd: AppOpenAd? = null
    private var isLoadingAd = false
    /**
     * Caller for the ad now loading or showing. The full-screen handlers read this field at event
     * time rather than a captured value, so they reach whoever last set it.
     */
    private var callback: BannerAdCallback? = null
    /**
     * Epoch milliseconds of the last successful load, set in AdLoadCallback.onAdLoaded; isAdFresh
     * measures the ad's age from it.
     */
    private var loadTime: Long = 0

    /**
     * True when an ad is cached and was loaded under four hours ago. Each true result also records
     * an open-ad-loaded analytics event, so calling this has a side effect.
     */
    private fun isAdAvailable(): Boolean {
        val available = appOpenAd != null && isAdFresh(4)
        if (available) {
            AnalyticsTracker.getInstance().trackOpenAdLoaded()
        }
        return available
    }

    /**
     * Starts an asynchronous load. With a null context or an empty unit id nothing is requested,
     * and only a non-null callback is told of the failure and then the close.
     */
    private fun loadAd(context: Context?, defId: String?, callback: BannerAdCallback?) {
        if (context == null || defId.isNullOrEmpty()) {
            if (callback != null) {
                isLoadingAd = false
                AdStateManager.getInstance().appOpenActive = false
                callback.onAdFailedToLoad()
                callback.onAdClosed()
            }
            return
        }

        // Stored before the request so the full-screen handlers set later reach this caller; a
        // null here, as from preload, detaches any previous caller.
        this.callback = callback
        AppLog.debugAll(this.javaClass.canonicalName, "loadAd: $defId")
        val startLoadTime = System.currentTimeMillis()
        try {
            isLoadingAd = true
            val request = AdRequest.Builder().build()
            // The result arrives later in AdLoadCallback, which gets this same callback and clears
            // isLoadingAd on both success and failure.
            AppOpenAd.load(context, defId, request, AdLoadCallback(defId, this, callback))
            AppLog.debug("AdMob onAdRequestStarted: $defId")
        } catch (e: Exception) {
            e.printStackTrace()
            isLoadingAd = false
            if (callback != null) {
                AdStateManager.getInstance().appOpenActive = false
                callback.onAdFailedToLoad()
                callback.onAdClosed()
            }
        }
        // Measures only the synchronous part of the call, since the load itself completes in the
        // callback.
        val endLoadTime = System.currentTimeMillis()
        AppLog.errorAll(this.javaClass.canonicalName, "AppOpenAdManager loadAd takes " + (endLoadTime - startLoadTime) + " ms")
    }

    /**
     * Attaches lifecycle handlers to an ad. It runs when an ad loads and again before each show in
     * showAd.
     */
    private fun setFullScreenCallback(ad: AppOpenAd?) {
        ad?.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                AppLog.debug("AppOpenAdManager onAdDismissedFullScreenContent")
                // Dropping the used ad lets preload start a new load, since preload only loads
                // when appOpenAd is null and no load is running.
                appOpenAd = null
                AdStateManager.getInstance().appOpenActive = false
                callback?.onAdClosed()
                preload()
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                AppLog.debug("AppOpenAdManager onAdFailedToShowFullScreenContent ${adError.message}")
                appOpenAd = null
                AdStateManager.getInstance().appOpenActive = false
                // Unlike dismissal, a failed show reports onAdHidden before onAdClosed.
                callback?.onAdHidden()
                callback?.onAdClosed()
                preload()
            }

            override fun onAdShowedFullScreenContent() {
                AppLog.debug("AppOpenAdManager onAdShowedFullScreenContent")
                AnalyticsTracker.getInstance().trackOpenAdDisplayed()
                AnalyticsTracker.getInstance().trackOpenAdShow()
                callback?.onAdShown()

                // 开屏广告显示时的状态处理
                if (!AdStateManager.getInstance().splashActive) {
                    // Runs on a show only while splashActive is false; once it is set here, later
                    // shows skip this block for as long as it stays true.
                    AdStateManager.getInstance().loadErrorCount++
                    AdStateManager.getInstance().splashActive = true
                }
            }

            override fun onAdClicked() {
                super.onAdClicked()
                // Clears the shared adShowing flag on click; appOpenActive stays set until
                // dismissal or a show failure.
                AdStateManager.getInstance().adShowing = false
                AppLog.debugAll(this.javaClass.canonicalName, "onAdClicked.")
                AnalyticsTracker.getInstance().trackOpenAdClick()
            }
        }
    }

    /**
     * Shows the cached ad if ads are enabled, the top activity is alive and the ad is fresh.
     * Otherwise it either reports closure or falls back to a load that shows the ad on arrival.
     */
    private fun showAd(callback: BannerAdCallback?) {
        // Cleared first, so every early return below leaves no previous caller attached to the
        // cached ad's handlers.
        this.callback = null
        if (!AdUtils.isBannerEnabled()) {
            AdStateManager.getInstance().appOpenActive = false
            callback?.onAdHidden()
            callback?.onAdClosed()
            return
        }

        val currentActivity = ActivityUtils.getTopActivity()
        if (!ActivityUtils.isActivityAlive(currentActivity)) {
            AdStateManager.getInstance().appOpenActive = false
            callback?.onAdHidden()
            callback?.onAdClosed()
            return
        }

        // A stale ad, loaded four or more hours ago, is not discarded here; onAdLoaded overwrites
        // it when the new ad arrives.
        if (!isAdAvailable()) {
            val defId = RemoteConfigHelper.getInstance().appOpenAdUnitId
            // With no configured unit id, only onAdClosed is sent, without onAdHidden.
            if (defId.isEmpty()) {
                AdStateManager.getInstance().appOpenActive = false
                callback?.onAdClosed()
                return
            }

            AppLog.debugAll(this.javaClass.canonicalName, "The app open ad is not ready yet.")
            // Passing the caller's callback makes AdLoadCallback show the ad as soon as it loads.
            loadAd(currentActivity, defId, callback)
            return
        }

        AppLog.debugAll(this.javaClass.canonicalName, "Will show ad.")
        if (appOpenAd != null) {
            try {
                // Set before show so the showed and dismissed handlers report to this caller.
                this.callback = callback
                setFullScreenCallback(appOpenAd)
                AdStateManager.getInstance().appOpenActive = true
                appOpenAd!!.show(currentActivity)
            } catch (e: Exception) {
                AdStateManager.getInstance().appOpenActive = false
                callback?.onAdHidden()
                callback?.onAdClosed()
            }
        }
    }

    /**
     * Receives the result of one load request and writes it into the manager's private fields. It
     * keeps its own copy of the caller callback, and that copy decides whether the ad is shown
     * immediately.
     */
    private class AdLoadCallback(
        private val defId: String,
        private val appOpenAdManager: AppOpenAdManager,
        private val callback: BannerAdCallback?
    ) : AppOpenAd.AppOpenAdLoadCallback() {

        override fun onAdLoaded(ad: AppOpenAd) {
            AppLog.debugAll(this.javaClass.canonicalName, "onAdLoaded appOpen $defId")
            appOpenAdManager.appOpenAd = ad
            appOpenAdManager.setFullScreenCallback(appOpenAdManager.appOpenAd)
            appOpenAdManager.isLoadingAd = false
            // Freshness is counted from this moment, so isAdFresh(4) turns false once 3,600,000 ×
            // 4 = 14,400,000 ms have passed.
            appOpenAdManager.loadTime = Date().time
            AnalyticsTracker.getInstance().trackOpenAdComplete()
            callback?.onAdLoaded()

            // Revenue reporting is attached to each loaded ad and forwards each paid event with
            // the APP_OPEN type.
            appOpenAdManager.appOpenAd?.onPaidEventListener = OnPaidEventListener { adValue ->
                reportPaidEvent(adValue)
            }

            // 如果有回调，立即显示广告
            if (callback != null) {
                // With a callback, the ad is shown right away if the top activity is still alive.
                // With no callback, as from preload, the ad stays cached.
                val currentActivity = ActivityUtils.getTopActivity()
                if (ActivityUtils.isActivityAlive(currentActivity)) {
                    appOpenAdManager.appOpenAd?.show(currentActivity)
                    AdStateManager.getInstance().appOpenActive = true
                } else {
                    AdStateManager.getInstance().appOpenActive = false
                    callback.onAdHidden()
                    callback.onAdClosed()
                }
            }
        }

        /**
         * Leaves appOpenAd unchanged; only the caller callback hears of the failure, followed by
         * onAdClosed.
         */
        override fun onAdFailedToLoad(loadAdError: LoadAdError) {
            appOpenAdManager.isLoadingAd = false
            AppLog.debugAll(this.javaClass.canonicalName, "onAdFailedToLoad: " + loadAdError.message)
            AnalyticsTracker.getInstance().trackOpenAdFail(loadAdError.code, loadAdError.message)
            callback?.onAdFailedToLoad()
            callback?.onAdClosed()
        }

        private fun reportPaidEvent(adValue: AdValue) {
            // Reads the unit id from the manager's cached ad at the time the paid event fires.
            AdStateManager.trackAdRevenue(
                appOpenAdManager.appOpenAd?.adUnitId,
                adValue,
                "AppOpen",
                AppsFlyerAdNetworkEventType.APP_OPEN
            )
        }
    }

    /**
     * Age test against loadTime. While loadTime is still 0, the difference is the whole epoch
     * time, so no ad counts as fresh before a load is recorded.
     */
    private fun isAdFresh(hours: Long): Boolean {
        val dateDifference = Date().time - loadTime
        val numMilliSecondsPerHour: Long = 3600000
        return dateDifference < numMilliSecondsPerHour * hours
    }

    /**
     * Starts a background load with no caller callback. It does so only when ads are enabled,
     * nothing is cached, no load is running and the top activity is alive.
     */
    fun preload() {
        if (AdUtils.isAdEnabled() && appOpenAd == null && !isLoadingAd) {
            val currentActivity = ActivityUtils.getTopActivity()
            if (!ActivityUtils.isActivityAlive(currentActivity)) return

            val defId = RemoteConfigHelper.getInstance().appOpenAdUnitId
            loadAd(currentActivity, defId, null)
        }
    }

    /**
     * Routes a caller three ways. While a load for another caller is in flight, the new caller is
     * told closed at once; with nothing cached it loads and shows on arrival; with a cached ad it
     * goes through showAd.
     */
    fun showOrLoad(callback: BannerAdCallback?) {
        if (AdUtils.isAdEnabled()) {
            // A running preload leaves callback null, so a caller arriving during it goes to the
            // next branch and starts its own load.
            if (isLoadingAd && this.callback != null) {
                callback?.onAdClosed()
            } else if (appOpenAd == null) {
                val currentActivity = ActivityUtils.getTopActivity()
                val defId = RemoteConfigHelper.getInstance().appOpenAdUnitId
                loadAd(currentActivity, defId, callback)
            } else {
                showAd(callback)
            }
        } else {
            // With ads disabled, the caller only receives onAdClosed.
            AdStateManager.getInstance().appOpenActive = false
            callback?.onAdClosed()
        }
    }
}
