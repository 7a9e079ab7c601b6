package com.jalrolix.mocha.util;

import android.app.Activity;
import android.view.ViewGroup;

import com.telsalor.ads.model.CommonException;

import ads.callbacks.AdCallback;
import ads4.AdDialogSize;

/**
 * The ad calls of the music player's song pages (music.HomePlayerFragment), made through the app's
 * ad manager (ads.AdsManager): a placement's ad is asked for, its outcome goes to the page's
 * callback, and a loaded native ad is shown medium-sized in the page's container.
 */
public class AdsManager {

    public static final AdsManager instance = new AdsManager();

    /** Asks for the placement's ad; the listener hears whether it loaded or failed. */
    public void showInterstitial(Activity activity, String placement, final AdCallback listener) {
        ads.AdsManager.loadNativeAd(activity, placement, null, null, null, null, new callback.AdCallback() {
            @Override
            public void onAdLoaded() {
                listener.onAdLoaded();
            }

            @Override
            public void onError(Exception error) {
                listener.onAdFailToLoad(error instanceof CommonException
                        ? (CommonException) error : new CommonException(String.valueOf(error.getMessage())));
            }
        });
    }

    /** Shows the placement's native ad, medium-sized, with the given ad layout in the container. */
    public void loadMediumNativeAd(ViewGroup container, String placement, int layoutId) {
        ads.AdsManager.showNativeAdInContainer(container, placement, AdDialogSize.MEDIUM, layoutId);
    }
}
