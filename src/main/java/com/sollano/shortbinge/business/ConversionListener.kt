/*
 * Conversion and attribution callback that AnalyticsTracker passes to AppsFlyer init; each of its
 * four callbacks receives the data or error message and takes no action.
 */
package com.sollano.shortbinge.business

import com.appsflyer.AppsFlyerConversionListener

class ConversionListener internal constructor() : AppsFlyerConversionListener {
    override fun onConversionDataSuccess(conversionData: Map<String, Any>) {
    }

    override fun onConversionDataFail(errorMessage: String) {
    }

    override fun onAppOpenAttribution(attributionData: Map<String, String>) {
    }

    override fun onAttributionFailure(errorMessage: String) {
    }
}
