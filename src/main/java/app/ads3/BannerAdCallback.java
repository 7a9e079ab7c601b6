/*
 * Callbacks for a banner's lifecycle: loaded, failed, shown, hidden, closed.
 */
package app.ads3;

public interface BannerAdCallback {

    void onAdLoaded();

    void onAdFailedToLoad();

    void onAdShown();

    void onAdHidden();

    void onAdClosed();
}
