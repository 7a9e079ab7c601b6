package ads

/**
 * The ad settings that AdsManager reads before every load or show: the global and per-placement
 * switches, the ad unit of each placement, and the intervals, timeouts and countdowns of each ad
 * format. The app hands in its remote-config implementation through AdsManager.setRemoteConfig.
 */
abstract class TaskManager {
    abstract fun isAllAdsEnabled(): Boolean
    abstract fun isTestMode(): Boolean
    abstract fun getAdUnitId(placement: String): String
    abstract fun isPlacementEnabled(placement: String): Boolean
    abstract fun getInterstitialIntervalMillis(): Long
    abstract fun getInterAppOpenIntervalMillis(): Long
    abstract fun getBannerReloadMillis(): Long
    abstract fun getNativeReloadMillis(): Long
    abstract fun getCloseNativeCollapsibleSeconds(): Int
    abstract fun getCloseNativeDialogSeconds(): Int
    abstract fun getInterstitialTimeoutMillis(): Long
    abstract fun getNativeTimeoutMillis(): Long
}
