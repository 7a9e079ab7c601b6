/*
 * Gathers the app's analytics events and sends each one to up to three sinks: EventLogger through
 * trackEvent, the AppsFlyer SDK through logAppsFlyerEvent, and the backend through reportEvent,
 * which turns params into JSON and posts them from a coroutine. Every event map starts from
 * baseParams, so each carries a timestamp and the current user id. initAnalytics has to run first:
 * it sets startTime and sessionId and, with a dev key, starts AppsFlyer, ad-revenue logging and
 * the purchase observer. The purchase observer's data sources write the product ids into
 * currentProductId, which the validation listeners read for their verify events and then reset to
 * empty.
 */
package com.sollano.shortbinge.business

import android.app.Activity
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.text.TextUtils
import com.appsflyer.AFAdRevenueData
import com.appsflyer.AppsFlyerLib
import com.appsflyer.logAdRevenue
import com.appsflyer.MediationNetwork
import com.appsflyer.adrevenue.AppsFlyerAdRevenue
import com.appsflyer.adrevenue.data.model.AppsFlyerAdEvent
import com.appsflyer.api.InAppPurchaseEvent
import com.appsflyer.api.PurchaseClient
import com.appsflyer.api.PurchaseEvent
import com.appsflyer.api.Store
import com.appsflyer.api.SubscriptionPurchaseEvent
import com.appsflyer.internal.models.InAppPurchaseValidationResult
import com.appsflyer.internal.models.SubscriptionValidationResult
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.Utils
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.firebase.Firebase
import com.google.firebase.analytics.analytics
import com.google.firebase.crashlytics.crashlytics
import com.sollano.shortbinge.App
import com.sollano.shortbinge.data.model.ChapterModel
import com.sollano.shortbinge.data.model.MovieInfo
import com.sollano.shortbinge.data.model.NoticeModel
import com.sollano.shortbinge.interfaces.listener.AnyCallbackApiListener as CallbackApiListener
import com.jalrolix.mocha.helper.AppConstants
import app.api.ApiClient
import app.scope.AppScope
import app.analytics.EventLogger
import app.util.AppLog
import app.util.AppKeys.ContentSource
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.io.IOException
import java.util.Currency
import java.util.HashMap
import java.util.Locale

/**
 * One shared tracker reached through getInstance; its fields hold the session timing and the
 * AppsFlyer switch that initAnalytics sets, so they are shared by every caller.
 */
class AnalyticsTracker {
    companion object {


        private var instance: AnalyticsTracker? = null

        /**
         * Creates the tracker on the first call and returns that same object on every later call.
         */
        fun getInstance(): AnalyticsTracker {
            if (instance == null) {
                instance = AnalyticsTracker()
            }

            return instance!!
        }

        /**
         * Target of the ad-event listener that initAdRevenue registers; the event it receives is
         * not used further.
         */
        private fun onAdEvent(adEvent: AppsFlyerAdEvent) {
        }


        /**
         * Builds the product-id-to-event map that PurchaseClient asks for and records which
         * products are being validated. An event with several ids is stored once per id, and if
         * two events share an id the later one wins; e.g. A(p1) and B(p2, p3) give keys p1, p2, p3
         * and three entries.
         */
        private fun collectSubscriptionEvents(
            instance: AnalyticsTracker,
            subPurchaseEvents: List<SubscriptionPurchaseEvent>
        ): Map<String, PurchaseEvent> {
            val newMap = HashMap<String, PurchaseEvent>()

            subPurchaseEvents.forEach { event ->
                event.productIds.forEach { productId ->
                    newMap[productId] = event
                }
            }

            // Cleared before counting, so an empty batch leaves "" rather than the id from an
            // earlier purchase.
            instance.currentProductId = ""

            try {
                val keySize = newMap.keys.size
                if (keySize == 1) {
                    instance.currentProductId = newMap.keys.first()

                } else if (keySize > 1) {
                    // With several products the id becomes the text of the key list, e.g. "[p1,
                    // p2]"; HashMap keeps no fixed key order, so the order inside the brackets can
                    // vary.
                    instance.currentProductId = newMap.keys.toList().toString()
                }
            } catch (_: Exception) {
            }

            return newMap
        }


        /**
         * Applies the same mapping and the same currentProductId rule as
         * collectSubscriptionEvents, here to one-time in-app purchases.
         */
        private fun collectInAppEvents(
            instance: AnalyticsTracker,
            inAppPurchaseEvents: List<InAppPurchaseEvent>
        ): Map<String, PurchaseEvent> {
            val newMap = HashMap<String, PurchaseEvent>()
            inAppPurchaseEvents.forEach { event ->
                event.productIds.forEach { productId ->
                    newMap[productId] = event
                }
            }

            instance.currentProductId = ""

            try {
                val keySize = newMap.keys.size
                if (keySize == 1) {
                    instance.currentProductId = newMap.keys.first()
                } else if (keySize > 1) {
                    instance.currentProductId = newMap.keys.toList().toString()
                }
            } catch (_: Exception) {
            }

            return newMap
        }


    }


    /**
     * Set only in initAnalytics; trackAppLaunched formats it and the update-dialog events subtract
     * it from now, so before init it stays 0.
     */
    private var startTime: Long = 0
    /**
     * Device id plus start time to the millisecond; built in initAnalytics.
     */
    private var sessionId: String = ""
    /**
     * Gate for logAppsFlyerEvent, trackAdRevenue and the AppsFlyer user id; only initAnalytics
     * sets it to true.
     */
    private var appsFlyerEnabled = false
    /**
     * Keeps a reference to the client built in startPurchaseObserver after initAnalytics returns.
     */
    private var billingClient: PurchaseClient? = null

    // Product ids of the purchases currently being validated by AppsFlyer.
    var currentProductId: String? = null

    /**
     * Turns on AppsFlyer ad-revenue tracking for the application object and sends each ad event to
     * onAdEvent; initAnalytics calls it inside its own try, so a failure here does not stop
     * AppsFlyer from starting.
     */
    private fun initAdRevenue() {
        val adRevenueBuilder = AppsFlyerAdRevenue.Builder(App.getInstance())
        adRevenueBuilder.adEventListener { adEvent: AppsFlyerAdEvent ->
            onAdEvent(
                adEvent
            )
        }
        AppsFlyerAdRevenue.initialize(adRevenueBuilder.build())
    }

    /**
     * Builds the Google Play purchase client with subscription and in-app logging and sandbox off,
     * wires in the two data sources that fill currentProductId and the two listeners that report
     * each validation result to the backend, then starts observing transactions.
     */
    private fun startPurchaseObserver(context: Context) {
        billingClient =
            PurchaseClient.Builder(context, Store.GOOGLE)
                .logSubscriptions(true)
                .autoLogInApps(true)
                .setSandbox(false)
                .setSubscriptionPurchaseEventDataSource { subPurchaseEvents: List<SubscriptionPurchaseEvent> ->
                    collectSubscriptionEvents(this, subPurchaseEvents)
                }
                .setInAppPurchaseEventDataSource { inAppPurchaseEvents: List<InAppPurchaseEvent> ->
                    collectInAppEvents(this, inAppPurchaseEvents)
                }
                .setSubscriptionValidationResultListener(object :
                    PurchaseClient.SubscriptionPurchaseValidationResultListener {
                    // Sends one verify event per map entry and none for a null map. Every entry
                    // carries the same currentProductId, which is the bracketed list of all ids
                    // when several were validated together.
                    override fun onResponse(subscriptionsMap: Map<String, SubscriptionValidationResult>?) {
                        subscriptionsMap?.forEach {
                            // A null result fails the check and goes to the failure branch, where
                            // its error text is "null".
                            if (it.value?.success == true) {
                                var purchase: String? = null
                                // If serialisation throws, purchase stays null and
                                // logPaymentVerifySuccess sends an empty result string.
                                try {
                                    purchase =
                                        GsonUtils.toJson(it.value.subscriptionPurchase)
                                } catch (_: Exception) {
                                }
                                logPaymentVerifySuccess(
                                    currentProductId,
                                    "Subscription",
                                    purchase
                                )

                            } else {
                                logPaymentVerifyFail(
                                    currentProductId,
                                    "Subscription_onResponse",
                                    it.value?.failureData.toString()
                                )

                            }
                        }

                        // Reset after the whole map is handled, so the next batch does not inherit
                        // these ids.
                        currentProductId = ""

                    }

                    // A failure of the whole request gives a single fail event with responseInfo
                    // as the error; the throwable is not passed on.
                    override fun onFailure(responseInfo: String, error: Throwable?) {
                        logPaymentVerifyFail(
                            currentProductId,
                            "Subscription_onFailure",
                            responseInfo
                        )

                        currentProductId = ""
                    }
                })
                .setInAppValidationResultListener(object :
                    PurchaseClient.InAppPurchaseValidationResultListener {
                    // Same flow as the subscription listener, tagged InAppPurchase, with one event
                    // per map entry.
                    override fun onResponse(productsMap: Map<String, InAppPurchaseValidationResult>?) {
                        productsMap?.forEach {
                            if (it.value.success) {
                                var purchase: String? = null
                                try {
                                    purchase =
                                        GsonUtils.toJson(it.value.productPurchase)
                                } catch (_: Exception) {
                                }

                                logPaymentVerifySuccess(
                                    currentProductId,
                                    "InAppPurchase",
                                    purchase
                                )

                            } else {
                                logPaymentVerifyFail(
                                    currentProductId,
                                    "InAppPurchase_onResponse",
                                    it.value.failureData.toString()
                                )

                            }
                        }

                        // Reset after all entries, as in the subscription listener.
                        currentProductId = ""


                    }

                    // A failure of the whole request gives one fail event with responseInfo; the
                    // throwable is not forwarded.
                    override fun onFailure(responseInfo: String, error: Throwable?) {
                        logPaymentVerifyFail(
                            currentProductId,
                            "InAppPurchase_onFailure",
                            responseInfo
                        )

                        currentProductId = ""

                    }
                })
                .build()

        billingClient?.startObservingTransactions()

    }

    /**
     * Sends the event to AppsFlyer with a RequestListener that holds its name. While
     * appsFlyerEnabled is false the call returns at once, so events logged before initAnalytics,
     * or without a dev key, are dropped.
     */
    private fun logAppsFlyerEvent(name: String, params: Map<String, Any>) {
        if (!appsFlyerEnabled) return
        AppsFlyerLib.getInstance().logEvent(
            App.getInstance(),
            name,
            params,
            RequestListener(name)
        )
    }

    /**
     * Goes to the backend only, as JSON; null arguments become empty strings.
     */
    private fun logPaymentVerifySuccess(productId: String?, type: String?, result: String?) {
        val params = baseParams()
        params["product_id"] = productId ?: ""
        params["type"] = type ?: ""
        params["result"] = result ?: ""
        reportEvent("payment_verify_appsflyer_success", GsonUtils.toJson(params))
    }

    private fun logPaymentVerifyFail(productId: String?, type: String?, error: String?) {
        val params = baseParams()
        params["product_id"] = productId ?: ""
        params["type"] = type ?: ""
        params["error"] = error ?: ""
        reportEvent("payment_verify_appsflyer_fail", GsonUtils.toJson(params))
    }

    /**
     * Path to the local event log; unlike logAppsFlyerEvent it has no enable check, so it works
     * before initAnalytics.
     */
    private fun trackEvent(name: String, params: Map<String, Any>) {
        EventLogger.logEvent(name, params)
    }

    /**
     * Returns a new mutable map on each call, so callers can add or overwrite keys without
     * touching other events. timestamp is epoch milliseconds as a string, e.g. "1700000000000".
     */
    private fun baseParams(): HashMap<String, Any> {
        val bundle = HashMap<String, Any>()
        bundle["timestamp"] = "${System.currentTimeMillis()}"
        bundle["user_id"] = UserSession.getInstance().userIdString
        return bundle
    }


    /**
     * Open-ad load and display go only to AppsFlyer; show, fail, complete and click go only to
     * EventLogger.
     */
    fun trackOpenAdLoaded() {
        logAppsFlyerEvent("af_ads_open_successfullyloaded", baseParams())
    }

    fun trackOpenAdDisplayed() {
        logAppsFlyerEvent("af_ads_open_displayed", baseParams())
    }

    fun trackOpenAdShow() {
        trackEvent("ads_open_show", baseParams())
    }


    /**
     * error_code is stored as an Int, so it stays a number in the event map.
     */
    fun trackOpenAdFail(code: Int, message: String?) {
        val params = baseParams()
        params["error_code"] = code
        params["error_message"] = message ?: ""
        trackEvent("ads_open_fail", params)
    }

    fun trackOpenAdComplete() {
        trackEvent("ads_open_complete", baseParams())
    }

    fun trackOpenAdClick() {
        trackEvent("ads_open_click", baseParams())
    }

    /**
     * Each interstitial event goes only to EventLogger and also writes a debug log line.
     */
    fun trackInterstitialLoaded() {
        trackEvent("af_inters_successfullyloaded", baseParams())
        AppLog.debug("trackAdsIntersLoadedSuccess")
    }

    fun trackInterstitialLogicGame() {
        trackEvent("af_inters_logicgame", baseParams())
        AppLog.debug("trackAdsIntersLogicApp")
    }

    fun trackInterstitialShow() {
        trackEvent("ads_inters_show", baseParams())
        AppLog.debug("trackAdsIntersShow")
    }

    fun trackInterstitialComplete(screen: String?) {
        val params = baseParams()
        params["placement"] = screen ?: ""
        trackEvent("ads_inters_complete", params)
        AppLog.debug("trackAdsIntersComplete")
    }

    fun trackInterstitialFail(code: Int, message: String?) {
        val params = baseParams()
        params["error_code"] = code
        params["error_message"] = message ?: ""
        trackEvent("ads_inters_fail", params)
        AppLog.debug("trackAdsIntersFail $code - $message")
    }

    fun trackInterstitialClick() {
        trackEvent("ads_inters_click", baseParams())
        AppLog.debug("trackAdsIntersClick")
    }

    fun trackInterstitialDisplayed() {
        trackEvent("af_inters_displayed", baseParams())
        AppLog.debug("trackAdsIntersDisplayed")
    }

    fun trackInterstitialLoad() {
        trackEvent("ads_inters_load", baseParams())
        AppLog.debug("trackAdsIntersInit")
    }

    /**
     * Native-ad events go only to the backend, as JSON.
     */
    fun trackNativeLoadSuccess(unitId: String?) {
        val params = baseParams()
        params["ad_unit_id"] = unitId ?: ""
        reportEvent("ads_native_load_success", GsonUtils.toJson(params))
    }

    fun trackNativeLoadFail(unitId: String?, code: Int, message: String?) {
        val params = baseParams()
        params["ad_unit_id"] = unitId ?: ""
        params["error_code"] = code
        params["error_message"] = message ?: ""
        reportEvent("ads_native_load_fail", GsonUtils.toJson(params))
    }


    fun trackNativeInit(unitId: String?) {
        val params = baseParams()
        params["ad_unit_id"] = unitId ?: ""
        reportEvent("ads_native_init", GsonUtils.toJson(params))
    }

    fun trackRewardOffer() {
        trackEvent("ads_reward_offer", baseParams())
    }

    /**
     * Rewarded load, display and logic-game events go only to AppsFlyer; the other reward events
     * go to EventLogger.
     */
    fun trackRewardLoaded() {
        logAppsFlyerEvent("af_rewarded_successfullyloaded", baseParams())
    }

    fun trackRewardDisplayed() {
        logAppsFlyerEvent("af_rewarded_displayed", baseParams())
    }

    fun trackRewardLogicGame() {
        logAppsFlyerEvent("af_rewarded_logicgame", baseParams())
    }

    fun trackRewardShow() {
        trackEvent("ads_reward_show", baseParams())
    }

    fun trackRewardFail(code: Int, message: String?) {
        val params = baseParams()
        params["error_code"] = code
        params["error_message"] = message ?: ""
        trackEvent("ads_reward_fail", params)
    }

    fun trackRewardClick() {
        trackEvent("ads_reward_click", baseParams())
    }

    fun trackRewardComplete(screen: String?) {
        val params = baseParams()
        params["placement"] = screen ?: ""
        trackEvent("ads_reward_complete", params)
    }

    /**
     * Replaces baseParams' millisecond timestamp with startTime as a 14-digit yyyyMMddHHmmss
     * string; before initAnalytics that is time 0 in local time. If the package lookup throws, the
     * event still goes out without the install, update and version fields. The same map is sent to
     * all three sinks.
     */
    fun trackAppLaunched() {
        val params = baseParams()
        params["timestamp"] = TimeUtils.millis2String(startTime, "yyyyMMddHHmmss")
        try {
            val packageManager: PackageManager = Utils.getApp().getPackageManager()
            val packageInfo: PackageInfo =
                packageManager.getPackageInfo(AppUtils.getAppPackageName(), 0)
            params["install_time"] =
                TimeUtils.millis2String(packageInfo.firstInstallTime, "yyyyMMddHHmmss")
            params["update_time"] =
                TimeUtils.millis2String(packageInfo.lastUpdateTime, "yyyyMMddHHmmss")
            params["version_name"] = packageInfo.versionName ?: ""
            params["version_code"] = AppConstants.APP_VERSION
        } catch (e: Exception) {
            e.printStackTrace()
        }

        logAppsFlyerEvent("app_launched", params)
        trackEvent("app_launched", params)
        reportEvent("app_launched", GsonUtils.toJson(params))

    }

    fun onActivityCreatedHook(activity: Activity?) {
    }

    fun onActivityDestroyedHook(activity: Activity?) {
    }


    fun onScreenNameHook(name: String?) {
    }

    fun onEventNameHook(name: String?) {
    }

    /**
     * Returns before the request is made: ApiClient.trackEvent runs in a coroutine on
     * AppScope.scope, and the optional listener is handed to it unchanged.
     */
    fun reportEvent(event: String?, data: String?, listener: CallbackApiListener? = null) {

        AppScope.scope.launch {
            ApiClient.trackEvent(event, data, listener)

        }


    }

    /**
     * Must run before the other tracking calls. It records the session start (e.g. the session id
     * is Android_, the device id, _ and 17 digits of yyyyMMddHHmmssSSS). Only when the key is
     * non-empty does it switch on the AppsFlyer flag, the SDK, ad revenue and the purchase
     * observer.
     */
    fun initAnalytics(context: Context) {
        startTime = System.currentTimeMillis()
        sessionId = "Android_${DeviceUtils.getUniqueDeviceId()}_${
            TimeUtils.millis2String(
                startTime,
                "yyyyMMddHHmmssSSS"
            )
        }"

        // AppsFlyer is only set up when a dev key is configured.
        val appsFlyerDevKey = ""
        if (!TextUtils.isEmpty(appsFlyerDevKey)) {
            appsFlyerEnabled = true
            val appsFlyer = AppsFlyerLib.getInstance()
            appsFlyer.init(
                appsFlyerDevKey,
                ConversionListener(),
                context
            )
            appsFlyer.setDebugLog(false)

            try {
                // Runs in its own try, so a failure in ad-revenue setup is printed and start still
                // runs.
                initAdRevenue()
            } catch (e: IOException) {
                e.printStackTrace()
            } catch (e: RuntimeException) {
                e.printStackTrace()
            } catch (e: Exception) {
                e.printStackTrace()
            }


            // AppsFlyer is started only after init and the ad-revenue setup above.
            appsFlyer.start(context)

            try {
                // The AppsFlyer id is saved to preferences and to App, which updateUserInfo reads
                // for appsflyer_id; any failure here only prints the stack trace.
                val appsflyerId = appsFlyer.getAppsFlyerUID(context)
                AppLog.error("appsflyerId: $appsflyerId")
                SPUtils.getInstance().put("pref_appsflyer_id", appsflyerId)
                App.getInstance().appsFlyerId = appsflyerId
                AppsFlyerLib.getInstance().setAndroidIdData(DeviceUtils.getAndroidID())
            } catch (e: Exception) {
                e.printStackTrace()
            }


            try {
                // Runs in its own try, so a purchase-client failure does not undo the AppsFlyer
                // start above.
                startPurchaseObserver(context)
            } catch (e: IOException) {
                e.printStackTrace()
            } catch (e: RuntimeException) {
                e.printStackTrace()
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

    }

    /**
     * The body runs only while the first_launched flag in its own preferences file is unset (a
     * missing flag reads as false), and then sets it, so these events fire once per install unless
     * app data is cleared. The flag is set even when AppsFlyer is off. The AppsFlyer call is made
     * before the install and version fields are added to params.
     */
    fun trackFirstLaunch() {
        val sp = SPUtils.getInstance("first_launched_SHORT_DRAMA")
        val params = baseParams()

        val isFirstAppOpen = sp.getBoolean("first_launched")

        if (!isFirstAppOpen) {
            logAppsFlyerEvent("first_launched", params)
            sp.put("first_launched", true)

            try {
                val packageManager: PackageManager = Utils.getApp().getPackageManager()
                val packageInfo: PackageInfo =
                    packageManager.getPackageInfo(AppUtils.getAppPackageName(), 0)
                params["install_time"] =
                    TimeUtils.millis2String(packageInfo.firstInstallTime, "yyyyMMddHHmmss")
                params["update_time"] =
                    TimeUtils.millis2String(packageInfo.lastUpdateTime, "yyyyMMddHHmmss")
                params["version_name"] = packageInfo.versionName ?: ""
                params["version_code"] = AppConstants.APP_VERSION
            } catch (e: Exception) {
                e.printStackTrace()
            }
            trackEvent("first_launched", params)
            reportEvent("first_launched", GsonUtils.toJson(params))
        }
    }

    /**
     * Sets the user id on Firebase Analytics, Crashlytics and, when enabled, AppsFlyer; any
     * exception there is printed and the event is still sent. user_id from baseParams is replaced
     * by the argument, and source is lowercased, e.g. "Google" becomes "google".
     */
    fun updateUserInfo(userId: String, source: String) {
        try {
            Firebase.analytics.setUserId(userId)
            Firebase.crashlytics.setUserId(userId)
            if (appsFlyerEnabled) {
                AppsFlyerLib.getInstance().setCustomerUserId(userId)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val params = baseParams()
        params["user_id"] = userId
        params["device_id"] = DeviceUtils.getAndroidID()
        params["appsflyer_id"] = App.getInstance().appsFlyerId ?: ""
        params["source"] = source.lowercase()
        logAppsFlyerEvent("update_user_info", params)
        reportEvent("update_user_info", GsonUtils.toJson(params))
    }

    /**
     * Does nothing unless AppsFlyer is enabled, so the backend ad_revenue event is skipped as
     * well. A null or empty currency falls back to the default locale's currency, then to USD: a
     * locale with no country makes Currency.getInstance throw, which also ends at USD. A null
     * revenue is sent as 0.0 and a null ad as "".
     */
    fun trackAdRevenue(
        ad: String?,
        mediation: MediationNetwork,
        adUnit: String?,
        adType: String?,
        placement: String?,
        revenue: Double?,
        currency: String?
    ) {
        if (appsFlyerEnabled) {
            val newCurrency = if (currency.isNullOrEmpty()) {
                var cur = try {
                    Currency.getInstance(Locale.getDefault()).currencyCode
                } catch (_: Exception) {
                    null
                }

                if (cur.isNullOrEmpty()) {
                    cur = "USD"
                }

                cur
            } else {
                currency
            }
            val adRevenueData = AFAdRevenueData(
                ad ?: "",
                mediation,
                newCurrency,
                revenue ?: 0.0
            )
            val additionalParameters = baseParams()
            additionalParameters["country"] = UserSession.getInstance().deviceId
            additionalParameters["ad_unit"] = adUnit ?: ""
            additionalParameters["ad_type"] = adType ?: ""
            additionalParameters["placement"] = placement ?: ""

            // The revenue, currency and network fields below are added after this call, for the
            // backend event.
            AppsFlyerLib.getInstance().logAdRevenue(adRevenueData, additionalParameters)

            additionalParameters["ad_revenue"] = revenue ?: 0.0
            additionalParameters["ad_currency"] = newCurrency
            additionalParameters["ad_monetization_network"] = ad ?: ""
            // name is the enum constant's name.
            additionalParameters["ad_mediation_network"] = mediation.name

            reportEvent("ad_revenue", GsonUtils.toJson(additionalParameters))
        }
    }

    /**
     * Missing movie or episode data is sent as 0 or "" rather than skipping the event; the map
     * goes to EventLogger and the backend.
     */
    fun trackUnlockVideo(movie: MovieInfo?, episode: ChapterModel?) {
        val params = baseParams()
        params["film_id"] = movie?.filmId ?: 0L
        params["film_name"] = movie?.filmName ?: ""
        params["video_id"] = episode?.videoId ?: 0L
        params["video_name"] = episode?.videoName ?: ""
        params["video_coin"] = episode?.coin ?: 0
        trackEvent("unlock_video", params)

        reportEvent("unlock_video", GsonUtils.toJson(params))
    }

    fun trackUnlockVideoByAds(movie: MovieInfo?, episode: ChapterModel?) {
        val params = baseParams()
        params["film_id"] = movie?.filmId ?: 0L
        params["film_name"] = movie?.filmName ?: ""
        params["video_id"] = episode?.videoId ?: 0L
        params["video_name"] = episode?.videoName ?: ""
        params["video_coin"] = episode?.coin ?: 0
        trackEvent("unlock_video_by_ads", params)
        reportEvent("unlock_video_by_ads", GsonUtils.toJson(params))
    }

    /**
     * amount falls back to "", so the field is an Int when an item is given and a String when not.
     */
    fun trackRewardEarned(item: RewardItem?) {
        AppLog.debug("trackAdsUserEarnedReward RewardItem")
        val params = baseParams()
        params["amount"] = item?.amount ?: ""
        params["type"] = item?.type ?: ""
        reportEvent("ads_reward_user_earned", GsonUtils.toJson(params))
    }

    fun trackMainScreenOpened() {
        val params = baseParams()
        trackEvent("main_screen_opened", params)
        reportEvent("main_screen_opened", GsonUtils.toJson(params))

    }

    fun trackPaymentScreenOpened() {
        val params = baseParams()
        trackEvent("payment_screen_opened", params)
        reportEvent("payment_screen_opened", GsonUtils.toJson(params))
    }

    /**
     * delta is milliseconds since initAnalytics set startTime, e.g. a dialog shown 4500 ms after
     * init sends 4500; before init startTime is 0, so delta equals the current epoch time.
     */
    fun trackForceUpdateDialog() {
        val now = System.currentTimeMillis()
        val params = baseParams()
        val deltaSessionStart = now - startTime
        params["delta"] = deltaSessionStart


        try {
            val packageManager: PackageManager = Utils.getApp().getPackageManager()
            val packageInfo: PackageInfo =
                packageManager.getPackageInfo(AppUtils.getAppPackageName(), 0)
            params["install_time"] =
                TimeUtils.millis2String(packageInfo.firstInstallTime, "yyyyMMddHHmmss")
            params["update_time"] =
                TimeUtils.millis2String(packageInfo.lastUpdateTime, "yyyyMMddHHmmss")
            params["version_name"] = packageInfo.versionName ?: ""
            params["version_code"] = AppConstants.APP_VERSION
        } catch (e: Exception) {
            e.printStackTrace()
        }


        trackEvent("show_dialog_force_update", params)
        reportEvent("show_dialog_force_update", GsonUtils.toJson(params))
    }

    /**
     * Same fields as trackForceUpdateDialog, under the show_dialog_update_new_version event name.
     */
    fun trackUpdateDialog() {
        val now = System.currentTimeMillis()
        val params = baseParams()
        val deltaSessionStart = now - startTime
        params["delta"] = deltaSessionStart


        try {
            val packageManager: PackageManager = Utils.getApp().getPackageManager()
            val packageInfo: PackageInfo =
                packageManager.getPackageInfo(AppUtils.getAppPackageName(), 0)
            params["install_time"] =
                TimeUtils.millis2String(packageInfo.firstInstallTime, "yyyyMMddHHmmss")
            params["update_time"] =
                TimeUtils.millis2String(packageInfo.lastUpdateTime, "yyyyMMddHHmmss")
            params["version_name"] = packageInfo.versionName ?: ""
            params["version_code"] = AppConstants.APP_VERSION
        } catch (e: Exception) {
            e.printStackTrace()
        }


        trackEvent("show_dialog_update_new_version", params)
        reportEvent("show_dialog_update_new_version", GsonUtils.toJson(params))

    }

    /**
     * Shares the backend event name and keys with trackNativeLoadFail; here the value in
     * ad_unit_id is the screen name that is passed in.
     */
    fun trackNativeLoadError(screenName: String?, code: Int, message: String?) {
        val params = baseParams()
        params["ad_unit_id"] = screenName ?: ""
        params["error_code"] = code
        params["error_message"] = message ?: ""
        reportEvent("ads_native_load_fail", GsonUtils.toJson(params))
    }

    fun trackNativeLoadSuccessCopy(screenName: String?) {
        val params = baseParams()
        params["ad_unit_id"] = screenName ?: ""
        reportEvent("ads_native_load_success", GsonUtils.toJson(params))
    }

    /**
     * Returns with no event for a null or empty pushId. The event name is built from the source,
     * e.g. a source of "home" gives show_notification_from_home. params are built now, so
     * timestamp is the call time, and both sinks are called about one second later in a coroutine.
     */
    fun trackPushShown(model: NoticeModel?, pushId: String?, screen: ContentSource) {
        if (pushId.isNullOrEmpty()) return
        val params = baseParams()
        params["data_push"] = pushId
        val event = "show_notification_from_${screen.source}"
        AppScope.scope.launch {
            delay(1_000L)

            trackEvent(event, params)
            reportEvent(event, GsonUtils.toJson(params))
        }
    }

    /**
     * Same rules as trackPushShown, under a click_notification_from_ prefix.
     */
    fun trackPushClicked(model: NoticeModel?, pushId: String?, screen: ContentSource) {
        if (pushId.isNullOrEmpty()) return
        val params = baseParams()
        params["data_push"] = pushId
        val event = "click_notification_from_${screen.source}"
        AppScope.scope.launch {
            delay(1_000L)

            trackEvent(event, params)
            reportEvent(event, GsonUtils.toJson(params))
        }

    }
}
