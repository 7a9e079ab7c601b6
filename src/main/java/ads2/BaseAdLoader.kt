package ads2

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Handler
import android.os.Looper
import ads4.AdState
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import ads.dialog.LoadingAdsDialog
import callback.AdCallback

/**
 * Base class for ad loading lifecycle. Subclasses implement their own disposal.
 */
abstract class BaseAdLoader(
    val placement: String,
    val adUnitId: String,
) {
    protected val tag: String by lazy { this::class.java.simpleName }

    @Volatile
    var status: AdState = AdState.NONE
        protected set
    var statusListener: ((AdState) -> Unit)? = null
    var adListener: AdCallback? = null

    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }
    
    // Timing tracking fields for monitoring load and show performance
    var requestTime: Long = 0L  // Timestamp when ad load was requested
        private set
    var loadedTime: Long = 0L   // Timestamp when ad was successfully loaded
        private set
    var shownTime: Long = 0L    // Timestamp when ad was shown to user
        private set
    private var dismissedTime: Long = 0L // Timestamp when ad was dismissed
    /** 
     * Returns the total time (in milliseconds) taken to show the ad after it was loaded.
     * Calculated as: showTime - loadedTime
     * Returns 0 if ad hasn't been loaded or shown yet.
     */
    fun getLoadToShowDuration(): Long {
        // Either timestamp at 0 means that step never happened, giving 0 rather than a misleading
        // difference.
        return if (loadedTime != 0L && shownTime != 0L) shownTime - loadedTime else 0L
    }
    
    /**
     * Returns the total time (in milliseconds) the ad was displayed on screen.
     * Calculated as: dismissTime - showTime
     * Returns 0 if ad hasn't been shown or dismissed yet.
     */
    fun getDisplayDuration(): Long {
        return if (shownTime != 0L && dismissedTime != 0L) {
            dismissedTime - shownTime
        } else {
            0L
        }
    }
    /** 
     * Returns the total time (in milliseconds) taken to load the ad from request to success.
     * Calculated as: loadedTime - requestTime
     * Returns 0 if ad hasn't been loaded successfully yet.
     */
    fun getLoadDuration(): Long {
        return if (loadedTime != 0L && requestTime != 0L) loadedTime - requestTime else 0L
    }
    private var dialogRef: WeakReference<Dialog?>? = null
    private val dialogShowing = AtomicBoolean(false)

    var loadingDialogEnabled = true

    /**
     * Scope runs on Main.immediate, so launched work starts inline when already on the main thread
     * instead of waiting for a later dispatch.
     */
    protected var scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
        private set

    val isLoading: Boolean get() = status == AdState.LOADING
    val isLoaded: Boolean get() = status == AdState.LOADED
    val isFailed: Boolean get() = status == AdState.FAILED
    val canLoad: Boolean get() = status == AdState.FAILED || status == AdState.NONE
    open val isShowing: Boolean get() = status == AdState.SHOWING

    /**
     * LOADED and SHOWING count as reusable, while LOADING does not.
     */
    fun canReuse(): Boolean = status == AdState.FAILED || status == AdState.NONE || status == AdState.LOADED || status == AdState.SHOWING

    protected fun isContextValid(context: Context?): Boolean {
        return context != null && !isActivityGone(context)
    }

    private fun isActivityGone(context: Context): Boolean {
        return context is Activity && context.run { isDestroyed || isFinishing }
    }

    private fun createLoadingDialog(context: Context): Dialog? {
        return try {
            LoadingAdsDialog(context)
        } catch (e: Exception) {
            logError("Error creating loading dialog", e); null
        }
    }

    protected fun logError(message: String, exception: Exception) {
        // Only clears the dialog flag; the message and exception are not recorded, so failures
        // leave no trace beyond allowing another dialog attempt.
        dialogShowing.set(false)
    }

    protected fun hasAdUnitId(): Boolean = adUnitId.isNotEmpty() && adUnitId.trim().isNotEmpty()

    /**
     * Clears loadedTime and shownTime so the durations never pair a new request with an old load or show.
     */
    protected fun markRequested() { requestTime = System.currentTimeMillis(); loadedTime = 0L; shownTime = 0L }
    protected fun markLoaded() { loadedTime = System.currentTimeMillis() }
    /**
     * Clears dismissedTime so the display duration stays 0 until this showing is dismissed.
     */
    protected fun markShown() { shownTime = System.currentTimeMillis(); dismissedTime = 0L }
    protected fun markDismissed() { dismissedTime = System.currentTimeMillis() }
    protected fun resetTimestamps() { requestTime = 0L; loadedTime = 0L; shownTime = 0L; dismissedTime = 0L }

    fun showLoadingDialog(context: Context) {
        // Returns early while a dialog is already marked showing, so repeated calls never stack a
        // second dialog; the flag is set only after show() succeeds.
        if (!loadingDialogEnabled || dialogShowing.get()) return
        scope.launch {
            // Any stale dialog is dismissed before a new one is created, keeping at most one
            // referenced at a time.
            dismissLoadingDialog()
            runOnMainThread {
                try {
                    createLoadingDialog(context)?.apply {
                        show()
                        // Held weakly so a dialog tied to a finished Activity is not kept alive by
                        // the loader.
                        dialogRef = WeakReference(this)
                        dialogShowing.set(true)
                    } ?: dialogShowing.set(false)
                } catch (e: Exception) {
                    logError("Error showing loading dialog", e)
                }
            }
        }
    }

    protected fun updateStatus(newStatus: AdState) {
        // Listener fires only on a real change, so setting the same state twice notifies once.
        if (status != newStatus) {
            status = newStatus
            statusListener?.invoke(status)
        }
    }

    protected fun runOnMainThread(operation: () -> Unit) {
        // Runs inline on the main thread and posts otherwise; when posted, the operation runs
        // later, after this call has returned.
        if (Looper.myLooper() == Looper.getMainLooper()) operation() else mainHandler.post { operation() }
    }

    /**
     * True when nothing was ever requested or at least the timeout has passed, e.g. a request 3000
     * ms ago with the 5000 ms default still blocks a retry.
     */
    protected fun canRetryLoad(timeout: Long = 5000L): Boolean =
        requestTime == 0L || (System.currentTimeMillis() - requestTime) >= timeout

    fun restartScope() {
        // A cancelled scope cannot launch again, so a fresh one replaces it; an active scope is
        // left untouched.
        if (!scope.isActive) {
            scope.cancel()
            scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
        }
    }

    fun dismissLoadingDialog() {
        if (!dialogShowing.get()) return
        runOnMainThread {
            try {
                // Dismisses only a dialog that still exists and is showing; the reference is
                // dropped either way.
                dialogRef?.get()?.takeIf { it.isShowing }?.dismiss()
                dialogRef?.clear()
                dialogRef = null
                dialogShowing.set(false)
            } catch (e: Exception) {
                logError("Error dismissing loading dialog", e)
                dialogRef?.clear()
                dialogRef = null
                dialogShowing.set(false)
            }
        }
    }

    protected fun getPlacementOrDefault(): String = placement.takeIf { it.isNotEmpty() } ?: "unknown_placement"

    protected abstract fun onDispose(): Boolean

    open fun dispose(): Boolean {
        return try {
            // Listeners are detached first so nothing is notified while the loader is torn down.
            statusListener = null
            adListener = null
            dismissLoadingDialog()
            // After this the scope is dead; restartScope is needed before launching anything
            // again, including showLoadingDialog.
            scope.cancel()
            dialogRef?.clear()
            dialogRef = null
            dialogShowing.set(false)
            resetTimestamps()
            val disposed = onDispose()
            // Status resets to NONE only when the subclass confirms disposal; otherwise the
            // previous state remains.
            if (disposed) status = AdState.NONE
            disposed
        } catch (e: Exception) {
            logError("Error during disposal", e)
            false
        }
    }

    companion object

}
