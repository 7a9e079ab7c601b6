/*
 * Reads two settings fresh on every access: a Remote Config string and a stored long defaulting to
 * 1000.
 */
package app.analytics2

import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.telsalor.apptool.utils.AppPreferences

object AppConfig {

    val apiLogDebug: String
        get() = Firebase.remoteConfig.getString("api_log_debug")

    val minTimeBackground: Long
        get() = AppPreferences.getLongOr("min_time_background", 1000L)
}
