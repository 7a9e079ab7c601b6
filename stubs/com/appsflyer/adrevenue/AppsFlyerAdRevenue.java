// Stand-in for the AppsFlyer ad revenue API newer than the af-android-sdk 6.13.0 that the registry
// serves (the ad revenue classes of later SDKs and of the adrevenue module).
// No ad network reports revenue here, so the listener is kept and never called.
package com.appsflyer.adrevenue;

import android.app.Application;

import com.appsflyer.adrevenue.data.model.AppsFlyerAdEvent;

public class AppsFlyerAdRevenue {
    public interface AdEventListener {
        void onAdEvent(AppsFlyerAdEvent event);
    }

    private static volatile AppsFlyerAdRevenue instance;

    private final AdEventListener adEventListener;

    private AppsFlyerAdRevenue(Builder builder) {
        this.adEventListener = builder.adEventListener;
    }

    public static void initialize(AppsFlyerAdRevenue adRevenue) {
        instance = adRevenue;
    }

    public static class Builder {
        private AdEventListener adEventListener;

        public Builder(Application application) {
        }

        public Builder adEventListener(AdEventListener listener) {
            this.adEventListener = listener;
            return this;
        }

        public AppsFlyerAdRevenue build() {
            return new AppsFlyerAdRevenue(this);
        }
    }
}
