/*
 * Provides top-level helpers that open screens, system settings, store pages and offer dialogs
 * from an activity. Most of them first check that the activity is present and alive, and they
 * print the stack trace when a start fails. openMovieDetail either starts the detail screen
 * directly or, when remote config enables movie ads, hands the launch to an interstitial callback.
 * That callback shows loading on release and starts the screen once the ad closes. The two dialog
 * helpers pick the first matching package from the list and return whether a dialog was shown. The
 * AppUtils2 object forwards to these functions, sometimes under extra alias names.
 */
package app.util

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import androidx.annotation.ColorRes
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import app.ads3.AdStateManager
import app.ads3.InterstitialAdCallback
import history.WatchHistoryFragment
import app.ui.dialog.LimitedOfferDialog
import app.ui.dialog.LimitedOfferDialog2
import app.webview.WebViewFragment
import com.blankj.utilcode.util.ActivityUtils
import com.halotel.superapp.R
import com.sollano.halo.detail.MovieDetailActivity
import com.sollano.shortbinge.App
import com.sollano.shortbinge.business.RemoteConfigHelper
import com.sollano.shortbinge.business.UserSession
import com.sollano.shortbinge.data.model.BaseModel
import com.sollano.shortbinge.data.model.PackageModel
import com.sollano.shortbinge.interfaces.listener.DialogLimitedOfferInAppListener
import com.sollano.shortbinge.ui.MainActivity
import com.sollano.shortbinge.ui.base.AloneFragmentActivity
import com.sollano.shortbinge.ui.base.BaseActivity
import com.sollano.shortbinge.ui.player.detail.PlayerDetailActivity
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity

/**
 * When statusBarIcon is true, a white or transparent colorId also turns on the light-status-bar
 * flag, and any nonzero colorId is then resolved and applied as the bar color. When it is false,
 * the bar becomes transparent and the same flag is set.
 */
fun setStatusBar(
    activity: FragmentActivity?,
    statusBarIcon: Boolean,
    @ColorRes colorId: Int
) {
    if(activity == null) return
    val version = Build.VERSION.SDK_INT
    activity.window.let { window ->
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        if (statusBarIcon) {
            // Light status bar colors need dark status bar icons
            when (colorId) {
                android.R.color.white, android.R.color.transparent, R.color.transparent, R.color.white -> {
                    // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23 (M), and assigning
                    // with = replaces any other systemUiVisibility flags on the decor view.
                    if (version >= Build.VERSION_CODES.M) {
                        window.decorView.systemUiVisibility =
                            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    }
                }
            }
            // 0 is not a valid resource id, so the bar color is left as it was. An id that fails
            // to resolve only prints its exception.
            if(colorId != 0) {
                try {
                    window.statusBarColor =
                        ContextCompat.getColor(activity.applicationContext, colorId)
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
        } else {
            if (version >= Build.VERSION_CODES.M) {
                window.decorView.systemUiVisibility =
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            }
            window.statusBarColor = Color.TRANSPARENT
        }
    }
}

/**
 * Builds a non-cancelable dialog around layout_progress but does not show it. The transparent
 * window background leaves only the inflated layout visible.
 */
fun Activity.createLoadingDialog(): AlertDialog {
    val builder = AlertDialog.Builder(this)
    val inflater =
        getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    // The layout is inflated with a null parent, so layout params declared on the XML root are not
    // applied.
    val dialogView = inflater.inflate(R.layout.layout_progress, null)
    builder.setView(dialogView)
    val dialog = builder.create()
    dialog.window?.let { window ->
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }
    dialog.setCancelable(false)
    return dialog
}

fun openNotificationSettings(activity: FragmentActivity?) {
    if(activity != null && ActivityUtils.isActivityAlive(activity)) {
        try {
            val intent = Intent()
            // From API 26 (O), the app's own notification settings page is opened. Older versions
            // get the general app details page, addressed by a package: URI.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, "com.halotel.superapp")
            } else {
                intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                intent.addCategory(Intent.CATEGORY_DEFAULT)
                intent.data =
                    Uri.parse("package:com.halotel.superapp")
            }
            activity.startActivity(intent)
        }catch (ex:Exception){
            ex.printStackTrace()
        }
    }
}
fun openMovieDetail(activity: Activity?, model:BaseModel?){
    if(ActivityUtils.isActivityAlive(activity) && model != null){
        if(RemoteConfigHelper.getInstance().isMovieAdsEnabled()){
            // Captured before the ad starts, so release and onAdClosed both act on the activity
            // that was on top at call time, not on the activity passed in.
            val topAct = ActivityUtils.getTopActivity()
            val adUnit = RemoteConfigHelper.getInstance().movieInterstitialAdUnitId
            AdStateManager.getInstance().showInterstitialFor(adUnit, object : InterstitialAdCallback {
                override fun onAdLoaded() {
                }

                override fun onAdFailedToLoad() {
                }

                override fun onAdShown() {
                }

                override fun onAdHidden() {
                }

                // Hides the loading shown by release, using the call that matches the top
                // activity's base class; other activity types get no hide call. The detail screen
                // is then started from topAct.
                override fun onAdClosed() {
                    when (topAct) {
                        is BaseActivity<*, *> -> {
                            topAct.hideLoading()
                        }

                        is BaseSlidingFragmentActivity -> {
                            topAct.dismissLoadingDialog()
                        }
                    }
                    val intent = Intent(topAct, MovieDetailActivity::class.java)
                    // Both launch paths put the model under _key_data and use the same flags, so
                    // the detail screen receives it the same way with or without the ad.
                    intent.putExtra("_key_data", model)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    try {
                        topAct.startActivity(intent)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                override fun release() {
                    // Shows loading while the ad runs, through the method of whichever base class
                    // the top activity has; onAdClosed later hides it the same way.
                    when (topAct) {
                        is BaseActivity<*, *> -> {
                            topAct.showLoading(10000L)
                        }

                        is BaseSlidingFragmentActivity -> {
                            topAct.showLoadingRes("", R.string.loading)
                        }
                    }
                }

                override fun getPlacement(): String {
                   return "MoviePlayer"
                }


            })
        } else {
            val intent = Intent(activity, MovieDetailActivity::class.java)
            intent.putExtra("_key_data", model)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            if (activity != null) {
                try {
                    activity.startActivity(intent)
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
        }
    }
}
fun openPlayerDetail(activity: Activity?, model:BaseModel?
                     ,source:ScreenRoute, isLandscape: Boolean = false
){
    if(ActivityUtils.isActivityAlive(activity) && model != null){
        // Listeners are notified only when the launch comes from MainActivity.
        if(activity is MainActivity) {
            App.getInstance().listenerUtils.notifyOpenDetailPlayer()
        }
        val intent = Intent(activity, PlayerDetailActivity::class.java)
        intent.putExtra("_key_data", model)
        // The route travels as its enum constant name, and isLandscape travels under the index
        // key.
        intent.putExtra(AppKeys.instance.sourceKey, source.name)
        intent.putExtra(AppKeys.instance.indexKey, isLandscape)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        if(activity != null) {
            try {
                activity.startActivity(intent)
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
    }
}

fun openStoreListing(activity: FragmentActivity?) {
    if(activity != null && ActivityUtils.isActivityAlive(activity)) {
        try {
            // The market: URI opens the store app. If no app handles it, the
            // ActivityNotFoundException branch opens the https store page instead.
            val uri = Uri.parse("market://details?id=" + "com.halotel.superapp")
            activity.startActivity(
                Intent(Intent.ACTION_VIEW, uri)
            )
        } catch (ex: ActivityNotFoundException) {
            try {
                val uri = Uri.parse("https://play.google.com/store/apps/details?id=" + "com.halotel.superapp")
                activity.startActivity(
                    Intent(Intent.ACTION_VIEW, uri)
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }
}

fun openFragmentScreen(activity: Activity?){
    if(activity != null && ActivityUtils.isActivityAlive(activity)){
        var bundle = Bundle()
        bundle.putBoolean(AppKeys.instance.titleKey, true)
        // Opens WatchHistoryFragment in AloneFragmentActivity with titleKey set to true in its
        // arguments.
        AloneFragmentActivity.from(activity).withArgs(bundle).start(
            WatchHistoryFragment::class.java,
            false
        )
    }
}

fun openFragmentWithArgs(
    activity: Activity?,
    url: String?,
    title: String?
) {
    // A null or empty url opens nothing.
    if(ActivityUtils.isActivityAlive(activity) && !TextUtils.isEmpty(url)) {
        val bundle = Bundle()
        bundle.putString(AppKeys.instance.urlKey, url)
        bundle.putString(AppKeys.instance.titleKey, title)
        AloneFragmentActivity.from(activity!!).withArgs(bundle).start(
            WebViewFragment::class.java
        )
    }
}

fun openStoreThen(activity: Activity?, postAction:(()->Unit)?) {
    if(!ActivityUtils.isActivityAlive(activity)) {
        return
    }
    activity?.startActivity(
        Intent(
            Intent.ACTION_VIEW,
            Uri.parse("market://details?id=com.halotel.superapp")
        )
    )
    // postAction runs as soon as startActivity returns, not after the user comes back from the
    // store.
    postAction?.invoke()
}

fun showInAppPackageDialog(
    activity: FragmentActivity?, pkList: ArrayList<PackageModel>?,
    listener: DialogLimitedOfferInAppListener?
) : Boolean {
    if(activity == null || !ActivityUtils.isActivityAlive(activity)
        || pkList == null) return false
    // Only the first in-app package is offered. For example, [subscription, in-app A, in-app B]
    // shows A. With no in-app item, a null list or a dead activity, the function returns false and
    // shows nothing.
    var model: PackageModel? = null
    for (item in pkList){
        if(item.isInApp()){
            model = item
            break
        }
    }
    if(model != null){
        val dialog = LimitedOfferDialog.newInstance(model)
        dialog.listener = listener
        // The activity's canonical class name serves as the fragment tag.
        dialog.show(activity.supportFragmentManager, activity.javaClass.canonicalName)
        return true
    }
    return  false
}

fun showSubscriptionDialog(
    activity: FragmentActivity?, pkList: ArrayList<PackageModel>?,
    listener: DialogLimitedOfferInAppListener?,
    screenId: String?
) : Boolean {
    if(activity == null || !ActivityUtils.isActivityAlive(activity)
        || pkList == null) return false
    // Any exception while choosing or showing the subscription counts as not shown, and the
    // function returns false.
    try {
        var model: PackageModel? = null
        for (item in pkList){
            if(item.isSub()){
                model = item
                break
            }
        }
        if(model != null){
            // The offer is skipped, returning false, when the user session already holds that
            // product id.
            if(UserSession.getInstance().hasProduct(model.productId)){
                return false
            }
            val dialog = LimitedOfferDialog2.newInstance(model, screenId)
            dialog.listener = listener
            dialog.show(activity.supportFragmentManager, activity.javaClass.canonicalName)
            return true
        }
        return  false
    } catch (e: Exception){
        e.printStackTrace()
    }
    return false
}

/** Callers name the helpers above through AppUtils2; each member hands on to one of them. */
object AppUtils2 {
    fun openNotificationSettings(activity: FragmentActivity?) = app.util.openNotificationSettings(activity)
    fun openMovieDetail(activity: Activity?, model: BaseModel?) = app.util.openMovieDetail(activity, model)
    /**
     * openMovieInfo takes the same path as openMovieDetail, ads gate included.
     */
    fun openMovieInfo(activity: Activity?, model: BaseModel?) = app.util.openMovieDetail(activity, model)
    fun openPlayerDetail(activity: Activity?, model: BaseModel?, source: ScreenRoute, isLandscape: Boolean = false) =
        app.util.openPlayerDetail(activity, model, source, isLandscape)
    /**
     * openMovie and playMovie open the player with isLandscape left false.
     */
    fun openMovie(activity: Activity?, model: BaseModel?, screen: ScreenRoute) = app.util.openPlayerDetail(activity, model, screen)
    fun playMovie(activity: Activity?, model: BaseModel?, screen: ScreenRoute) = app.util.openPlayerDetail(activity, model, screen)
    fun openMovieDetailByRoute(activity: Activity?, model: BaseModel?, source: ScreenRoute, isLandscape: Boolean) =
        app.util.openPlayerDetail(activity, model, source, isLandscape)
    fun openStoreListing(activity: FragmentActivity?) = app.util.openStoreListing(activity)
    fun openFragmentScreen(activity: Activity?) = app.util.openFragmentScreen(activity)
    /**
     * Opens the same watch history screen as openFragmentScreen.
     */
    fun openContinueWatching(activity: Activity?) = app.util.openFragmentScreen(activity)
    fun openFragmentWithArgs(activity: Activity?, url: String?, title: String?) = app.util.openFragmentWithArgs(activity, url, title)
    fun openStoreThen(activity: Activity?, postAction: (() -> Unit)?) = app.util.openStoreThen(activity, postAction)
    fun showInAppPackageDialog(activity: FragmentActivity?, pkList: ArrayList<PackageModel>?, listener: DialogLimitedOfferInAppListener?) =
        app.util.showInAppPackageDialog(activity, pkList, listener)
    fun showSubscriptionDialog(activity: FragmentActivity?, pkList: ArrayList<PackageModel>?, listener: DialogLimitedOfferInAppListener?, screenId: String?) =
        app.util.showSubscriptionDialog(activity, pkList, listener, screenId)
}
