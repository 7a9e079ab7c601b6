/*
 * Builds Google Mobile Ads requests from an AdRequestConfig. createBuilder sets the configured
 * request agent and attaches the config's extras bundle for the AdMob adapter; the two build
 * methods finish that builder, one of them also setting an ad string.
 */
package app.ads5;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;

import app.adconfig.AdRequestConfig;

public class AdRequestFactory {
    private AdRequestConfig adConfig;

    public AdRequestFactory(AdRequestConfig adConfig) {
        this.adConfig = adConfig;
    }

    public AdRequest buildRequest() {
        return createBuilder().build();
    }

    public AdRequest buildRequestWithAdString(String str) {
        return createBuilder().setAdString(str).build();
    }

    public AdRequest.Builder createBuilder() {
        return new AdRequest.Builder().setRequestAgent(adConfig.getRequestAgent()).addNetworkExtrasBundle(AdMobAdapter.class, adConfig.getExtras());
    }
}
