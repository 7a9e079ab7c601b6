/*
 * Builds and sends analytics events for app open, first open, user identity and ad revenue. Each
 * event starts from buildBaseParams, may gain package install and update details from addAppInfo,
 * is turned into JSON with Gson and goes to EventTracker.sendLog on an IO coroutine. Call init
 * first: it sets startTime, sessionId and deviceInfo, and until then the base params carry empty
 * session and device strings. App open and first open are also passed to EventLogger with their
 * null values dropped, and first open is gated by a stored AppPreferences flag.
 */
package app.analytics2

import android.content.Context
import android.text.TextUtils
import app.analytics.EventLogger
import network2.EventTracker
import com.google.firebase.Firebase
import com.google.firebase.analytics.analytics
import com.google.firebase.crashlytics.crashlytics
import com.google.gson.Gson
import com.telsalor.apptool.BaseAdsApp
import com.telsalor.apptool.utils.AppPreferences
import com.telsalor.apptool.utils.formatTimestamp
import com.telsalor.apptool.utils.DeviceInfo
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object AnalyticsTracker {

    private val TAG = AnalyticsTracker::class.java.canonicalName
    private var debugMode = false // Chế độ debug
    /**
     * Stays empty until init runs, and buildBaseParams copies whatever value it holds at call
     * time.
     */
    private var sessionId = "" // ID của phiên hiện tại
    private var deviceInfo = "" // Thông tin thiết bị
    /**
     * Set by init and reused by logAppOpen as that event's timestamp, so it stays 0 if init never
     * ran.
     */
    private var startTime = 0L

    @JvmStatic
    fun buildBaseParams(): MutableMap<String, Any?> {
        // Each call makes a new map, so callers can add or overwrite keys without touching other
        // events.
        val map: MutableMap<String, Any?> = HashMap()
        map["timestamp"] = System.currentTimeMillis().formatTimestamp()
        map["session_id"] = sessionId
        val app = BaseAdsApp.requireInstance()
        map["device_id"] = app.installId
        map["device_info"] = deviceInfo
        map["country_code"] = app.osVersion
        map["language_code"] = app.region
        map["version_code"] = 66
        map["version_name"] = "1.0.24"
        return map
    }

    /**
     * Overwrites version_name with the package value, or "" when the package info is null, and
     * writes install_time and update_time as the integer 0 in that case. An exception is only
     * printed, so the map keeps any keys set before the failure.
     */
    private fun addAppInfo(map: MutableMap<String, Any?>) {
        try {
            val app = BaseAdsApp.requireInstance()
            val info = DeviceInfo.getPackageInfo2(app)
            map["install_time"] = info?.let { it.firstInstallTime.formatTimestamp() } ?: 0
            map["update_time"] = info?.let { it.lastUpdateTime.formatTimestamp() } ?: 0
            map["version_name"] = info?.versionName ?: ""
            map["version_code"] = 66
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun init(context: Context) {
        // Khởi tạo tracker cục bộ
        startTime = System.currentTimeMillis()
        // Combines the device name with the formatted start time, so each init call begins a new
        // session id.
        sessionId =
            "Android_${BaseAdsApp.requireInstance().deviceName}_${startTime.formatTimestamp()}"
        deviceInfo = DeviceInfo.getDeviceInfoJson()

        val googleAppsData = ""
        if (!TextUtils.isEmpty(googleAppsData)) {
            debugMode = true // Bật chế độ debug
            onInit() // Khởi tạo logic cụ thể
        }
    }

    private fun onInit() {
    }

    @JvmStatic
    fun sendEvent(eventName: String?, category: String?, content: String) {
        // A new scope is created per call and not tied to any lifecycle. The method returns before
        // the log is sent, and the order of concurrent sends is not guaranteed.
        CoroutineScope(Dispatchers.IO).launch {
            EventTracker.sendLog(eventName, category, content)
        }
    }

    @JvmStatic
    fun logAdRevenue(
        adUnitId: String?,
        adType: String?,
        placement: String?,
        revenue: Double?,
        currency: String?,
        mediationNetwork: String,
        monetizationNetwork: String
    ) {
        // Đảm bảo currency là một chuỗi hợp lệ
        val actualCurrency = if (!currency.isNullOrEmpty()) {
            currency
        } else {
            // Cố gắng lấy mã tiền tệ theo Locale hiện tại nếu currency đầu vào rỗng
            val platformCurrency = try {
                java.util.Currency.getInstance(Locale.getDefault()).currencyCode
            } catch (e: Exception) {
                null // Trả về null nếu không thể xác định
            }
            if (!platformCurrency.isNullOrEmpty()) {
                platformCurrency
            } else {
                "USD" // Mặc định là USD nếu không thể xác định được
            }
        }

        val params = buildBaseParams().apply {
            // A null revenue is recorded as 0.0 rather than left out.
            put("ad_revenue", revenue ?: 0.0)
            put("ad_currency", actualCurrency)
            put("ad_mediation_network", mediationNetwork)
            put("ad_monetization_network", monetizationNetwork)
        }
        val json = Gson().toJson(params)
        sendEvent("ad_revenue", "", json)
    }

    @JvmStatic
    fun reportEvent(eventName: String?, params: Map<String, Any?>?) {
    }

    @JvmStatic
    fun updateUserInfo(userId: String, source: String) {
        // Kept apart from the next try block so a failure while setting the user id does not skip
        // the language property.
        try {
            Firebase.analytics.setUserId(userId)
            Firebase.crashlytics.setUserId(userId)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        try {
            Firebase.analytics.setUserProperty("app_language", BaseAdsApp.requireInstance().region)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val params = buildBaseParams().apply {
            put("user_id", userId)
            put("appsflyer_id", "")
            // Kotlin's lowercase() uses the root locale, so "Google" becomes "google" on any
            // device language.
            put("source", source.lowercase())
        }
        reportEvent("update_user_info", params)
        val json = Gson().toJson(params)
        sendEvent("update_user_info", "", json)
    }

    @JvmStatic
    fun logAppOpen() {
        val params = buildBaseParams().apply {
            // Replaces the call-time timestamp from buildBaseParams with the init time, so app
            // open is stamped with the session start.
            put("timestamp", startTime.formatTimestamp())
            addAppInfo(this)
        }
        reportEvent("af_app_open", params)
        // Null entries are removed first, which is what makes the !! on each remaining value safe.
        EventLogger.logEvent("af_app_open", params.filterValues { it != null }.mapValues { it.value!! })

        val json = Gson().toJson(params)
        sendEvent("af_app_open", "", json)
    }

    @JvmStatic
    fun logFirstOpen() {
        val appPreferences = AppPreferences
        // The flag is cleared before the event is built, so later calls skip this block while the
        // flag stays false.
        if (appPreferences.isFirstLaunch) {
            appPreferences.isFirstLaunch = false
            // Ghi lại là không còn là lần khởi chạy đầu tiên
            val params = buildBaseParams().apply {
                addAppInfo(this)
            }
            reportEvent("af_first_open", params)
            EventLogger.logEvent("af_first_open", params.filterValues { it != null }.mapValues { it.value!! })
            val json = Gson().toJson(params)
            sendEvent("af_first_open", "", json)
        }
    }

    /** Screens that are told of tracked analytics events. */
    interface AnalyticsListener
}
