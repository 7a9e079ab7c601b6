package com.telsalor.apptool.base

import android.content.ComponentCallbacks2
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.Window
import android.view.inputmethod.InputMethodManager
import androidx.annotation.CallSuper
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.os.ConfigurationCompat
import androidx.core.view.WindowCompat
import androidx.viewbinding.ViewBinding
import ads.AdsManager
import com.halotel.superapp.R
import com.telsalor.apptool.BaseAdsApp
import com.telsalor.apptool.utils.AppPreferences
import com.telsalor.apptool.utils.DebugLog
import com.telsalor.apptool.utils.LocaleContextWrapper
import com.telsalor.apptool.utils.logConfiguration
import com.telsalor.apptool.utils.logIntent
import network.NetworkListener
import network.NetworkStateListener
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Base class for all activities
 */
abstract class BaseActivity<VB : ViewBinding> : AppCompatActivity(), NetworkListener , NetworkStateListener {

    /**
     * Set at the very start of onCreate, before super.onCreate, so logCreateTime reports the whole
     * creation including layout inflation.
     */
    private var startTimeMillis: Long = 0L

    /**
     * Lazy so the reflective class-name lookup runs only if pageName is read; subclasses
     * overriding pageName never trigger it.
     */
    private val canonicalNameLazy = lazy { canonicalNameOf(this) }
    private val resumed = AtomicBoolean(false)

    private var uiMode = 0

    /**
     * Inflated on first access; onCreate touches it in setContentView, so reading it before
     * onCreate inflates against a context whose locale wrapping is already done in
     * attachBaseContext.
     */
    val binding: VB by bindingLazy()

    private fun canonicalNameOf(activity: BaseActivity<VB>) = activity::class.java.canonicalName

    private fun bindingLazy() = lazy { createBindingOf(this) }

    private fun registerAdCallbacks() {
        // Removing before adding keeps the listener registered once even if onCreate runs again on
        // the same instance.
        BaseAdsApp.requireInstance().adManager.removeListener(this)
        BaseAdsApp.requireInstance().adManager.addListener(this)
    }

    private fun createBindingOf(activity: BaseActivity<VB>) = activity.createViewBinding()

    // Language of the system locale, or "en" when none is available
    private val systemLanguage: String
        get() {
            // The system resources are read, not this activity's, so the result ignores the locale
            // applied in attachBaseContext.
            if (ConfigurationCompat.getLocales(Resources.getSystem().configuration).get(0) != null) {
                val locale = ConfigurationCompat.getLocales(Resources.getSystem().configuration).get(0)!!
                return locale.language
            }
            return "en"
        }

    // Provide your ViewBinding creation (e.g. ActivitySplashBinding::inflate, MainActivityBinding::inflate, etc.)
    protected abstract fun createViewBinding(): VB

    @get:Suppress("MemberVisibilityCanBePrivate")
    open val pageName: String by canonicalNameLazy

    // Cache the app language at create time so onResume can detect changes
    private val languageAtCreate: String = AppPreferences.getLanguage()

    protected fun applyStatusBarStyle() {
        try {
            val window: Window = window
            // Immersive sticky with hidden navigation: the navigation bar reappears on a swipe and
            // hides again by itself.
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            window.statusBarColor = ContextCompat.getColor(this, R.color.status_bar)
            val insetsController = WindowCompat.getInsetsController(window, window.decorView)
            insetsController?.isAppearanceLightStatusBars =
                true // true = black/dark icons, false = white icons
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Optional hook after window is set
    open fun afterSetContentView() {}

    // Call this when your main UI is ready if you want to measure startup
    protected fun logCreateTime() {
        DebugLog.logMessage(pageName + " onCreate takes ${System.currentTimeMillis() - startTimeMillis} ms")
    }

    /**
     * Runs before onCreate; the locale must be applied here because resources resolved later use
     * this context.
     */
    override fun attachBaseContext(newBase: Context) {
        // Get saved language or fallback to system language
        var lang = BaseAdsApp.requireInstance().region
        // An empty or "default" region falls back to the system language, which is then stored so
        // later activities skip this branch.
        if (TextUtils.isEmpty(lang) || lang == "default"){
            lang = systemLanguage
            BaseAdsApp.requireInstance().region = lang
        }
        val locale = Locale(lang)
        val context = LocaleContextWrapper.wrapWithLocale(newBase, locale)
        super.attachBaseContext(context)
    }

    override fun finish() {
        super.finish()
        setTransitionOnFinnish()
    }

    open fun setTransitionOnFinnish() {
    }

    /**
     * Hides the keyboard (soft input method) associated with the given [view].
     *
     * @param view The [View] from which the window token is obtained to identify the focused window.
     */
    fun hideKeyboard(view: View) {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * Shows the keyboard (soft input method) targeted at the given [view].
     *
     * This function can be used when you need to programmatically show the keyboard,
     * for example, when focusing on an input field after a certain action.
     *
     * @param view The [View] to focus on, which will receive the input from the keyboard.
     */
    fun showKeyboard(view: View) {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    /**
     * Override this method to handle intents when the activity is created.
     *
     * This method is called in onCreate and onNewIntent.
     *
     * @param intent The intent being processed.
     * @param isCreate True if this is called during activity creation, false otherwise (for new intents).
     */
    open fun initData(intent: Intent?, isCreate: Boolean) {
        intent.logIntent("$pageName isCreate $isCreate")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        data.logIntent(pageName)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        newConfig.logConfiguration()
        // Only the night bits are compared, so other uiMode changes never cause a recreate.
        val currentNightMode = newConfig.uiMode and Configuration.UI_MODE_NIGHT_MASK
        // Recreate only on an actual switch to NO or YES; UNDEFINED leaves the activity as is.
        // uiMode is updated first so the repeated callback is ignored.
        if (uiMode != currentNightMode && Configuration.UI_MODE_NIGHT_NO == currentNightMode) {
            uiMode = currentNightMode
            DebugLog.logWithTag(pageName, "UI_MODE_NIGHT_NO")
            recreate()
        } else if (uiMode != currentNightMode && Configuration.UI_MODE_NIGHT_YES == currentNightMode) {
            uiMode = currentNightMode
            DebugLog.logWithTag(pageName, "UI_MODE_NIGHT_YES")
            recreate()
        } else {
            DebugLog.logWithTag(pageName, "UI_MODE OTHER")
        }
    }

    @CallSuper
    override fun onCreate(savedInstanceState: Bundle?) {
        startTimeMillis = System.currentTimeMillis()
        super.onCreate(savedInstanceState)
        DebugLog.logDebug("$pageName onCreate")
        // Must run before setContentView: it records the starting night mode that
        // onConfigurationChanged compares against.
        setTheme()
        setContentView(binding.root)
        afterSetContentView()

        // resumed is set here too, not only in onResume, so it is true from creation.
        AdsManager.resumeAds()
        resumed.set(true)
        initData(intent, isCreate = true)
        registerAdCallbacks()
        setTransitionOnCreate()
    }

    override fun onDestroy() {
        // The ad listener is removed before super.onDestroy so no callback reaches a destroyed
        // activity.
        resumed.set(false)
        DebugLog.logDebug("$pageName onDestroy")
        BaseAdsApp.requireInstance().adManager.removeListener(this)

        super.onDestroy()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        DebugLog.logDebug("$pageName onLowMemory")
    }

    @CallSuper
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        initData(intent, isCreate = false)
    }

    @CallSuper
    override fun onPause() {
        resumed.set(false)
        DebugLog.logDebug("$pageName onPause")
        super.onPause()
    }

    override fun onRestart() {
        super.onRestart()
        DebugLog.logDebug("$pageName onRestart")
        intent.logIntent("$pageName onRestart")
    }

    @CallSuper
    override fun onResume() {
        super.onResume()
        resumed.set(true)
        AdsManager.resumeAds()
        DebugLog.logDebug("$pageName onResume")
        // If the saved language changed while this activity was in the background, recreate so
        // attachBaseContext applies it.
        if (languageAtCreate != AppPreferences.getLanguage()) {
            recreate()
        }

    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        // Only at background level or higher, where the process is a candidate for being killed.
        if (level >= ComponentCallbacks2.TRIM_MEMORY_BACKGROUND) {
            System.gc() // Hint GC, not guaranteed
        }
    }

    override fun onUserLeaveHint() {
        super.onUserLeaveHint()
        DebugLog.logDebug("$pageName onUserLeaveHint")
        // The user is leaving, so the activity counts as not resumed even before onPause runs.
        resumed.set(false)
    }

    override fun onNetworkStateChanged(isConnected: Boolean) {
        DebugLog.logDebug("$pageName onNetworkStateChanged $isConnected")
    }

    override fun recreate() {
        super.recreate()
        DebugLog.logDebug("$pageName recreate")
    }

    /**
     * Here you should calling function when create activity
     */
    @CallSuper
    open fun setTheme() {
        // Keeps only the night bits, e.g. NIGHT_YES (0x20), for later comparison in
        // onConfigurationChanged.
        uiMode = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        DebugLog.logVerbose("$pageName setTheme currentUiModel: $uiMode")
        if (Configuration.UI_MODE_NIGHT_NO == uiMode) {
            DebugLog.logWithTag(pageName, "currentUiModel UI_MODE_NIGHT_NO")
        } else if (Configuration.UI_MODE_NIGHT_YES == uiMode) {
            DebugLog.logWithTag(pageName, "currentUiModel UI_MODE_NIGHT_YES")
        } else {
            DebugLog.logWithTag(pageName, "currentUiModel UI_MODE OTHER")
        }
        applyStatusBarStyle()
    }

    open fun setTransitionOnCreate() {

        logCreateTime()
    }

}
