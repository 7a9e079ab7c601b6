/*
 * Result callback attached to each AppsFlyer event logged by AnalyticsTracker, holding that
 * event's name; success and error are both ignored.
 */
package com.sollano.shortbinge.business

import com.appsflyer.attribution.AppsFlyerRequestListener

class RequestListener internal constructor(private val eventName: String) :
    AppsFlyerRequestListener {
    override fun onSuccess() {

    }

    override fun onError(errorCode: Int, errorDesc: String) {

    }
}
