// Stand-in for the AppsFlyer purchase connector (com.appsflyer.api), which no registry here serves.
// There is no store here: no purchase is ever observed, so nothing is paid and no validation
// result is ever reported.
package com.appsflyer.internal.models;

/** The validation of one subscription purchase. */
public class SubscriptionValidationResult {
    private final boolean success;
    private final Object subscriptionPurchase;
    private final Object failureData;

    public SubscriptionValidationResult(boolean success, Object subscriptionPurchase, Object failureData) {
        this.success = success;
        this.subscriptionPurchase = subscriptionPurchase;
        this.failureData = failureData;
    }

    public boolean getSuccess() {
        return success;
    }

    public Object getSubscriptionPurchase() {
        return subscriptionPurchase;
    }

    public Object getFailureData() {
        return failureData;
    }
}
