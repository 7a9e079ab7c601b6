/*
 * Checks two conditions before every ad call: ads must be enabled in remote config, and the user
 * session must not be subscribed. If either check fails, the call is dropped. For rewarded ads,
 * the caller's dismiss callback still runs.
 */
package com.sollano.shortbinge.business

import android.app.Activity
import ads.AdsManager
import callback.AdCallback

object AdDisplayHelper {

    /**
     * Disposes the native ad with this id.
     */
    fun disposeNative(id: String) {
        if (RemoteConfigHelper.instance.isAdsEnabled() && !UserSession.getInstance().isSubscribed()) {
            AdsManager.disposeNative(id)
        }
    }

    fun showInterstitial(activity: Activity, id: String, force: Boolean) {
        if (RemoteConfigHelper.instance.isAdsEnabled() && !UserSession.getInstance().isSubscribed()) {
            AdsManager.showInterstitial(activity, id, force = force)
        }
    }

    fun showRewardedAd(
        activity: Activity,
        placement: String,
        isAutoClose: Boolean = false,
        callback: AdCallback? = null
    ) {
        if (RemoteConfigHelper.instance.isAdsEnabled() && !UserSession.getInstance().isSubscribed()) {
            AdsManager.showRewardedAd(activity, placement, isAutoClose, true,
                onReward = { callback?.onReward() },
                onDismiss = { callback?.onDismiss() }
            )
        } else {
            callback?.onDismiss()
        }
    }

    /** Shows the placement's banner inside the view with this id. */
    fun showBanner(activity: Activity, id: String, containerId: Int) {
        if (RemoteConfigHelper.instance.isAdsEnabled() && !UserSession.getInstance().isSubscribed()) {
            AdsManager.showBanner(activity, id, layoutResId = containerId)
        }
    }
}
