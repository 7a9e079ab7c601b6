package callback;

import com.google.android.gms.ads.nativead.NativeAd;

/**
 * What a screen hears back from an ad it asked to show. Each step defaults to the next one, so a
 * caller overrides only what it needs: an error is a failure, dismissing is dismissed, a dismissed
 * ad is closed, and both a failure and a closed ad complete the ad flow (onComplete). onReward
 * comes when a rewarded ad was watched through.
 */
public interface AdCallback {

    default void onComplete() {
    }

    default void onReward() {
    }

    default void onAdClosed() {
        onComplete();
    }

    default void onDismissed() {
        onAdClosed();
    }

    default void onDismiss() {
        onDismissed();
    }

    default void onFailed() {
        onComplete();
    }

    default void onError(Exception error) {
        onFailed();
    }

    /** An ad request has started. */
    default void onAdLoading() {
    }

    default void onAdLoaded() {
    }

    /** A native ad arrived for the caller to render itself; it counts as loaded. */
    default void onNativeAdLoaded(NativeAd ad) {
        onAdLoaded();
    }

    /** The ad was seen (an impression was recorded). */
    default void onAdImpression() {
    }

    default void onAdClicked() {
    }

    /** The ad opened an overlay over the app (an expanded collapsible banner). */
    default void onAdOpened() {
    }
}
