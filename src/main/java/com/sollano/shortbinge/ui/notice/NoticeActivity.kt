/*
 * Receives a notice as a JSON string in the intent extra "_key_data_push", parses it into a
 * NoticeModel held by FloatingViewController, acts on its type, then finishes itself. onCreate and
 * onNewIntent both call initData and then handlePushData, and the pending notice in
 * FloatingViewController is the state that links them; the handling paths set it back to null once
 * they have acted. When fewer than two activities are tracked, the launch intent is started first
 * and the action is deferred, then run against whichever activity is on top. The activity also
 * follows the system night mode: it sets the status bar icon contrast and recreates itself on a
 * day/night switch.
 */
package com.sollano.shortbinge.ui.notice

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.IntentUtils
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.TimeUtils
import com.sollano.shortbinge.data.model.NoticeModel
import com.sollano.shortbinge.ui.base.AloneFragmentActivity
import app.util.AppHelper
import app.util.AppKeys
import app.util.AppLog
import floating.FloatingViewController
import app.webview.WebViewFragment

class NoticeActivity : AppCompatActivity() {
    /**
     * Holds only the night-mode bits of the configuration; it stays -1 until setTheme reads the
     * real value in onCreate.
     */
    private var uiMode = -1
    /**
     * Keeps the raw JSON so that type four can forward it unchanged on the launch intent.
     */
    private var pushData = ""

    private val tag: String by lazy { canonicalClassName }

    private val canonicalClassName: String
        get() = this.javaClass.canonicalName

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Only a switch to exactly UI_MODE_NIGHT_NO (0x10) or UI_MODE_NIGHT_YES (0x20) recreates
        // the activity; a change to UI_MODE_NIGHT_UNDEFINED (0) only logs.
        val uiModeTemp = newConfig.uiMode and Configuration.UI_MODE_NIGHT_MASK
        if (uiMode != uiModeTemp && Configuration.UI_MODE_NIGHT_NO == uiModeTemp) {
            uiMode = uiModeTemp
            tag.e("UI_MODE_NIGHT_NO $uiMode")
            // recreate runs onCreate again, which rereads the same intent and handles the notice
            // again.
            recreate()
        } else if (uiMode != uiModeTemp && Configuration.UI_MODE_NIGHT_YES == uiModeTemp) {
            uiMode = uiModeTemp
            tag.e("UI_MODE_NIGHT_YES $uiMode")
            recreate()
        } else {
            tag.e("UI_MODE OTHER $uiMode")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        tag.e()
        setTheme()
        // Parsing runs first, so the null check below sees only this intent's notice; if parsing
        // throws, the model stays null and the activity simply finishes.
        initData(intent, false)
        if (null == FloatingViewController.getNoticeModel()) {
            finishSafely()
        } else {
            TimeUtils.getNowString()
            handlePushData()
        }
    }

    private fun finishSafely() {
        // Any exception thrown by finish is caught and only printed, so the callers go on
        // normally.
        try {
            finish()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        tag.e()
        // The isNewIntent flag only changes the log text; the handling path is the same as in
        // onCreate.
        initData(intent, true)
        if (null == FloatingViewController.getNoticeModel()) {
            finishSafely()
        } else {
            TimeUtils.getNowString()
            handlePushData()
        }
    }

    private fun initData(intent: Intent?, isNewIntent: Boolean) {
        pushData = ""
        // Resetting before parsing means a failed parse leaves no stale notice from an earlier
        // intent.
        FloatingViewController.setNoticeModel(null)
        try {
            pushData = intent?.getStringExtra("_key_data_push") ?: ""
            FloatingViewController.setNoticeModel(GsonUtils.getGson().fromJson(pushData,NoticeModel::class.java))
            tag.e("Init dataPush is successfully isNewIntent: $isNewIntent")
        } catch (e: Exception) {
            tag.e("Init dataPush is failure isNewIntent: $isNewIntent")
            e.printStackTrace()
        }
    }

    fun setTheme() {
        uiMode = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        if (Configuration.UI_MODE_NIGHT_NO == uiMode) {
            tag.e("setTheme currentUiModel UI_MODE_NIGHT_NO $uiMode")
            // Light status bar mode (dark icons) is used for day and turned off for night; any
            // other mode leaves the bar as it is.
            BarUtils.setStatusBarLightMode(this, true)
        } else if (Configuration.UI_MODE_NIGHT_YES == uiMode) {
            tag.e("setTheme currentUiModel UI_MODE_NIGHT_YES $uiMode")
            BarUtils.setStatusBarLightMode(this, false)
        } else {
            tag.e("setTheme currentUiModel UI_MODE OTHER $uiMode")
        }
    }

    private fun handlePushData() {
        val activityList = ActivityUtils.getActivityList()
        // An empty activity list is treated as a cold start: the notice is dropped and nothing is
        // opened.
        if (CollectionUtils.isNotEmpty(activityList)) {
            val pushType = FloatingViewController.getNoticeModel()?.type?:""
            val url = FloatingViewController.getNoticeModel()?.url?:""
            val deepLink = FloatingViewController.getNoticeModel()?.deepLink?:""
            // The notice is captured by reference. Each delayed task compares it by identity with
            // the current model, so if a newer notice arrives through onNewIntent, or the model is
            // cleared, the stale task does nothing.
            val notice = FloatingViewController.getNoticeModel()
            // Fewer than two activities means the app has no screen of its own up yet. Start the
            // launch intent first, then act on the notice after AppKeys.instance.delayMs on whatever
            // activity is on top.
            if (activityList.size < 2) {
                val launchAppIntent = IntentUtils.getLaunchAppIntent(packageName)
                if (pushType == AppKeys.instance.zero) {
                    startAppIntent(launchAppIntent)
                } else if (pushType == AppKeys.instance.one) {
                    // The task is queued before the launch intent is started. Because it runs only
                    // after the delay, the opened page lands on the screen the launch intent
                    // brought up.
                    ThreadUtils.runOnUiThreadDelayed({ if (notice === FloatingViewController.getNoticeModel()) openFragmentOnTop(this@NoticeActivity, url) }, AppKeys.instance.delayMs)
                    if (null != launchAppIntent) {
                        ActivityUtils.startActivity(launchAppIntent)
                    }
                } else if (pushType == AppKeys.instance.two) {
                    ThreadUtils.runOnUiThreadDelayed({ if (notice === FloatingViewController.getNoticeModel()) openBrowserOnTop(this@NoticeActivity, url) }, AppKeys.instance.delayMs)
                    if (null != launchAppIntent) {
                        ActivityUtils.startActivity(launchAppIntent)
                    }
                } else if (pushType == AppKeys.instance.three) {
                    ThreadUtils.runOnUiThreadDelayed({ if (notice === FloatingViewController.getNoticeModel()) openFacebookOnTop(this@NoticeActivity, url) }, AppKeys.instance.delayMs)
                    if (null != launchAppIntent) {
                        ActivityUtils.startActivity(launchAppIntent)
                    }
                } else if (pushType == AppKeys.instance.four) {
                    ThreadUtils.runOnUiThreadDelayed({ if (notice === FloatingViewController.getNoticeModel()) clearOnTop(this@NoticeActivity) }, AppKeys.instance.delayMs)
                    if (null != launchAppIntent) {
                        try {
                            // Type four forwards the click flag and the raw JSON to the launch
                            // intent. If adding the extras fails, the app is still started.
                            launchAppIntent.putExtra(AppKeys.instance.clickPushKey, true)
                            launchAppIntent.putExtra("_key_data_push", pushData)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        ActivityUtils.startActivity(launchAppIntent)
                    }
                } else {
                    // Any other type, including the empty string produced by a null type, starts
                    // the app and clears the notice.
                    fallbackStart(launchAppIntent)
                }
            } else {
                // App screens are already present, so each action runs at once with this activity
                // as its context.
                if (pushType == AppKeys.instance.zero) {
                    startAppIntent(IntentUtils.getLaunchAppIntent(packageName))
                } else if (pushType == AppKeys.instance.one) {
                    openAloneFragment(this@NoticeActivity, url)
                } else if (pushType == AppKeys.instance.two) {
                    openBrowser(this@NoticeActivity, url)
                } else if (pushType == AppKeys.instance.three) {
                    openFacebook(this@NoticeActivity, url)
                } else if (pushType == AppKeys.instance.four) {
                    clearPendingNotice(this@NoticeActivity)
                } else {
                    // With a null intent, fallbackStart starts nothing and only clears the notice.
                    fallbackStart(null)
                }
            }
        } else {
            tag.e("Detected that the source of the open is cold start.")
            FloatingViewController.setNoticeModel(null)
        }
        // Every path ends here. The delayed tasks still hold this activity, but they only call its
        // private helpers, and those use the top activity as the context.
        finishSafely()
    }

    private fun startAppIntent(intent: Intent?) {
        if (null != intent) {
            ActivityUtils.startActivity(intent)
        }
        TimeUtils.getNowString()
        // Clearing after the start marks the notice as handled, so no deferred task acts on it.
        FloatingViewController.setNoticeModel(null)
    }

    private fun openBrowser(context: Context, url: String) {
        // The notice is cleared even if nothing could be opened.
        AppHelper.openInChrome(context, url)
        TimeUtils.getNowString()
        FloatingViewController.setNoticeModel(null)
    }

    private fun openFacebook(context: Context, url: String) {
        val launchFacebookIntent = facebookIntent(context, url)
        if (null != launchFacebookIntent) {
            ActivityUtils.startActivity(launchFacebookIntent)
        }
        TimeUtils.getNowString()
        FloatingViewController.setNoticeModel(null)
    }

    private fun clearPendingNotice(context: Context) {
        FloatingViewController.setNoticeModel(null)
    }

    private fun fallbackStart(intent: Intent?) {
        tag.e("Fallback anything is start")
        if (null != intent) {
            ActivityUtils.startActivity(intent)
        }
        FloatingViewController.setNoticeModel(null)
    }

    /**
     * Opens WebViewFragment inside AloneFragmentActivity, with the URL passed under
     * AppKeys.urlKey.
     */
    private fun openAloneFragment(context: Context, url: String?) {
        val bundle = Bundle()
        bundle.putString(AppKeys.urlKey, url)
        AloneFragmentActivity.launcher(context).withArguments(bundle).launch(WebViewFragment::class.java, true)
        FloatingViewController.setNoticeModel(null)
    }

    private fun openFragmentOnTop(activity: NoticeActivity, url: String?) {
        // Repeats the non-null check, because the model may have been cleared between the identity
        // check and this call. The context is whatever activity is on top when the task runs.
        if (null != FloatingViewController.getNoticeModel()) {
            val topActivity = ActivityUtils.getTopActivity()
            activity.openAloneFragment(topActivity, url)
        }
    }

    private fun openBrowserOnTop(activity: NoticeActivity, url: String) {
        if (null != FloatingViewController.getNoticeModel()) {
            val topActivity = ActivityUtils.getTopActivity()
            activity.openBrowser(topActivity, url)
        }
    }

    private fun openFacebookOnTop(activity: NoticeActivity, url: String) {
        if (null != FloatingViewController.getNoticeModel()) {
            val topActivity = ActivityUtils.getTopActivity()
            activity.openFacebook(topActivity, url)
        }
    }

    private fun clearOnTop(activity: NoticeActivity) {
        if (null != FloatingViewController.getNoticeModel()) {
            val topActivity = ActivityUtils.getTopActivity()
            activity.clearPendingNotice(topActivity)
        }
    }

    /** Logs under this tag (the screen's class name). */
    private fun String.e(message: String = "") {
        AppLog.error(this, message)
    }

    /** Opens the page in the Facebook app when it is installed, else in a browser. */
    private fun facebookIntent(context: Context, url: String): Intent? {
        // An empty URL gives null, so openFacebook starts nothing but still clears the notice.
        if (url.isEmpty()) return null
        val installed = AppUtils.isAppInstalled("com.facebook.katana")
        val uri = if (installed) Uri.parse("fb://facewebmodal/f?href=" + Uri.encode(url)) else Uri.parse(url)
        // NEW_TASK lets the intent start from a context that is not an activity.
        return Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
}
