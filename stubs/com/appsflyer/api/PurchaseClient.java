// Stand-in for the AppsFlyer purchase connector (com.appsflyer.api), which no registry here serves.
// There is no store here: no purchase is ever observed, so nothing is paid and no validation
// result is ever reported.
package com.appsflyer.api;

import android.content.Context;

import com.appsflyer.internal.models.InAppPurchaseValidationResult;
import com.appsflyer.internal.models.SubscriptionValidationResult;

import java.util.List;
import java.util.Map;

public class PurchaseClient {

    public interface SubscriptionPurchaseEventDataSource {
        Map<String, Object> onNewEvents(List<SubscriptionPurchaseEvent> events);
    }

    public interface InAppPurchaseEventDataSource {
        Map<String, Object> onNewEvents(List<InAppPurchaseEvent> events);
    }

    public interface SubscriptionPurchaseValidationResultListener {
        void onResponse(Map<String, SubscriptionValidationResult> result);

        void onFailure(String result, Throwable error);
    }

    public interface InAppPurchaseValidationResultListener {
        void onResponse(Map<String, InAppPurchaseValidationResult> result);

        void onFailure(String result, Throwable error);
    }

    private final Builder settings;
    private boolean observing;

    private PurchaseClient(Builder settings) {
        this.settings = settings;
    }

    /** There is no store to watch, so no transaction ever arrives. */
    public void startObservingTransactions() {
        observing = true;
    }

    public static class Builder {
        private final Store store;
        private boolean logSubscriptions;
        private boolean autoLogInApps;
        private boolean sandbox;
        private SubscriptionPurchaseEventDataSource subscriptionDataSource;
        private InAppPurchaseEventDataSource inAppDataSource;
        private SubscriptionPurchaseValidationResultListener subscriptionListener;
        private InAppPurchaseValidationResultListener inAppListener;

        /**
         * The context is ignored; the real connector uses it to connect to Google Play Billing,
         * while here the store and the settings below are only held.
         */
        public Builder(Context context, Store store) {
            this.store = store;
        }

        public Builder logSubscriptions(boolean enabled) {
            this.logSubscriptions = enabled;
            return this;
        }

        public Builder autoLogInApps(boolean enabled) {
            this.autoLogInApps = enabled;
            return this;
        }

        public Builder setSandbox(boolean sandbox) {
            this.sandbox = sandbox;
            return this;
        }

        public Builder setSubscriptionPurchaseEventDataSource(SubscriptionPurchaseEventDataSource source) {
            this.subscriptionDataSource = source;
            return this;
        }

        public Builder setInAppPurchaseEventDataSource(InAppPurchaseEventDataSource source) {
            this.inAppDataSource = source;
            return this;
        }

        public Builder setSubscriptionValidationResultListener(SubscriptionPurchaseValidationResultListener listener) {
            this.subscriptionListener = listener;
            return this;
        }

        public Builder setInAppValidationResultListener(InAppPurchaseValidationResultListener listener) {
            this.inAppListener = listener;
            return this;
        }

        public PurchaseClient build() {
            return new PurchaseClient(this);
        }
    }
}
