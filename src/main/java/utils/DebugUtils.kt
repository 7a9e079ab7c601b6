package utils

import android.util.Log

/**
 * Debug helpers of the consent flow: a tagged debug log line, and the hashed id of a consent test
 * device (none is configured in this build).
 */
object DebugUtils {

    fun log(tag: String, message: String) {
        Log.d(tag, message)
    }

    fun getTestDeviceId(): String? = null
}
