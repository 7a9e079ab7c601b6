/*
 * Singleton that asks the User Messaging Platform for fresh consent info and shows a consent form
 * when one is required, reporting each run to a listener. gatherConsent applies its guards, then
 * launches a main-thread coroutine that starts the request. On success the check time is recorded
 * and the form is loaded. Both completion callbacks clear the in-progress flag before calling the
 * listener. Read-only queries wrap ConsentInformation and fall back to false or UNKNOWN when it
 * throws.
 */
package consent

import android.app.Activity
import android.content.Context
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.google.android.ump.ConsentDebugSettings
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import utils.DebugUtils
import utils.DebugUtils.log

class ConsentManager private constructor(context: Context) : DefaultLifecycleObserver {
    private val consentInformation: ConsentInformation = UserMessagingPlatform.getConsentInformation(context)
    private val context: Context = context.applicationContext
    /**
     * Set when a gathering coroutine starts and cleared on every completion path. While it is set,
     * calls that are not forced return at once.
     */
    private val gatheringInProgress = AtomicBoolean(false)
    /**
     * Millis of the last successful info update. 0 means none, which makes the next check due.
     */
    private val lastCheckTime = AtomicLong(0)
    /**
     * Written by gatherConsent and read by onStart; weak, so holding it does not keep the activity
     * alive.
     */
    private var activityRef: WeakReference<Activity>? = null
    private val initialized = AtomicBoolean(false)
    /**
     * SupervisorJob stops one failed child from cancelling the scope. Main.immediate runs the body
     * at once when already on the main thread.
     */
    private val scope = CoroutineScope(SupervisorJob().plus(Dispatchers.Main.immediate))

    fun interface OnConsentGatheringCompleteListener {
        fun onComplete(error: FormError?)
    }

    init {
        log("ConsentManager", "ConsentManager initialized")
        initialized.set(true)
    }

    companion object {
        @Volatile
        private var INSTANCE: ConsentManager? = null

        /**
         * The volatile read skips the lock once an instance exists. The second check inside
         * synchronized stops two threads from each building one.
         */
        fun getInstance(context: Context): ConsentManager = INSTANCE ?: synchronized(this) {
            INSTANCE ?: ConsentManager(context.applicationContext).also { INSTANCE = it }
        }
    }

    private fun buildDebugSettings(activity: Activity): ConsentDebugSettings {
        return ConsentDebugSettings.Builder(activity).apply {
            // A hashed test device id is added only when DebugUtils supplies one; otherwise
            // default settings are built.
            val testDeviceId = DebugUtils.getTestDeviceId()
            if (testDeviceId != null) {
                addTestDeviceHashedId(testDeviceId)
                log("ConsentManager", "Added test device: $testDeviceId")
            }
        }.build()
    }

    /**
     * force bypasses both the in-progress and the 24-hour guards. Skipped calls report null to the
     * listener, the same value a successful run reports.
     */
    fun gatherConsent(
        activity: Activity,
        onConsentGatheringCompleteListener: OnConsentGatheringCompleteListener,
        force: Boolean
    ) {
        if (!initialized.get()) {
            log("ConsentManager", "ConsentManager not initialized")
            onConsentGatheringCompleteListener.onComplete(createFormError(-1, "ConsentManager not initialized"))
            return
        }

        if (gatheringInProgress.get() && !force) {
            log("ConsentManager", "Consent gathering already in progress")
            onConsentGatheringCompleteListener.onComplete(null)
            return
        }

        if (!force && !shouldCheckConsent()) {
            log("ConsentManager", "Recent consent check performed, skipping")
            onConsentGatheringCompleteListener.onComplete(null)
            return
        }

        activityRef = WeakReference(activity)
        // The listener is called from the UMP callbacks, not at the end of this block, so the flag
        // stays set until one of them runs.
        scope.launch {
            gatheringInProgress.set(true)
            try {
                requestConsentInfo(activity, onConsentGatheringCompleteListener)
            } catch (e: Exception) {
                log("ConsentManager", "Error during consent gathering: ${e.message}")
                gatheringInProgress.set(false)
                onConsentGatheringCompleteListener.onComplete(
                    createFormError(-1, "Consent gathering failed: ${e.message}")
                )
            }
        }
    }

    // True when no check has run yet or the last one is at least 24 hours old.
    private fun shouldCheckConsent(): Boolean {
        val lastCheck = lastCheckTime.get()
        val currentTime = System.currentTimeMillis()
        // 24 * 60 * 60 * 1000 = 86,400,000 ms, which fits in Int. A call 23 hours after the last
        // check is skipped; one exactly 24 hours after runs.
        return lastCheck == 0L || (currentTime - lastCheck) >= 24 * 60 * 60 * 1000
    }

    /**
     * withContext moves the settings build and the request start onto the main thread, whatever
     * thread the caller used.
     */
    private suspend fun requestConsentInfo(
        activity: Activity,
        listener: OnConsentGatheringCompleteListener
    ) = withContext(Dispatchers.Main) {
        log("ConsentManager", "Starting consent gathering process")
        val debugSettings = buildDebugSettings(activity)
        val params = ConsentRequestParameters.Builder()
            .setConsentDebugSettings(debugSettings)
            .build()
        consentInformation.requestConsentInfoUpdate(
            activity,
            params,
            { onConsentInfoUpdated(activity, listener) },
            { error -> onConsentInfoUpdateFailed(error, listener) }
        )
    }

    private fun onConsentInfoUpdated(
        activity: Activity,
        listener: OnConsentGatheringCompleteListener
    ) {
        // Recorded only on success; a failed update leaves the old time, so the next call checks
        // again.
        lastCheckTime.set(System.currentTimeMillis())
        log("ConsentManager", "Consent info update successful: ${describeState()}")
        // The callback receives a FormError or null, and either way onConsentGatheringResult ends
        // the run.
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity) { error ->
            onConsentGatheringResult(error, listener)
        }
    }

    private fun onConsentInfoUpdateFailed(
        error: FormError,
        listener: OnConsentGatheringCompleteListener
    ) {
        log("ConsentManager", "Consent info update failed: ${error.message}")
        gatheringInProgress.set(false)
        listener.onComplete(error)
    }

    private fun onConsentGatheringResult(
        error: FormError?,
        listener: OnConsentGatheringCompleteListener
    ) {
        if (error != null) {
            log("ConsentManager", "Consent form error: ${error.message}")
        } else {
            log("ConsentManager", "Consent gathering completed successfully: ${describeState()}")
        }
        // Cleared before the listener runs, so a listener that calls gatherConsent again is not
        // turned away as in progress.
        gatheringInProgress.set(false)
        listener.onComplete(error)
    }

    private fun isActivityAlive(activity: Activity?): Boolean {
        // A finishing activity counts as not alive, just like a destroyed one.
        return activity != null && !activity.isDestroyed && !activity.isFinishing
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        log("ConsentManager", "App moved to foreground")
        // Only logs when a check is due; gathering is not started from here.
        activityRef?.get()?.let { activity ->
            if (isActivityAlive(activity)) {
                if (shouldCheckConsent()) {
                    log("ConsentManager", "Checking consent on app foreground")
                }
            }
        }
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        log("ConsentManager", "App moved to background")
    }

    /**
     * Any exception gives false, the same answer as when ads may not be requested.
     */
    fun canRequestAds(): Boolean {
        return try {
            consentInformation.canRequestAds()
        } catch (e: Exception) {
            log("ConsentManager", "Error checking canRequestAds: ${e.message}")
            false
        }
    }

    fun getConsentStatus(): Int {
        return try {
            consentInformation.consentStatus
        } catch (e: Exception) {
            log("ConsentManager", "Error getting consent status: ${e.message}")
            ConsentInformation.ConsentStatus.UNKNOWN
        }
    }

    fun isConsentFormAvailable(): Boolean {
        return try {
            consentInformation.isConsentFormAvailable
        } catch (e: Exception) {
            log("ConsentManager", "Error checking consent form availability: ${e.message}")
            false
        }
    }

    fun isPrivacyOptionsRequired(): Boolean {
        return try {
            // True only for REQUIRED; NOT_REQUIRED, UNKNOWN and exceptions all give false.
            consentInformation.privacyOptionsRequirementStatus == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED
        } catch (e: Exception) {
            log("ConsentManager", "Error checking privacy options requirement: ${e.message}")
            false
        }
    }

    private fun createFormError(code: Int, message: String): FormError {
        return FormErrorImpl(code, message)
    }

    /**
     * Comma-joined ads flag, status name, privacy-options flag and form availability, e.g.
     * "true,OBTAINED,false,true". Each part uses its getter's fallback.
     */
    private fun describeState(): String {
        return "${canRequestAds()},${describeConsentStatus(getConsentStatus())},${isPrivacyOptionsRequired()},${isConsentFormAvailable()}"
    }

    /**
     * Unmapped codes keep the raw number, e.g. 7 gives "INVALID_STATUS(7)".
     */
    private fun describeConsentStatus(status: Int): String {
        return when (status) {
            ConsentInformation.ConsentStatus.UNKNOWN -> "UNKNOWN"
            ConsentInformation.ConsentStatus.NOT_REQUIRED -> "NOT_REQUIRED"
            ConsentInformation.ConsentStatus.REQUIRED -> "REQUIRED"
            ConsentInformation.ConsentStatus.OBTAINED -> "OBTAINED"
            else -> "INVALID_STATUS($status)"
        }
    }

    /**
     * FormError for errors raised here rather than by UMP; both getters return the constructor
     * values.
     */
    private class FormErrorImpl(
        private val code: Int,
        private val description: String
    ) : FormError(code, description) {
        override fun getErrorCode(): Int = code
        override fun getMessage(): String = description
    }
}
