/*
 * Interstitial lifecycle callbacks; placement defaults to empty and release does nothing by
 * default.
 */
package app.ads3;

public interface InterstitialAdCallback {

    void onAdLoaded();

    void onAdFailedToLoad();

    void onAdShown();

    void onAdHidden();

    void onAdClosed();

    default String getPlacement() { return ""; }

    default void release() {}
}
