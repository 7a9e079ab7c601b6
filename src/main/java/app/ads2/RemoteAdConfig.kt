/*
 * Reads every ad setting from Firebase Remote Config on each call: the global and per-placement
 * enable flags, the ad unit ID for each placement, and timing values. The values therefore follow
 * whatever config is currently active, and a key with no value yields the library's default of
 * false, 0 or an empty string. Durations stored in seconds are converted to milliseconds, except
 * the two close-button delays, which stay in seconds.
 */
package app.ads2

import ads.TaskManager
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import java.util.concurrent.TimeUnit

class RemoteAdConfig : TaskManager() {
    /**
     * Remote Config returns false for a key with no value, so all ads stay off until
     * "enable_all_ads" is set.
     */
    override fun isAllAdsEnabled() = Firebase.remoteConfig.getBoolean("enable_all_ads")

    /**
     * Test mode is fixed to false here and is never read from Remote Config.
     */
    override fun isTestMode() = false

    /**
     * Most placements read the Remote Config key of the same name. A placement not listed yields
     * "", and so does a listed key that has no value, so callers cannot tell the two cases apart.
     */
    override fun getAdUnitId(placement: String) = when (placement) {
        "ads_inter_resume" -> Firebase.remoteConfig.getString("ads_inter_resume")
        "ads_inter_ringtone" -> Firebase.remoteConfig.getString("ads_inter_ringtone")
        "ads_inter_splash" -> Firebase.remoteConfig.getString("ads_inter_splash")
        "ads_native_active" -> Firebase.remoteConfig.getString("ads_native_active")
        "And_Film_Short_Interstitial" -> Firebase.remoteConfig.getString("And_Film_Short_Interstitial")
        "ads_inter_voice_passcode" -> Firebase.remoteConfig.getString("ads_inter_voice_passcode")
        "And_For_You_Interstital" -> Firebase.remoteConfig.getString("And_For_You_Interstital")
        "ads_inter_home_change_tab" -> Firebase.remoteConfig.getString("ads_inter_home_change_tab")
        "ads_native_splash" -> Firebase.remoteConfig.getString("ads_native_splash")
        "ads_native_exit" -> Firebase.remoteConfig.getString("ads_native_exit")
        "ads_native_home" -> Firebase.remoteConfig.getString("ads_native_home")
        "ads_banner_ringtone" -> Firebase.remoteConfig.getString("ads_banner_ringtone")
        "ads_inter_guide" -> Firebase.remoteConfig.getString("ads_inter_guide")
        "And_Stranger_Native" -> Firebase.remoteConfig.getString("And_Stranger_Native")
        "ads_app_open_resume" -> Firebase.remoteConfig.getString("ads_app_open_resume")
        "ads_native_fullscreen_inter" -> Firebase.remoteConfig.getString("ads_native_fullscreen_inter")
        "ads_native_language" -> Firebase.remoteConfig.getString("ads_native_language")
        "ads_native_countdown" -> Firebase.remoteConfig.getString("ads_native_countdown")
        "And_Chat_Detail_Yes_Native" -> Firebase.remoteConfig.getString("And_Chat_Detail_Yes_Native")
        "ads_rewarded" -> Firebase.remoteConfig.getString("ads_rewarded")
        "ads_native_ringtone" -> Firebase.remoteConfig.getString("ads_native_ringtone")
        "ads_native_deactivate" -> Firebase.remoteConfig.getString("ads_native_deactivate")
        "And_Chat_Interstitial" -> Firebase.remoteConfig.getString("And_Chat_Interstitial")
        // Both fullscreen slots share the same ad unit
        "ads_native_fullscreen_1" -> Firebase.remoteConfig.getString("ads_native_fullscreen")
        "ads_native_fullscreen_2" -> Firebase.remoteConfig.getString("ads_native_fullscreen")
        "ads_inter_setting" -> Firebase.remoteConfig.getString("ads_inter_setting")
        "And_Music_Native" -> Firebase.remoteConfig.getString("And_Music_Native")
        "And_Home_Banner" -> Firebase.remoteConfig.getString("And_Home_Banner")
        "And_Game_Interstitial" -> Firebase.remoteConfig.getString("And_Game_Interstitial")
        "And_Halo_Coin_Rewarded" -> Firebase.remoteConfig.getString("And_Halo_Coin_Rewarded")
        "ads_native_voice_text" -> Firebase.remoteConfig.getString("ads_native_voice_text")
        "And_Stranger_Interstitial" -> Firebase.remoteConfig.getString("And_Stranger_Interstitial")
        "And_Lucky_Box_Native" -> Firebase.remoteConfig.getString("And_Lucky_Box_Native")
        "And_Webview_Interstitial" -> Firebase.remoteConfig.getString("And_Webview_Interstitial")
        "And_Selfcare_Banner" -> Firebase.remoteConfig.getString("And_Selfcare_Banner")
        "ads_app_open" -> Firebase.remoteConfig.getString("ads_app_open")
        "And_Tab_Short_Native" -> Firebase.remoteConfig.getString("And_Tab_Short_Native")
        "And_Film_Halo_Interstitial" -> Firebase.remoteConfig.getString("And_Film_Halo_Interstitial")
        "ads_inter_deactivate" -> Firebase.remoteConfig.getString("ads_inter_deactivate")
        "And_Short_Detail_Banner" -> Firebase.remoteConfig.getString("And_Short_Detail_Banner")
        "And_Vunapoint_Banner" -> Firebase.remoteConfig.getString("And_Vunapoint_Banner")
        "And_Film_Halo_Detail_Interstitial" -> Firebase.remoteConfig.getString("And_Film_Halo_Detail_Interstitial")
        "ads_native_voice_create" -> Firebase.remoteConfig.getString("ads_native_voice_create")
        "ads_native_click" -> Firebase.remoteConfig.getString("ads_native_click")
        "And_Chat_Detail_No_Native" -> Firebase.remoteConfig.getString("And_Chat_Detail_No_Native")
        "ads_native_guide" -> Firebase.remoteConfig.getString("ads_native_guide")
        "ads_native_obd" -> Firebase.remoteConfig.getString("ads_native_obd")
        "ads_native_permission" -> Firebase.remoteConfig.getString("ads_native_permission")
        "And_Film_Youtube_Interstitial" -> Firebase.remoteConfig.getString("And_Film_Youtube_Interstitial")
        "And_Setting_Native" -> Firebase.remoteConfig.getString("And_Setting_Native")
        "ads_banner_splash" -> Firebase.remoteConfig.getString("ads_banner_splash")
        "And_Tab_Home_Native" -> Firebase.remoteConfig.getString("And_Tab_Home_Native")
        "And_Music_Native_Bottom" -> Firebase.remoteConfig.getString("And_Music_Native_Bottom")
        // The listen screen reuses the stranger native ad unit
        "And_Stranger_Listen_Native" -> Firebase.remoteConfig.getString("And_Stranger_Native")
        "ads_native_voice_passcode" -> Firebase.remoteConfig.getString("ads_native_voice_passcode")
        "ads_inter_voice_text" -> Firebase.remoteConfig.getString("ads_inter_voice_text")
        "ads_inter_voice_create" -> Firebase.remoteConfig.getString("ads_inter_voice_create")
        "ads_native_fullscreen" -> Firebase.remoteConfig.getString("ads_native_fullscreen")
        "And_Daily_Quest_Interstitial" -> Firebase.remoteConfig.getString("And_Daily_Quest_Interstitial")
        "And_Coin_Checkin_Rewarded" -> Firebase.remoteConfig.getString("And_Coin_Checkin_Rewarded")
        "And_Film_Short_Detail_Interstitial" -> Firebase.remoteConfig.getString("And_Film_Short_Detail_Interstitial")
        "And_Tab_Movie_Native" -> Firebase.remoteConfig.getString("And_Tab_Movie_Native")
        "ads_inter_active" -> Firebase.remoteConfig.getString("ads_inter_active")
        "ads_inter_language" -> Firebase.remoteConfig.getString("ads_inter_language")

        else -> ""
    }

    override fun isPlacementEnabled(placement: String): Boolean {
        // For example, placement "ads_inter_splash" is looked up as "enable_ads_inter_splash".
        val key = "enable_$placement"
        // Checking for the key's presence separates "explicitly false" from "not configured",
        // because getBoolean alone would return false in both cases.
        return if (key in Firebase.remoteConfig.all.keys) {
            // When the per-placement key exists it decides alone, so "enable_x" = true turns
            // placement x on even while "enable_all_ads" is false.
            Firebase.remoteConfig.getBoolean(key)
        } else {
            // A placement with no key of its own follows the global flag.
            isAllAdsEnabled()
        }
    }
    
    /**
     * A value of 30 seconds gives 30_000 ms, and a missing key gives 0.
     */
    override fun getInterstitialIntervalMillis() =
        TimeUnit.SECONDS.toMillis(Firebase.remoteConfig.getLong("interstitial_interval"))

    /**
     * Read from "inter_vs_app_open_interval" in seconds and returned in milliseconds.
     */
    override fun getInterAppOpenIntervalMillis() = TimeUnit.SECONDS.toMillis(
        Firebase.remoteConfig.getLong("inter_vs_app_open_interval")
    )

    /**
     * Banner reload period, stored in seconds and returned in milliseconds, 0 when unset.
     */
    override fun getBannerReloadMillis() =
        TimeUnit.SECONDS.toMillis(Firebase.remoteConfig.getLong("time_reload_banner_ad"))

    /**
     * Native reload period, converted the same way as the banner value.
     */
    override fun getNativeReloadMillis() =
        TimeUnit.SECONDS.toMillis(Firebase.remoteConfig.getLong("time_reload_native_ad"))

    /**
     * Returned as whole seconds, not milliseconds. toInt keeps only the low 32 bits, so a value
     * beyond the Int range would wrap.
     */
    override fun getCloseNativeCollapsibleSeconds() =
        Firebase.remoteConfig.getLong("time_show_close_native_collapsible_ad").toInt()

    /**
     * Same seconds-as-Int handling as the collapsible delay above, read from its own key.
     */
    override fun getCloseNativeDialogSeconds() =
        Firebase.remoteConfig.getLong("time_show_close_native_dialog_ad").toInt()

    /**
     * Interstitial load timeout, stored in seconds and returned in milliseconds, 0 when unset.
     */
    override fun getInterstitialTimeoutMillis() = TimeUnit.SECONDS.toMillis(
        Firebase.remoteConfig.getLong("timeout_loading_interstitial_ad")
    )

    /**
     * Native load timeout, converted the same way as the interstitial timeout.
     */
    override fun getNativeTimeoutMillis() = TimeUnit.SECONDS.toMillis(
        Firebase.remoteConfig.getLong("timeout_loading_native_ad")
    )

}
