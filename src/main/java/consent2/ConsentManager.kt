/*
 * Keeps one process-wide UMP consent information handle, created lazily with double-checked
 * locking. canRequestAds reports whether the current consent state allows ad requests.
 */
package consent2

import android.content.Context
import com.google.android.ump.ConsentInformation
import com.google.android.ump.UserMessagingPlatform

class ConsentManager private constructor(context: Context) {
    private val consentInformation: ConsentInformation =
        UserMessagingPlatform.getConsentInformation(context)

    fun canRequestAds(): Boolean {
        return consentInformation.canRequestAds()
    }

    companion object {
        @Volatile
        private var instance: ConsentManager? = null

        /**
         * Only the context of the first call is used, and later contexts are ignored.
         */
        fun get(context: Context): ConsentManager {
            return instance ?: synchronized(this) {
                instance ?: ConsentManager(context).also { instance = it }
            }
        }
    }
}
