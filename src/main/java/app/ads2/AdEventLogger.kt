/*
 * Forwards ad-layer callbacks to the app's analytics and debug-log helpers. Named events are
 * merged with a base parameter map and sent to two sinks, revenue is converted out of micros, and
 * debug and KQI messages are logged locally, with some also sent as remote events.
 */
package app.ads2

import ads.AdManager
import app.analytics.EventLogger
import app.analytics2.AnalyticsTracker
import com.telsalor.apptool.utils.DebugLog

class AdEventLogger : AdManager() {
    override fun logEvent(eventName: String, params: Map<String, Any>) {
        val bundleParams: MutableMap<String, Any> = AnalyticsTracker.buildBaseParams() as MutableMap<String, Any>
        // Caller params are applied last, so on a duplicate key the caller's value replaces the
        // base value.
        bundleParams.putAll(params)
        AnalyticsTracker.reportEvent(eventName, bundleParams)
        EventLogger.logEvent(eventName, bundleParams)
    }

    override fun logAdRevenue(
        adType: String,
        adUnitId: String,
        placement: String,
        micros: Long,
        currencyCode: String,
        adSourceName: String
    ) {
        AnalyticsTracker.logAdRevenue(
            adType,
            adUnitId,
            placement,
            micros / 1_000_000.0,
            currencyCode,
            "GOOGLE_ADMOB",
            adSourceName
        )
    }

    override fun logDebug(key: String, value: String, remote: Boolean) {
        // The match ignores case, so "Load FAILED" is logged as an error and "loaded" as debug.
        if (value.contains("failed", true)) DebugLog.error("logDebug: $key, $value")
        else DebugLog.debug("logDebug: $key, $value")
        if (remote) AnalyticsTracker.sendEvent("logDebug", key, value)
    }

    override fun logKqi(
        adType: String,
        adUnitId: String,
        placement: String,
        action: String,
        content: String,
        ms: Long
    ) {
        DebugLog.error("logKQI: $adType|$adUnitId|$placement|$action|$content|$ms ms")
        // The remote payload orders the fields as ms then content, while the local log line above
        // has content before ms.
        AnalyticsTracker.sendEvent("logKQI", action, "$adType|$adUnitId|$placement|$ms|$content")
    }
}
