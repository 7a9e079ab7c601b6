// Stand-in for the AppsFlyer purchase connector (com.appsflyer.api), which no registry here serves.
// There is no store here: no purchase is ever observed, so nothing is paid and no validation
// result is ever reported.
package com.appsflyer.api;

import java.util.List;

/** A purchase seen in the store, by the product ids it covers. */
public interface PurchaseEvent {
    List<String> getProductIds();
}
