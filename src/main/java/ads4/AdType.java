/*
 * Enumerates the ad formats: rewarded, interstitial, app-open, native and banner.
 */
package ads4;

public enum AdType {
    REWARDED, INTERSTITIAL, APP_OPEN, NATIVE, BANNER
}
