/*
 * Loads one Google Mobile Ads native ad at a time and hands it to either a TemplateView or the
 * NativeAdCallback. loadAd stores the callback, unit id and placement, builds an AdLoader that
 * asks for portrait media, and starts a request unless one is already running. When the ad
 * arrives, onNativeAdLoaded swaps it in for any older ad and attaches a paid-event listener. It
 * then takes the first pending template view, if there is one, and calls renderAd. Load and render
 * outcomes are reported to AnalyticsTracker under the ad unit id.
 */
package app.ads3;

import android.text.TextUtils;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.sollano.shortbinge.App;
import com.vtm.adslib.template.TemplateView;
import com.sollano.shortbinge.business.AnalyticsTracker;

import java.util.ArrayList;

import app.template.NativeAdStyles;
import app.util.AppLog;

public class NativeAdController {
    private AdLoader adLoader;
    private TemplateView templateView;

    /**
     * List of views waiting for the next ad; only its first element is used, cast to TemplateView,
     * and the list is then cleared.
     */
    private final ArrayList pendingViews = new ArrayList();
    private NativeAdCallback listener;
    private String adUnitId;
    private String placement = "";
    private NativeAd nativeAd;
    /**
     * True from the moment a request is sent until the ad arrives or the load fails.
     */
    private boolean loading = false;

    /**
     * With no ad, a load error with code -1 is tracked and the callback is told the ad was hidden
     * and closed. With a template view, the ad is bound there using default styles. Otherwise the
     * callback receives the raw NativeAd, and success is tracked only if a callback exists.
     */
    private void renderAd() {
        if (nativeAd == null) {
            String errorMsg = "";
            errorMsg += "mNativeAd == null,";
            if (!TextUtils.isEmpty(errorMsg)) {
                // Drops the trailing comma, so the tracked message becomes "mNativeAd == null".
                errorMsg = errorMsg.substring(0, errorMsg.length() - 1);
            }
            AnalyticsTracker.Companion.getInstance().trackNativeLoadError(adUnitId, -1, errorMsg);
            if (listener != null) {
                listener.onAdHidden();
                listener.onAdClosed();
            }
            return;
        }

        if (templateView != null) {
            NativeAdStyles styles = new NativeAdStyles.AdStylesBuilder()
                    .build();

            templateView.setStyles(styles);
            templateView.setNativeAd(nativeAd, listener);
            AnalyticsTracker.Companion.getInstance().trackNativeLoadSuccessCopy(adUnitId);
        } else {
            if (listener != null) {
                listener.onNativeAdReady(nativeAd);
                AnalyticsTracker.Companion.getInstance().trackNativeLoadSuccessCopy(adUnitId);
            }
        }
    }

    private void onNativeAdLoaded(String adUnitId, NativeAdCallback listener, NativeAd nativeAd) {
        loading = false;
        // Destroys the previous ad only when a different one replaces it, so an ad is never
        // destroyed while it is the current one.
        if (this.nativeAd != null && this.nativeAd != nativeAd) {
            this.nativeAd.destroy();
        }
        this.nativeAd = nativeAd;
        if (nativeAd != null) {
            // Each new ad gets its own paid listener, which carries the unit id and callback
            // captured when it was loaded.
            nativeAd.setOnPaidEventListener(new NativeAdPaidListener(this, adUnitId, listener));
        }
        if (listener != null) {
            listener.onAdLoaded();
        }
        AnalyticsTracker.Companion.getInstance().trackNativeLoadSuccess(adUnitId);
        if (!pendingViews.isEmpty() && pendingViews.get(0) != null) {
            this.templateView = (TemplateView) pendingViews.get(0);
            pendingViews.clear();
        }
        renderAd();
    }

    public void loadAd(String adUnitId, NativeAdCallback listener) {
        this.listener = listener;
        this.adUnitId = adUnitId;
        // Placement falls back to PreloadAd when loading without a callback, the same tag
        // NativeAdPaidListener uses for revenue.
        this.placement = listener == null ? "PreloadAd" : listener.getPlacement();
        // An empty unit id fails at once: the callback hears of the failure and the closure, and
        // no loader is built.
        if (TextUtils.isEmpty(adUnitId)) {
            if (listener != null) {
                listener.onAdFailedToLoad();
                listener.onAdClosed();
            }
            return;
        }

        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setMediaAspectRatio(NativeAdOptions.NATIVE_MEDIA_ASPECT_RATIO_PORTRAIT)
                .build();

        AnalyticsTracker.Companion.getInstance().trackNativeInit(adUnitId);
        adLoader = new AdLoader.Builder(App.Companion.getInstance(), adUnitId)
                .forNativeAd((NativeAd ad) -> {
                    // The loader delivers the ad here, passing the unit id and callback of this
                    // loadAd call to onNativeAdLoaded.
                    onNativeAdLoaded(adUnitId, listener, ad);
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdClicked() {
                        // Called when the user clicks on a native ad.
                        super.onAdClicked();
                        AppLog.debug("AdMob onAdClicked: " + adUnitId);
                        AdStateManager.Companion.getInstance().setAdShowing(false);
                    }

                    @Override
                    public void onAdClosed() {
                        // Called when the native ad is closed.
                        super.onAdClosed();
                        AppLog.debug("AdMob onAdClosed: " + adUnitId);
                        // Closing clears the stored ad, so the next ad to arrive has no older one
                        // to destroy.
                        nativeAd = null;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Called when the native ad fails to load.
                        nativeAd = null;
                        // A failure ends the in-flight state, and the error code and message are
                        // tracked before the callback hears of it.
                        loading = false;
                        AnalyticsTracker.Companion.getInstance().trackNativeLoadFail(adUnitId, loadAdError.getCode(), loadAdError.getMessage());
                        if (listener != null) {
                            listener.onAdFailedToLoad();
                        }
                    }

                    @Override
                    public void onAdImpression() {
                        // Called when an impression is recorded for the native ad.
                        super.onAdImpression();
                    }

                    @Override
                    public void onAdLoaded() {
                        // Called when the native ad finishes loading.
                        super.onAdLoaded();
                        AppLog.debug("AdMob onAdLoaded: " + adUnitId);
                        if (listener != null) {
                            listener.onAdLoaded();
                        }
                    }

                    @Override
                    public void onAdOpened() {
                        // Called when a native ad opens an overlay that covers the screen.
                        super.onAdOpened();
                        AppLog.debug("AdMob onAdOpened: " + adUnitId);
                    }
                })
                .withNativeAdOptions(adOptions)
                .build();

        // The request is sent only if the loader is not already loading, and the callback's
        // release runs before the request starts.
        boolean isRequestAd = adLoader.isLoading();
        if (!isRequestAd) {
            if (listener != null) {
                listener.release();
            }
            loading = true;
            AdRequest adRequest = new AdRequest.Builder().build();
            adLoader.loadAd(adRequest);
            AppLog.debug("AdMob onAdRequestStarted: " + adUnitId + "\t" + placement);
        }
    }
}
