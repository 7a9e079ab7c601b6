package com.sollano.shortbinge.business

import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.blankj.utilcode.util.SPUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jalrolix.mocha.helper.AppConstants
import com.sollano.shortbinge.data.model.ConfigBannerReward
import com.sollano.shortbinge.data.model.ConfigPinning
import com.sollano.shortbinge.data.model.UpdateAppModel

/**
 * Reads the app's remote settings (App fetches them from Firebase Remote Config at start and on
 * every update; the defaults come from R.xml.remote_config_defaults): the API hosts and their
 * client keys, the ad unit ids and ad switches, the event dialogs and banners, and the timers of
 * the home screen. Each value is read when it is asked for, so it is always the latest fetched.
 * Keys are the snake_case form of the member names.
 */
class RemoteConfigHelper private constructor() {

    private val config get() = Firebase.remoteConfig
    private val gson = Gson()

    private fun string(key: String): String = config.getString(key)
    private fun flag(key: String): Boolean = config.getBoolean(key)
    private fun number(key: String): Long = config.getLong(key)

    private fun <T> json(key: String, type: java.lang.reflect.Type): T? =
        try {
            gson.fromJson<T>(string(key), type)
        } catch (e: Exception) {
            null
        }

    // API hosts and the keys that sign their requests
    val baseUrl: String get() = string("base_url")
    val clientKey: String get() = string("client_key")
    val secretKey: String get() = string("secret_key")
    val videoBaseUrl: String get() = string("video_base_url")
    val videoClientKey: String get() = string("video_client_key")
    val secretKeyVideo: String get() = string("secret_key_video")
    val paymentBaseUrl: String get() = string("payment_base_url")
    val paymentClientKey: String get() = string("payment_client_key")
    val secretKeyPayment: String get() = string("secret_key_payment")
    val accountClientKey: String get() = string("account_client_key")
    val secretKeyAccount: String get() = string("secret_key_account")
    val trackingUrl: String get() = string("tracking_url")
    val secretKeyMediaUrl: String get() = string("secret_key_media_url")
    val encryptedSecretKey: String get() = string("encrypted_secret_key")
    val isMediaUrlEncryptEnabled: Boolean get() = flag("is_media_url_encrypt_enabled")
    val pinningConfigs: List<ConfigPinning>
        get() = json(PINNING_CONFIGS, object : TypeToken<List<ConfigPinning>>() {}.type) ?: emptyList()

    fun getAccountBaseUrl(): String = string("account_base_url")
    fun getSearchMusicBaseUrl(): String = string("search_music_base_url")
    fun getTermUrl(): String = string("term_url")
    fun getPrivacyUrl(): String = string("privacy_url")
    val contactEmail: String get() = string("contact_email")

    // Ads
    fun isAdsEnabled(): Boolean = flag("is_ads_enabled")
    fun isMovieAdsEnabled(): Boolean = flag("is_movie_ads_enabled")
    val nativeAdUnitId: String get() = string("native_ad_unit_id")
    val bannerAdUnitId: String get() = string("banner_ad_unit_id")
    val appOpenAdUnitId: String get() = string("app_open_ad_unit_id")
    val interstitialAdUnitId: String get() = string("interstitial_ad_unit_id")
    val movieInterstitialAdUnitId: String get() = string("movie_interstitial_ad_unit_id")
    val rewardedAdUnitId: String get() = string("rewarded_ad_unit_id")
    val isInterstitialFromBackgroundOn: Boolean get() = flag("is_interstitial_from_background_on")
    val isInterstitialFromBackgroundOff: Boolean get() = flag("is_interstitial_from_background_off")

    // Features and texts
    val isMovieEnabled: Boolean get() = flag("is_movie_enabled")
    fun isLoginEnabled(): Boolean = flag("is_login_enabled")
    /** The user's choice (the wallet's switch, the unlock dialog's toggle), else the remote default. */
    val isAutoPlayEnabled: Boolean get() = SPUtils.getInstance().getBoolean("KEY_ENABLE_AUTO_PLAY", flag("is_auto_play_enabled"))
    fun isAutoUnlock(): Boolean = flag("is_auto_unlock")
    fun getAutoSaveEpisodeCount(): Int = number("auto_save_episode_count").toInt()
    fun getBonusFirstLoginLabel(): String = string("bonus_first_login_label")
    val languages: String get() = string("languages")
    fun getAllPackagesList(): String = string("all_packages_list")
    val reportMovieReasons: ArrayList<String>
        get() = json(REPORT_MOVIE_REASONS, object : TypeToken<ArrayList<String>>() {}.type) ?: ArrayList()

    /**
     * The search hint after the one at [index], with its index, taking the hints in turn. With
     * fewer than two hints the index is -1: the text does not change, so it is set without
     * animation.
     */
    fun getSearchHint(index: Int): Pair<String, Int> {
        val hints: List<String> =
            json(SEARCH_HINTS, object : TypeToken<List<String>>() {}.type) ?: emptyList()
        if (hints.isEmpty()) return Pair("", -1)
        if (hints.size == 1) return Pair(hints[0], -1)
        val next = if (index < 0) 0 else (index + 1) % hints.size
        return Pair(hints[next], next)
    }

    // Events
    val isHalloweenEventEnabled: Boolean get() = flag("is_halloween_event_enabled")
    val isBlackFridayEventEnabled: Boolean get() = flag("is_black_friday_event_enabled")
    val isNoelEventEnabled: Boolean get() = flag("is_noel_event_enabled")
    val isNewYearEventEnabled: Boolean get() = flag("is_new_year_event_enabled")
    val isAnyEventEnabled: Boolean
        get() = isHalloweenEventEnabled || isBlackFridayEventEnabled || isNoelEventEnabled || isNewYearEventEnabled
    fun getHalloweenDialogUrl(): String = string("halloween_dialog_url")
    fun getBlackFridayDialogUrl(): String = string("black_friday_dialog_url")
    fun getNoelDialogUrl(): String = string("noel_dialog_url")
    fun getNewYearDialogUrl(): String = string("new_year_dialog_url")
    fun getEventHomeDialogUrl(): String = string("event_home_dialog_url")
    fun getEventIconUrl(): String = string("event_icon_url")
    val bannerRewardConfig: ConfigBannerReward
        get() = json(BANNER_REWARD_CONFIG, ConfigBannerReward::class.java) ?: ConfigBannerReward()

    // Timers (milliseconds)
    val autoReloadHomeTime: Long get() = number("auto_reload_home_time")
    val limitedEventHomeTime: Long get() = number("limited_event_home_time")
    val limitedOfferHomeTime: Long get() = number("limited_offer_home_time")
    fun getUpdateAppInfoPeriod(): Long = number("update_app_info_period")
    fun getBestOfferTime(): Long = number("best_offer_time")
    fun getLimitedOfferTime(): Long = number("limited_offer_time")
    fun getSkipDiscountCount(): Long = number("skip_discount_count")

    // App updates
    val updateAppModel: UpdateAppModel?
        get() = json(UPDATE_APP_MODEL, UpdateAppModel::class.java)

    /** True when the latest published revision is newer than this build's. */
    fun hasNewerRevision(): Boolean = number("latest_revision") > AppConstants.REVISION.toString().toLong()

    companion object {
        private const val PINNING_CONFIGS = "pinning_configs"
        private const val REPORT_MOVIE_REASONS = "report_movie_reasons"
        private const val SEARCH_HINTS = "search_hints"
        private const val BANNER_REWARD_CONFIG = "banner_reward_config"
        private const val UPDATE_APP_MODEL = "update_app_model"

        @get:JvmName("sharedInstance")
        val instance: RemoteConfigHelper by lazy { RemoteConfigHelper() }

        @JvmStatic
        fun getInstance(): RemoteConfigHelper = instance

        /** The same settings, for the API clients that sign their requests with them. */
        @JvmStatic
        fun getInstanceMonitor(): RemoteConfigHelper = instance
    }
}
