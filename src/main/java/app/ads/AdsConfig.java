/*
 * Reads the Firebase Remote Config long "config_enable_ads"; any nonzero value, negatives
 * included, counts as ads enabled.
 */
package app.ads;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public abstract class AdsConfig {
    public static boolean isAdsEnabled() {
        return getAdsConfigValue() != 0;
    }

    private static long getAdsConfigValue() {
        return FirebaseRemoteConfig.getInstance().getLong("config_enable_ads");
    }
}
