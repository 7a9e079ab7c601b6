/*
 * Holds shared ad state as one instance and sends show requests for app-open, interstitial and
 * rewarded ads to their managers, gating each on an AdUtils flag. The managers and callbacks write
 * the boolean active flags back, so each flag holds whatever the last callback set. When a gate is
 * off, the request ends at once: the matching flag is cleared and the callback gets a close or
 * fail call, so the caller is not left waiting. trackAdRevenue turns paid-event values into
 * analytics revenue events.
 */
package app.ads3

import android.app.Activity
import com.appsflyer.MediationNetwork
import com.appsflyer.adrevenue.adnetworks.AppsFlyerAdNetworkEventType
import com.google.android.gms.ads.AdValue
import com.sollano.shortbinge.business.AnalyticsTracker
import com.sollano.shortbinge.business.RemoteConfigHelper

class AdStateManager private constructor() {
    private val TAG = AdStateManager::class.java.simpleName

    companion object {
        /**
         * Reports one paid event to the analytics tracker under the AdMob network, sending the
         * event type's enum name as its label.
         */
        fun trackAdRevenue(
            adUnitId: String?,
            adValue: AdValue,
            placement: String?,
            eventType: AppsFlyerAdNetworkEventType
        ) {
            // valueMicros counts millionths of the currency unit, so 1,250,000 micros becomes 1.25
            // in adValue.currencyCode.
            val value = adValue.valueMicros / 1000000.0
            AnalyticsTracker.getInstance().trackAdRevenue(
                "AdMob",
                MediationNetwork.GOOGLE_ADMOB,
                adUnitId,
                eventType.name,
                placement,
                value,
                adValue.currencyCode,
            )
        }

        /**
         * Created with the companion, so every getInstance() call returns this one object and all
         * flags below are shared.
         */
        private val instance = AdStateManager()

        fun getInstance() = instance
    }

    var loadErrorCount: Int = 0
    var displayCount: Int = 0
    var adShowing = false
    var interstitialActive = false
    var rewardedActive = false
    var appOpenActive = false
    var bannerActive = false
    var splashActive = false

    /**
     * True while any of these four flags is set; splashActive and adShowing are not checked.
     */
    fun isAnyAdActive(): Boolean {
        return appOpenActive || rewardedActive || interstitialActive || bannerActive
    }

    /**
     * Delegates to AppOpenAdManager when AdUtils.isBannerEnabled() is true; otherwise clears
     * appOpenActive and closes the callback at once.
     */
    fun showAppOpenAd(callback: BannerAdCallback?) {
        if(AdUtils.isBannerEnabled()) {
            val manager = AppOpenAdManager.getInstance()
            manager.showOrLoad(callback)
        } else {
            appOpenActive = false
            callback?.onAdClosed()
        }
    }

    /**
     * Does nothing when remote config has no app-open unit id; otherwise requests the ad with a
     * callback whose only effect is clearing appOpenActive on close. The activity argument is not
     * read.
     */
    fun initAppOpen(activity: Activity) {
        val adsId = RemoteConfigHelper.getInstance().appOpenAdUnitId
        if (adsId.isEmpty()) return
        getInstance().showAppOpenAd(object : BannerAdCallback {
            override fun onAdLoaded() {
            }

            override fun onAdFailedToLoad() {
            }

            override fun onAdShown() {
            }

            override fun onAdHidden() {
            }

            override fun onAdClosed() {
                appOpenActive = false
            }
        })
    }

    /**
     * Hands the callback to InterstitialManager.show, which shows a ready ad or starts a load that
     * shows when it arrives. An empty unit id or a false isBannerEnabled() ends the request with
     * interstitialActive cleared and onAdClosed. isReload is not read.
     */
    fun loadInterstitial(callback: InterstitialAdCallback?, isReload: Boolean = false) {
        val adsId = RemoteConfigHelper.getInstance().interstitialAdUnitId
        if (adsId.isEmpty()) {
            interstitialActive = false
            callback?.onAdClosed()
            return
        }
        if (AdUtils.isBannerEnabled()) {
            val manager = InterstitialManager.getInstance()
            manager.show(callback)
        } else {
            interstitialActive = false
            callback?.onAdClosed()
        }
    }

    /**
     * The placement sent to analytics is the activity's canonical class name, or empty for classes
     * without one. Closing only clears interstitialActive.
     */
    fun showInterstitial(activity: Activity) {
        getInstance().loadInterstitial(object : InterstitialAdCallback {
            override fun getPlacement(): String =
                activity.javaClass.canonicalName ?: ""

            override fun release() {
            }

            override fun onAdLoaded() {
            }

            override fun onAdFailedToLoad() {
            }

            override fun onAdShown() {
            }

            override fun onAdHidden() {
            }

            override fun onAdClosed() {
                interstitialActive = false
            }
        })
    }

    /**
     * Cached ad strategy: shows the cached interstitial of the given id, loading it first if needed
     */
    fun showInterstitialFor(id: String, callback: InterstitialAdCallback?) {
        // With ads off only onAdFailedToLoad is sent here, without onAdClosed.
        if(!AdUtils.isAdEnabled()) {
            callback?.onAdFailedToLoad()
            return
        }
        val manager = InterstitialManager.getInstance()
        manager.showForId(id, callback)
    }

    fun showRewarded(callback: RewardedAdCallback?) {
        if(AdUtils.isAdEnabled())  {
            val manager = RewardAdManager.instance
            manager.show(callback)
        } else {
            rewardedActive = false
            callback?.onAdClosed()
        }
    }

    /* Show Rewarded video of given id */
    fun showRewardedFor(id: String, callback: RewardedAdCallback?) {
        // With ads off the callback gets onAdClosed first and then onAdFailedToLoad, so its
        // handlers must cope with both.
        if(!AdUtils.isAdEnabled()) {
            callback?.onAdClosed()
            callback?.onAdFailedToLoad()
            return
        }
        val manager = RewardAdManager.instance
        manager.showWithId(id, callback)
    }

    // Set by the short-drama player screen: whether a video is playing, whether the detail screen
    // is open, and whether a rewarded ad has been asked for and not yet answered.
    var isVideoPlaying = false
    var isDetailActive = false
    var isAdRequested = false
}
