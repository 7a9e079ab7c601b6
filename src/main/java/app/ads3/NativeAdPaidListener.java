/*
 * Forwards each paid event of a native ad to AdStateManager's revenue tracking as a native ad
 * event. It is tagged with the callback's placement, or with PreloadAd when there is no callback.
 */
package app.ads3;

import com.appsflyer.adrevenue.adnetworks.AppsFlyerAdNetworkEventType;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;

class NativeAdPaidListener implements OnPaidEventListener {
    final NativeAdController outer;
    final String adUnitId;
    final NativeAdCallback callback;

    NativeAdPaidListener(NativeAdController outer, String adUnitId, NativeAdCallback listener) {
        this.outer = outer;
        this.adUnitId = adUnitId;
        this.callback = listener;
    }

    @Override
    public void onPaidEvent(AdValue adValue) {
        // The placement is read when the event fires, not when the listener is built.
        AdStateManager.Companion.trackAdRevenue(adUnitId, adValue,
                callback == null ? "PreloadAd" : callback.getPlacement(),
                AppsFlyerAdNetworkEventType.NATIVE);
    }
}
