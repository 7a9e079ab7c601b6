// Stand-in for the AppsFlyer ad revenue API newer than the af-android-sdk 6.13.0 that the registry
// serves (the ad revenue classes of later SDKs and of the adrevenue module).
package com.appsflyer.adrevenue.adnetworks;

/** The ad format an ad revenue event belongs to. */
public enum AppsFlyerAdNetworkEventType {
    BANNER, INTERSTITIAL, NATIVE, REWARDED, APP_OPEN
}
