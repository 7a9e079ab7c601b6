/*
 * Loads one Google Mobile Ads banner and moves it into a host container once it has loaded.
 * loadBanner builds a fresh AdView and requests an ad. It retries once on failure before telling
 * the BannerAdListener, and forwards paid events to revenue tracking tagged with the listener's
 * placement. When ads are enabled, show attaches the loaded view through attachTo, and otherwise
 * starts another request. adLoaded and retried are shared between the ad callbacks and show, so
 * the banner must finish loading before show can attach it.
 */
package app.ads3;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.appsflyer.adrevenue.adnetworks.AppsFlyerAdNetworkEventType;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;

/**
 * Wraps one AdView at a time; each loadBanner call destroys the previous view and replaces it.
 */
public class BannerAdController {
    private Context context;

    private AdView adView;
    private boolean adLoaded = false;
    /**
     * Set after the first load failure so that only one automatic retry happens; only show resets
     * it, when it attaches a loaded banner.
     */
    private boolean retried = false;

    public BannerAdController(Context context) {
        this.context = context;
    }

    /**
     * Detaches the AdView from any earlier parent before adding it, because an Android View can
     * have only one parent; does nothing if the container or the view is null.
     */
    private void attachTo(final ViewGroup container) {
        if (container == null || adView == null){
            return;
        }
        // Re-attach the single AdView instance to the target container
        if (container.getChildCount() > 0) {
            container.removeAllViews();
        }
        if (adView.getParent() != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        container.addView(adView);
        adView.setVisibility(View.VISIBLE);
        container.setVisibility(View.VISIBLE);
    }

    private boolean isAdReady() {
        return adView != null && adLoaded;
    }

    public void loadBanner(String adUnitId, AdSize adSize, final BannerAdListener listener) {
        // Without a context or an ad unit id nothing is built, and the listener is told of the
        // failure at once.
        if (context == null || TextUtils.isEmpty(adUnitId)) {
            if (listener != null) {
                listener.onAdFailedToLoad();
            }
            return;
        }
        // Tears down the previous AdView before replacing it, so that only one banner is live.
        destroy();
        adView = new AdView(context);
        adLoaded = false;
        adView.setAdUnitId(adUnitId);
        // A medium rectangle request is swapped for a 336x280 size rather than the SDK's 300x250
        // constant.
        if (adSize == AdSize.MEDIUM_RECTANGLE) {
            adView.setAdSize(new AdSize(336, 280));
        } else {
            adView.setAdSize(adSize);
        }
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClicked() {
                super.onAdClicked();
                AdStateManager.Companion.getInstance().setAdShowing(false);
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                super.onAdFailedToLoad(adError);
                adLoaded = false;
                if (!retried) {
                    retried = true;
                    // The listener is not told about this failure; it is told only when the retry
                    // also fails.
                    requestAd();
                } else if (listener != null) {
                    listener.onAdFailedToLoad();
                }
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // Marks the view as ready, so a later show call attaches it instead of requesting
                // again.
                adLoaded = true;
                if (listener != null) {
                    listener.onBannerLoaded(adView);
                }
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdSwipeGestureClicked() {
                super.onAdSwipeGestureClicked();
            }
        });
        requestAd();
        adView.setOnPaidEventListener(new OnPaidEventListener() {
            @Override
            public void onPaidEvent(AdValue adValue) {
                // Revenue is tagged PreloadAd when no listener was given, and otherwise with the
                // listener's placement.
                AdStateManager.Companion.trackAdRevenue(adUnitId, adValue, listener == null ? "PreloadAd" : listener.getPlacement(), AppsFlyerAdNetworkEventType.BANNER);
            }
        });
    }

    public void requestAd() {
        if (adView == null) {
            return;
        }
        // Skips a new request while one is in flight, so repeated show calls do not stack loads.
        if (!adView.isLoading()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }
    }

    public void destroy() {
        // Releases the current AdView's resources; loadBanner calls this before it creates a new
        // view.
        if (adView != null) {
            adView.destroy();
        }
    }

    public void hide() {
        if (adView != null) {
            adView.setVisibility(View.GONE);
            // Hiding also pauses the view; resume restarts it but does not make it visible again.
            adView.pause();
        }
    }

    public void pause() {
        if (adView != null) {
            adView.pause();
        }
    }

    public void resume() {
        if (adView != null) {
            adView.resume();
        }
    }

    public void show(ViewGroup adPlaceHolder) {
        // Only show the ad when ads are enabled
        if (!AdUtils.isAdEnabled()) {
            return;
        }
        // A loaded banner is attached and the retry budget is restored. Otherwise a new load
        // starts, and a later show call can attach the banner once it arrives.
        if (isAdReady()) {
            retried = false;
            attachTo(adPlaceHolder);
        } else {
            requestAd();
        }
    }
}
