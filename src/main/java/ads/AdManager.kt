package ads

/**
 * Where AdsManager sends what happens to the ads: analytics events, ad actions with their
 * timings (KQI), paid-event revenue and debug lines. The app hands in its implementation through
 * AdsManager.setTrackingManager.
 */
abstract class AdManager {
    abstract fun logEvent(eventName: String, params: Map<String, Any>)

    abstract fun logAdRevenue(
        adType: String,
        adUnitId: String,
        placement: String,
        micros: Long,
        currencyCode: String,
        adSourceName: String
    )

    abstract fun logDebug(key: String, value: String, remote: Boolean)

    abstract fun logKqi(
        adType: String,
        adUnitId: String,
        placement: String,
        action: String,
        content: String,
        ms: Long
    )
}
