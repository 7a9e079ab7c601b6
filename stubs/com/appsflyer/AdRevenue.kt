// Stand-in for AppsFlyerLib.logAdRevenue of the AppsFlyer SDKs newer than the af-android-sdk 6.13.0
// that the registry serves: the record goes out as a plain "af_ad_revenue" event of 6.13.0.
package com.appsflyer

import com.blankj.utilcode.util.Utils

/** Logs one ad revenue record with the caller's extra parameters. */
fun AppsFlyerLib.logAdRevenue(adRevenueData: AFAdRevenueData, additionalParameters: Map<String, Any>?) {
    val values = HashMap<String, Any>()
    additionalParameters?.let { values.putAll(it) }
    values["af_revenue"] = adRevenueData.revenue
    values["af_currency"] = adRevenueData.currencyIso4217Code ?: ""
    values["monetization_network"] = adRevenueData.monetizationNetwork ?: ""
    values["mediation_network"] = adRevenueData.mediationNetwork?.name ?: ""
    logEvent(Utils.getApp(), "af_ad_revenue", values)
}
