/*
 * Sends Firebase Analytics events built from a name and a parameter map. logEvent copies each
 * value into a Bundle by its type, cuts long text, and rewrites the event name before sending.
 * putTruncatedString holds the string cut, and logWatchAdUnlock builds one fixed event through
 * logEvent.
 */
package app.analytics

import android.os.Bundle
import com.google.firebase.Firebase
import com.google.firebase.analytics.analytics
import com.google.gson.Gson

object EventLogger {
    /**
     * JvmStatic lets Java call EventLogger.logEvent directly. A null name drops the event and
     * nothing is logged.
     */
    @JvmStatic
    fun logEvent(eventName: String?, mapParams: Map<String, Any>) {
        if (eventName == null) {
            return
        }
        val bundle = Bundle()
        if (mapParams.isNotEmpty()) {
            for (key in mapParams.keys) {
                val value = mapParams[key]
                // Null values are skipped. String, Boolean, Float, Int and Long keep their own
                // Bundle type. Any other value is sent as its Gson JSON text, so a Double 1.5
                // becomes the string "1.5".
                if (value != null) if (value is String) putTruncatedString(
                    bundle,
                    key,
                    value
                )
                else if (value is Boolean) bundle.putBoolean(
                    key,
                    (value as Boolean)!!
                )
                else if (value is Float) bundle.putFloat(
                    key,
                    (value as Float)!!
                )
                else if (value is Int) bundle.putInt(
                    key,
                    (value as Int)!!
                )
                else if (value is Long) bundle.putLong(
                    key,
                    (value as Long)!!
                )
                else {
                    var value2 = Gson().toJson(value)
                    value2 = if (value2 != null) value2 else ""
                    // This is the same cut as putTruncatedString: a 150-character JSON text keeps
                    // its first 97 characters plus " *", which is 99 in all.
                    if (value2.length >= 100) {
                        val sb = StringBuilder()
                        sb.append(
                            value2.substring(0, 97)
                        )
                        sb.append(" *")
                        bundle.putString(key, sb.toString())
                    } else {
                        bundle.putString(key, value2)
                    }
                }
            }
        }
        // Dots become underscores, so "player.start" is sent as "player_start", because Firebase
        // event names allow only letters, digits and underscores.
        Firebase.analytics.logEvent(
            eventName.replace(".", "_"),
            bundle
        )
    }

    // Strings of 100 or more characters are cut to 97 and marked with " *".
    @JvmStatic
    fun putTruncatedString(bundle: Bundle, key: String, value: String?) {
        var value = value
        // A null value is stored as an empty string rather than left out.
        value = if (value != null) value else ""
        // A 99-character value passes unchanged, and 100 is the first length that gets cut.
        if (value.length < 100) {
            bundle.putString(key, value)
        } else {
            val sb = StringBuilder()
            sb.append(
                value.substring(0, 97)
            )
            sb.append(" *")
            bundle.putString(key, sb.toString())
        }
    }

    /** A chapter unlocked by watching an ad: the film, the chapter index, the task and the ads watched. */
    @JvmStatic
    fun logWatchAdUnlock(filmId: Long?, chapterIndex: Int?, taskCode: String?, adCount: Int) {
        // Null arguments become 0 or an empty string, so a missing film id is logged the same as
        // id 0.
        logEvent(
            "watch_ad_unlock",
            mapOf(
                "film_id" to (filmId ?: 0L),
                "chapter_index" to (chapterIndex ?: 0),
                "task_code" to (taskCode ?: ""),
                "ad_count" to adCount
            )
        )
    }
}
