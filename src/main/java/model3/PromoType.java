/*
 * Enumerates the promotion formats: interstitial, rewarded and banner.
 */
package model3;

public enum PromoType {
    INTERSTITIAL, REWARDED, BANNER
}
