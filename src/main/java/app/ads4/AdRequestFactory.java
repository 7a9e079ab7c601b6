package app.ads4;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;

import app.adconfig.AdRequestSettings;

/**
 * A factory for creating an {@link AdRequest} from the {@link AdRequestSettings}.
 */
public class AdRequestFactory {

    /**
     * Read on every builder call, so each request reflects the settings' current request agent and
     * extras.
     */
    private AdRequestSettings settings;

    public AdRequestFactory(AdRequestSettings settings) {
        this.settings = settings;
    }

    /**
     * @return a new {@link AdRequest} using {@link AdRequestSettings}
     */
    public AdRequest createRequest() {
        return createBuilder().build();
    }

    /**
     * @param adString the ad string to set on the request
     * @return a new {@link AdRequest} using {@link AdRequestSettings} and an ad
     *         string
     */
    public AdRequest createRequestWithAdString(String adString) {
        // Same base builder as createRequest, with the given ad string set before building.
        return createBuilder().setAdString(adString).build();
    }

    /**
     * Every request gets the settings' request agent and its extras bundle attached under the
     * AdMob adapter; callers may add more before building.
     */
    public AdRequest.Builder createBuilder() {
        return new AdRequest.Builder()
            .setRequestAgent(settings.getRequestAgent())
            .addNetworkExtrasBundle(AdMobAdapter.class, settings.getExtras());
    }
}
