/*
 * Native ad lifecycle callbacks, including handing over the loaded NativeAd when no template view
 * renders it.
 */
package app.ads3;

import com.google.android.gms.ads.nativead.NativeAd;

public interface NativeAdCallback {
    void onAdLoaded();

    void onAdFailedToLoad();

    void onNativeAdReady(NativeAd nativeAd);

    void onAdHidden();

    void onAdClosed();

    String getPlacement();

    void release();
}
