// Stand-in for the AppsFlyer purchase connector (com.appsflyer.api), which no registry here serves.
// There is no store here: no purchase is ever observed, so nothing is paid and no validation
// result is ever reported.
package com.appsflyer.internal.models;

/** The validation of one in-app purchase. */
public class InAppPurchaseValidationResult {
    private final boolean success;
    private final Object productPurchase;
    private final Object failureData;

    public InAppPurchaseValidationResult(boolean success, Object productPurchase, Object failureData) {
        this.success = success;
        this.productPurchase = productPurchase;
        this.failureData = failureData;
    }

    public boolean getSuccess() {
        return success;
    }

    public Object getProductPurchase() {
        return productPurchase;
    }

    public Object getFailureData() {
        return failureData;
    }
}
