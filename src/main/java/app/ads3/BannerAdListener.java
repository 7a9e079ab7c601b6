/*
 * Receives the loaded banner or the final failure, and supplies the placement.
 */
package app.ads3;

import com.google.android.gms.ads.AdView;

public interface BannerAdListener {
    void onBannerLoaded(AdView adView);

    void onAdFailedToLoad();

    String getPlacement();
}
