/*
 * Base ad listener whose hooks are all open and have no effect by default, so a subclass overrides
 * only the events it needs. Load and show failures arrive as a CommonException with a code and a
 * message.
 */
package ads.callbacks

import android.view.View
import com.google.android.gms.ads.nativead.NativeAd
import com.telsalor.ads.model.CommonException

abstract class AdCallback {
    open fun onAdLoaded() {}
    open fun onAdClosed() {}
    open fun onAdOpened() {}
    open fun onAdClicked() {}
    open fun onAdFailToLoad(error: CommonException) {
        "onAdFailToLoad: ${error.code} - ${error.message}"
    }
    open fun onAdFailToShow(error: CommonException) {
        "onAdFailToShow: ${error.code} - ${error.message}"
    }
    open fun onAdImpression() {}
    open fun onAdSwipeGestureClicked() {}
    
    open fun onAdDismissed() {}
    open fun onUserEarnedReward() {}
    
    // Native ad specific callbacks
    open fun onNativeAdLoaded(nativeAd: NativeAd) {}
    open fun onNativeAdRendered(nativeAd: NativeAd, adView: View?) {}
    
    open fun onAdCompleted() {}
}
