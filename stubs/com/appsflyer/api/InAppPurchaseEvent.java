// Stand-in for the AppsFlyer purchase connector (com.appsflyer.api), which no registry here serves.
// There is no store here: no purchase is ever observed, so nothing is paid and no validation
// result is ever reported.
package com.appsflyer.api;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class InAppPurchaseEvent implements PurchaseEvent {
    private final List<String> productIds;

    public InAppPurchaseEvent(List<String> productIds) {
        this.productIds = Collections.unmodifiableList(new ArrayList<>(productIds));
    }

    @Override
    public List<String> getProductIds() {
        return productIds;
    }
}
