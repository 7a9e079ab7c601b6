/*
 * Wraps one AdMob banner view per instance. init builds the AdView, installs a listener and starts
 * the first request, and displayAd later moves the loaded view into a container. The listener sets
 * adLoaded on success and hands the view to the callback. On failure it retries once, and the
 * retried flag is reset only when an ad is actually attached. init must run before requestAd or
 * displayAd can do anything, since both need adView, and displayAd returns early whenever remote
 * config disables ads.
 */
package app.ads;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

public class BannerAdManager {

    private Context context;
    private AdView adView;

    private boolean adLoaded = false;
    private boolean retried = false;

    public BannerAdManager(Context context) {
        this.context = context;
    }

    private void attachAdView(ViewGroup container) {
        if (container != null && adView != null) {
            // An AdView can have only one parent, so it is detached from any earlier container
            // before being added here; adding a view that still has a parent throws
            // IllegalStateException.
            if (container.getChildCount() > 0) {
                container.removeAllViews();
            }

            if (adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            container.addView(adView);
            container.setVisibility(View.VISIBLE);
        }
    }

    private boolean isAdReady() {
        return adView != null && adLoaded;
    }

    public void init(String adUnitId, AdSize adSize, final AdReadyCallback callback) {
        if (context == null) {
            return;
        }

        if (TextUtils.isEmpty(adUnitId)) {

            adUnitId = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";

        }

        this.adView = new AdView(context);
        adView.setAdUnitId(adUnitId);

        // A medium rectangle request is swapped for a custom 336×280 size; every other size is
        // passed through unchanged.
        if (adSize == AdSize.MEDIUM_RECTANGLE) {
            adView.setAdSize(new AdSize(336, 280));
        } else {
            adView.setAdSize(adSize);
        }

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClicked() {
                super.onAdClicked();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);

                adLoaded = false;

                // Only one automatic retry per displayed ad: a second consecutive failure leaves
                // adLoaded false until displayAd calls requestAd again.
                if (!retried) {
                    retried = true;
                    requestAd();
                }
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();

                adLoaded = true;
                if (callback != null) {
                    callback.onAdReady(adView);
                }
            }
        });

        requestAd();
    }

    public void requestAd() {
        // Skipped while a load is in flight, so repeated displayAd calls do not stack requests.
        if (adView != null && !adView.isLoading()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }
    }

    public void destroy() {
        if (adView != null) {
            adView.destroy();
        }
    }

    public void displayAd(ViewGroup container) {
        if (!AdsConfig.isAdsEnabled()) {
            return;
        }

        if (isAdReady()) {
            retried = false;
            attachAdView(container);
        } else {
            requestAd();
        }
    }


    public static interface AdReadyCallback {
        void onAdReady(AdView loadAds);
    }
}
