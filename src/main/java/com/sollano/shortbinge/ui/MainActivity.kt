/*
 * MainActivity hosts a bottom navigation bar over a ViewPager2 that cannot be swiped, builds its
 * tab set from a remote config flag, and routes launch intents (tab index extras, deep links, push
 * payloads) to a tab. On each resume it runs once-per-day resets keyed on SPUtils timestamps, then
 * tries to show at most one home dialog in a fixed order: update, notification permission, event,
 * discount, trending. Update dialogs come from two sources, remote config through
 * showUpdateDialogIfNeeded and backend info through the updateInfo LiveData in handleUpdateApp.
 * Both sources share one updateDialog field and tell its kind apart by tag strings. The nested
 * listener classes clear App flags such as isShowingHomeDialog, which is what lets a later
 * showHomeDialog call proceed. A slide-in remove bar above the navigation bar works with
 * HomeTabFragment's select mode, and EventBus events trigger tab rebuilds and badge refreshes.
 */
package com.sollano.shortbinge.ui

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.text.TextUtils
import android.view.WindowManager
import androidx.activity.OnBackPressedCallback
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.viewpager2.widget.ViewPager2
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.IntentUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.TimeUtils
import com.google.android.material.badge.BadgeDrawable
import com.google.android.material.navigation.NavigationBarView
import com.halotel.superapp.R
import com.sollano.halo.HomeFragment
import com.sollano.shortbinge.App
import com.sollano.shortbinge.business.AdDisplayHelper
import com.sollano.shortbinge.business.AnalyticsTracker
import com.sollano.shortbinge.business.RemoteConfigHelper
import com.sollano.shortbinge.business.TaskRewardManager
import com.sollano.shortbinge.business.TopupOfferManager
import com.sollano.shortbinge.business.UserSession
import com.sollano.shortbinge.data.model.UpdateAppModel
import com.sollano.shortbinge.interfaces.eventBus.BalanceEvent
import com.sollano.shortbinge.interfaces.eventBus.CheckVipInfoEvent
import com.sollano.shortbinge.interfaces.eventBus.RewardEvent
import com.sollano.shortbinge.interfaces.eventBus.UpdateRevisionReviewEvent
import com.sollano.shortbinge.interfaces.listener.DialogLimitedOfferInAppListener
import com.sollano.shortbinge.interfaces.listener.DialogRecommendMovieListener
import com.sollano.shortbinge.ui.base.BaseActivity
import com.sollano.shortbinge.widgets.ActivityFragmentAdapter
import com.jalrolix.mocha.activity.HomeActivity
import com.jalrolix.mocha.app.ApplicationController
import com.jalrolix.mocha.v5.home.fragment.TabHomeFragmentV2
import app.scope.AppScope
import app.database.NoticeDao
import app.database.NoticeSqlStore
import app.binding.ActivityMainBinding
import app.ui.dialog.BaseDialog
import app.ui.dialog.DialogAction
import app.ui.dialog.HomeEventDialog2
import app.ui.dialog.PromptDialog
import app.ui.dialog.TrendingDialog
import app.ui.dialog.UpdateDialog
import app.foryou.ForYouFragment
import app.foryou2.ForYouFragment as ForYouFragmentV2
import home.HomeEntryFragment
import ui.home.HomeTabFragment
import ui.home.AccountViewModel
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import kotlinx.coroutines.launch
import app.valtelix.fragment.MusicHomeFragment
import app.mylist3.MyListTabsFragment
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import profile.ProfileFragment
import app.reward.RewardFragment
import app.image4.DeepLinkRouter
import app.image4.LogUploader
import app.util.AppHelper
import app.util.AppKeys
import app.util.AppLog
import app.util.AppUtils2
import app.util.IntentBundleUtils
import app.util.show
import app.util.slideIn
import app.util.slideOut

/**
 * The generic parameters fix the types behind binding and viewModel; initData, initView, setTheme
 * and createBinding are the overrides BaseActivity expects.
 */
class MainActivity : BaseActivity<ActivityMainBinding, AccountViewModel>() {
    /**
     * True while the remove bar is slid in. The back callback checks it first, so back collapses
     * the bar instead of switching tabs or finishing.
     */
    private var isRemoveLayoutShown = false

    /**
     * Copy of App.isRevisionReviewEnabled taken at the last tab build. onEvent compares it with
     * the live value to decide whether the tabs must be rebuilt.
     */
    private var isAppReview = false

    /**
     * Set by the revision-review event and consumed once in onResume. setupTabs also clears it, so
     * a rebuild done directly in onEvent is not repeated on resume.
     */
    private var needsTabReload = false

    /**
     * The one update dialog on screen, from either source. Its tag tells which kind it is, and
     * showUpdateDialog always dismisses the previous one before replacing it.
     */
    private var updateDialog: UpdateDialog? = null

    /**
     * Created on first use and bound to the pager in setupNavigation. setupTabs replaces its
     * fragment list.
     */
    private val tabAdapter: ActivityFragmentAdapter by lazy {
        ActivityFragmentAdapter(this)
    }

    /**
     * Last pager position handled by onPageSelected, with -1 meaning none. It is reset to -1 in
     * setupTabs so the first selection after a rebuild always runs its tab side effects. Back
     * press also reads it.
     */
    private var currentTab = -1

    /**
     * Lets code outside the activity ask whether the remove bar is open.
     */
    fun isRemoveLayoutShownNow(): Boolean {
        return isRemoveLayoutShown
    }

    /**
     * Used by back press. It hides the bar and calls prepareSelectLayout on the current
     * HomeTabFragment, whereas hideRemoveLayout calls closeSelectLayout instead.
     */
    private fun collapseRemoveLayout() {
        isRemoveLayoutShown = false
        val homeTabFragment: HomeTabFragment? = currentTabFragment
        if (homeTabFragment != null) {
            homeTabFragment.prepareSelectLayout()
        }
        // Slides down by the navigation bar's height, the same offset showRemoveLayout starts
        // from.
        binding.layoutRemove.slideOut(binding.navView.height)
    }

    /**
     * Runs on every resume. Each block compares a stored timestamp with TimeUtils.isToday and acts
     * only when the stamp is not from today, so the first resume of a new day resets counters or
     * refetches data. A key that was never written also fails the isToday test, so every block
     * runs on first use.
     */
    private fun checkDailyTasks() {
        // Daily reset of the once-per-day home dialog flags and the topup offer flags. The stamp
        // written just below keeps this to the first resume of each day.
        if (!TimeUtils.isToday(SPUtils.getInstance().getLong("PREF_LAST_TIME_CHECK_SHOW_DIALOG_HOME"))) {
            App.getInstance().hasShownUpdateDialog = false
            App.getInstance().hasShownNotificationDialog = false
            App.getInstance().hasShownEventDialog = false
            App.getInstance().hasShownDiscountDialog = false
            App.getInstance().hasShownTrendingDialog = false
            SPUtils.getInstance().put("PREF_LAST_TIME_CHECK_SHOW_DIALOG_HOME", System.currentTimeMillis())
            TopupOfferManager.getInstance().apply {
                isSubscriptionActive = false
                isDiscountFlagHome = false
                isDiscountPending = false
                isLimitedOfferPending = false
            }
        }

        // Unlike the has-shown flags, these need-flags are recomputed on every resume, so
        // showHomeDialog works from current remote config and permission state.
        val app = App.getInstance()
        app.needShowUpdateDialog = RemoteConfigHelper.getInstance().hasNewerRevision()
        app.needShowNotificationDialog = AppHelper.needsNotificationPermission(this)
        app.needShowEventDialog = RemoteConfigHelper.getInstance().isAnyEventEnabled

        // When the last watch was on an earlier day, the in-memory total goes to zero and both the
        // stored total and its timestamp are removed.
        if (!TimeUtils.isToday(SPUtils.getInstance("user").getLong("PREF_LAST_TIME_WATCH_VIDEO"))) {
            UserSession.getInstance().totalWatchTime = 0L
            SPUtils.getInstance("user").apply {
                remove("PREF_TOTAL_TIME_WATCH_VIDEO")
                remove("PREF_LAST_TIME_WATCH_VIDEO")
            }
        }
        // Fetches the push token with its flag set to true and logs the main screen event when the
        // device registration stamp is not from today.
        if (!TimeUtils.isToday(SPUtils.getInstance("user").getLong("pref_time_reg_device"))) {
            AppHelper.fetchPushToken(true)
            AnalyticsTracker.getInstance().trackMainScreenOpened()
        }
        // Not gated by date, so a log upload is requested on every resume.
        LogUploader.getInstance().uploadLogs()
        // Remote config is fetched at most once a day by this check. The callback only writes a
        // log line.
        if (!TimeUtils.isToday(SPUtils.getInstance().getLong("pref_last_time_fetch_config"))) {
            App.getInstance().fetchRemoteConfig {
                AppLog.error("fetchFirebaseConfig from " + this@MainActivity.javaClass.canonicalName)
            }
        }
        // A session refresh runs only when a login type is stored. isBalanceLoaded is reset either
        // way, so the balance counts as not loaded.
        if (!TimeUtils.isToday(SPUtils.getInstance("user").getLong("PREF_LAST_TIME_REFRESH_TOKEN"))) {
            val loginType: String = UserSession.getInstance().loginType
            if (!TextUtils.isEmpty(loginType)) {
                App.getInstance().refreshUserSession(loginType)
            }
            UserSession.getInstance().isBalanceLoaded = false
        }
        // Daily update check with true. onResume additionally calls checkUpdate(false) on every
        // resume.
        if (!TimeUtils.isToday(SPUtils.getInstance("user").getLong("PREF_LAST_TIME_GET_UPDATE_APP_INFO"))) {
            viewModel.checkUpdate(true)
        }
        // The trending stamp key includes the user id, so a different user on the same day finds
        // no stamp for today and gets the trending dialog flag reset.
        val trendingKey =
            "PREF_LAST_TIME_SHOW_TRENDING" + UserSession.getInstance().userIdString
        if (!TimeUtils.isToday(
                SPUtils.getInstance().getLong(trendingKey)
            )
        ) {
            App.getInstance().hasShownTrendingDialog = false
        }
    }

    /**
     * Dismisses with state loss allowed, so it can run after the state is saved. Exceptions are
     * printed and swallowed, and the field is cleared in every case, so the next showUpdateDialog
     * starts from an empty slot.
     */
    private fun dismissUpdateDialog() {
        val fragment: UpdateDialog? = this.updateDialog
        if (fragment != null) {
            try {
                fragment.dismissAllowingStateLoss()
            } catch (e: RuntimeException) {
                e.printStackTrace()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            this.updateDialog = null
        }
    }

    /**
     * Remote config path for the update dialog. It returns true only when a dialog was actually
     * put on screen.
     */
    private fun showAppUpdateIfNeeded(): Boolean {
        return showUpdateDialogIfNeeded(
            RemoteConfigHelper.getInstance().updateAppModel
        )
    }

    /**
     * Null when the page at the current pager position is not a HomeTabFragment, so the remove bar
     * helpers do nothing on other tabs.
     */
    private val currentTabFragment: HomeTabFragment?
        get() = tabAdapter.getFragment(binding.viewPagerMain.currentItem) as? HomeTabFragment

    /**
     * Resolves an id to a pager position through the adapter. Ids 0–3 are the menu item ids, and
     * 11–14 are further ids, of which 13 is used by updateMovieBadge. Any other id gives -1, and
     * callers skip navigation on a negative result.
     */
    private fun getTabIndex(navId: Int): Int {
        return when (navId) {
            0 -> tabAdapter.indexOfHomeFragment()
            1 -> tabAdapter.indexOfProfileFragment()
            2 -> tabAdapter.indexOfHaloFragment()
            3 -> tabAdapter.indexOfSearchFragment()
            11 -> tabAdapter.indexOfDetailFragment()
            12 -> tabAdapter.indexOfHistoryOrFavoriteFragment()
            13 -> tabAdapter.indexOfSettingsFragment()
            14 -> tabAdapter.indexOfNewsFragment()
            else -> -1
        }
    }

    /**
     * Rebuilds the menu and the pager pages together so that menu item ids and adapter contents
     * stay in step. It needs the pager to have its adapter already, which setupNavigation sets
     * before calling this. After the rebuild it lands on tab one with inner tab 0.
     */
    private fun setupTabs() {
        AppLog.error("initTab isAppReview = $isAppReview")
        needsTabReload = false
        currentTab = -1
        // With movies enabled there are four menu items (ids 0–3) and four pages. Otherwise id 2
        // and its page are left out, so the music item keeps id 3 while MusicHomeFragment is added
        // third, at position 2.
        if (RemoteConfigHelper.getInstance().isMovieEnabled) {
            binding.navView.apply {
                menu.clear()
                menu.add(0, 0, 0, getString(R.string.title_home))
                    .setIcon(R.drawable.ic_tab_home_new)
                menu.add(0, 1, 0, getString(R.string.title_short))
                    .setIcon(R.drawable.ic_tab_short_new)
                menu.add(0, 2, 0, getString(R.string.title_movie))
                    .setIcon(R.drawable.ic_tab_movie)
                menu.add(0, 3, 0, getString(R.string.title_music))
                    .setIcon(R.drawable.ic_tab_music)
            }
            tabAdapter.apply {
                clearFragments()
                addFragment(HomeEntryFragment())
                addFragment(HomeTabFragment())
                addFragment(HomeFragment())
                addFragment(MusicHomeFragment())
            }
        } else {
            binding.navView.apply {
                menu.clear()
                menu.add(0, 0, 0, getString(R.string.title_home))
                    .setIcon(R.drawable.ic_tab_home_new)
                menu.add(0, 1, 0, getString(R.string.title_short))
                    .setIcon(R.drawable.ic_tab_short_new)
                menu.add(0, 3, 0, getString(R.string.title_music))
                    .setIcon(R.drawable.ic_tab_music)
            }
            tabAdapter.apply {
                clearFragments()
                addFragment(HomeEntryFragment())
                addFragment(HomeTabFragment())
                addFragment(MusicHomeFragment())
            }
        }
        // Tells ViewPager2 that the fragment list was replaced, so the old pages are not kept.
        tabAdapter.notifyDataSetChanged()
        // Forces the navigation bar to lay out and redraw after its menu was cleared and refilled.
        binding.navView.apply {
            clearAnimation()
            requestLayout()
            invalidate()
        }
        openTabOneDefault()
    }

    private fun setupNavigation() {
        binding.navView.apply {
            labelVisibilityMode = NavigationBarView.LABEL_VISIBILITY_LABELED
            itemIconTintList = null
            // Only ids 0–3 are handled; returning false for any other id leaves the selection as
            // it was. Positions come from getTabIndex, so they follow whichever tab set setupTabs
            // built, and the page changes without smooth scrolling.
            setOnItemSelectedListener { item ->
                when (item.itemId) {
                    0, 1, 2, 3 -> {
                        val index = getTabIndex(item.itemId)
                        if (index >= 0) {
                            binding.viewPagerMain.setCurrentItem(index, false)
                        }
                        true
                    }

                    else -> false
                }
            }
        }
        binding.navView.itemIconTintList = null

        binding.viewPagerMain.apply {
            // Keeps up to four pages on each side of the current one alive, which covers every tab
            // in either tab set.
            offscreenPageLimit = 4
            // Swiping is off, so pages change only through the navigation bar or code.
            isUserInputEnabled = false
            adapter = tabAdapter
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    AppLog.error("currentTab = $currentTab - position = $position")
                    // Side effects run only when the position differs from the last handled one.
                    // currentTab is updated after the when either way.
                    if (currentTab != position) {
                        val fragment = tabAdapter.getFragment(position)
                        when {
                            // Selecting this page leaves the screen: exitToHome either starts
                            // HomeActivity or finishes this activity.
                            fragment is HomeEntryFragment -> {
                                App.getInstance()
                                    .setCurrentTab(AppKeys.HomeTab.TabHome)
                                exitToHome()
                            }

                            // Becoming the selected page is one of the two places, with onResume,
                            // that start the home dialog chain.
                            fragment is HomeTabFragment -> {
                                App.getInstance()
                                    .setCurrentTab(AppKeys.HomeTab.TabHome)
                                showHomeDialog()
                            }

                            // Each remaining branch records the matching tab in App and asks the
                            // fragment to resume or refresh. A page of any other type is recorded
                            // as Other.
                            fragment is ForYouFragment -> {
                                App.getInstance()
                                    .setCurrentTab(AppKeys.HomeTab.TabForYou)
                                fragment.resumePlayback()
                            }

                            fragment is ForYouFragmentV2 -> {
                                App.getInstance()
                                    .setCurrentTab(AppKeys.HomeTab.TabForYou)
                                fragment.resumePlayback()
                            }

                            fragment is RewardFragment -> {
                                App.getInstance()
                                    .setCurrentTab(AppKeys.HomeTab.TabReward)
                                fragment.refreshDataIfVisible()
                            }

                            fragment is MyListTabsFragment -> {
                                App.getInstance()
                                    .setCurrentTab(AppKeys.HomeTab.TabMyList)
                                fragment.updateSelectedTab()
                            }

                            fragment is ProfileFragment -> {
                                App.getInstance()
                                    .setCurrentTab(AppKeys.HomeTab.TabProfile)
                            }

                            fragment is HomeFragment -> {
                                App.getInstance()
                                    .setCurrentTab(AppKeys.HomeTab.TabMovie)
                                fragment.loadTabsIfNeeded()
                            }

                            fragment is MusicHomeFragment -> {
                                App.getInstance()
                                    .setCurrentTab(AppKeys.HomeTab.TabMusic)
                                fragment.prepareIfMainTab()
                            }

                            else -> {
                                App.getInstance()
                                    .setCurrentTab(AppKeys.HomeTab.Other)
                            }
                        }
                    }
                    // Recorded even when the position did not change, so the next call compares
                    // against the latest page.
                    currentTab = position
                }
            })
        }

        // Reads the review flag before the first tab build, so onEvent and onResume can later
        // detect a change.
        isAppReview = App.getInstance().isRevisionReviewEnabled
        setupTabs()
    }

    /**
     * Backend counterpart of showUpdateDialogIfNeeded, fed by the updateInfo observer. A forced
     * update is shown unless a forced backend dialog is already up, and it replaces any other
     * update dialog. A normal update is skipped when a normal backend dialog is already up, and it
     * closes a forced backend dialog. It is then shown at most once per day, using a stamp in the
     * user prefs.
     */
    private fun handleUpdateApp(model: UpdateAppModel?) {
        if (model != null && model.isShowUpdate) {
            try {
                if (model.isForceUpdate) {
                    if (forceBackendUpdateTag == updateDialog?.tag) {
                        return
                    }
                    showUpdateDialog(model, forceBackendUpdateTag)
                    AnalyticsTracker.getInstance().trackForceUpdateDialog()
                    return
                }
                if (backendUpdateTag == updateDialog?.tag) {
                    return
                }
                if (forceBackendUpdateTag == updateDialog?.tag) {
                    dismissUpdateDialog()
                }
                // Example: if the backend dialog was shown at 09:00 today, a second notice at
                // 15:00 shows nothing, and the first notice tomorrow shows it again.
                if (!TimeUtils.isToday(SPUtils.getInstance("user").getLong("PREF_KEY_LAST_TIME_SHOW_UPDATE_BACKEND", 0))) {
                    showUpdateDialog(model, backendUpdateTag)
                    SPUtils.getInstance("user").put("PREF_KEY_LAST_TIME_SHOW_UPDATE_BACKEND", System.currentTimeMillis())
                    AnalyticsTracker.getInstance().trackUpdateDialog()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Returns true only when a dialog was put on screen, which lets showHomeDialog stop its chain.
     * The forced branch has no daily limit but still writes the shared stamp. So after a forced
     * dialog, a normal dialog later the same day closes the forced one and shows nothing.
     */
    private fun showUpdateDialogIfNeeded(
        model: UpdateAppModel?
    ): Boolean {
        if (model != null && model.isShowUpdate) {
            try {
                if (model.isForceUpdate) {
                    if (forceFirebaseUpdateTag == updateDialog?.tag) {
                        return false
                    }
                    showUpdateDialog(model, forceFirebaseUpdateTag)
                    SPUtils.getInstance().put("PREF_KEY_LAST_TIME_SHOW_UPDATE", System
                        .currentTimeMillis())
                    AnalyticsTracker.getInstance()
                        .trackForceUpdateDialog()
                    return true
                } else if (firebaseUpdateTag == updateDialog?.tag) {
                    return false
                } else {
                    if (forceFirebaseUpdateTag == updateDialog?.tag) {
                        dismissUpdateDialog()
                    }
                    if (!TimeUtils.isToday(
                            SPUtils.getInstance().getLong("PREF_KEY_LAST_TIME_SHOW_UPDATE", 0)
                        )
                    ) {
                        showUpdateDialog(model, firebaseUpdateTag)
                        SPUtils.getInstance().put("PREF_KEY_LAST_TIME_SHOW_UPDATE", System
                            .currentTimeMillis())
                        AnalyticsTracker.getInstance()
                            .trackUpdateDialog()
                        return true
                    }
                }
            } catch (exc: Exception) {
                exc.printStackTrace()
            }
            return false
        }
        // Only dismiss when the backend info explicitly says no update is shown
        if (viewModel.updateInfo.value != null) {
            val value = viewModel.updateInfo.value
            if (value == null || value.isShowUpdate) {
                return false
            }
        }
        // Reached when there is no remote config update and the backend info is either absent or
        // says no update, so any open update dialog from either source is closed.
        dismissUpdateDialog()
        return false
    }

    @Synchronized
    private fun showUpdateDialog(model: UpdateAppModel, dialogTag: String) {
        dismissUpdateDialog()
        this.updateDialog = UpdateDialog.newInstance(
            model,
            UpdateDialogListener(model, this)
        )
        this.updateDialog?.show(supportFragmentManager, dialogTag)
        App.getInstance().isShowingHomeDialog = true
        App.getInstance().hasShownUpdateDialog = true
    }

    /**
     * Public counterpart of collapseRemoveLayout. It ends the fragment's select mode through
     * closeSelectLayout.
     */
    fun hideRemoveLayout() {
        isRemoveLayoutShown = false
        binding.layoutRemove.slideOut(binding.navView.height)

        currentTabFragment?.closeSelectLayout()
    }

    /**
     * Does nothing when the current page is not a HomeTabFragment.
     */
    fun setFragmentMode(enabled: Boolean) {
        currentTabFragment?.setSelectMode(enabled)
    }

    fun setButtonEnabled(enabled: Boolean) {
        binding.btnRemove.isEnabled = enabled
    }

    /**
     * Places the bar one navigation bar height below its rest position before showing it, so
     * slideIn animates it up to 0. btnRemove is re-enabled each time the bar opens.
     */
    fun showRemoveLayout() {
        isRemoveLayoutShown = true
        binding.btnRemove.isEnabled = true
        binding.layoutRemove.translationY = binding.navView.height.toFloat()
        binding.layoutRemove.show()
        binding.layoutRemove.slideIn(0, false)
        currentTabFragment?.openSelectLayout()
    }

    override fun createBinding(): ActivityMainBinding {
        return ActivityMainBinding.inflate(layoutInflater)
    }

    /**
     * Switches to position 1 at once and keeps the navigation highlight in step. After 750 ms it
     * selects inner tab 1, but only if page 1 is a HomeTabFragment.
     */
    fun openTabOneWithDelay() {
        binding.viewPagerMain.setCurrentItem(1, false)
        binding.navView.selectedItemId = 1
        ThreadUtils.runOnUiThreadDelayed({
            val fragment = tabAdapter.getFragment(1)
            if (fragment is HomeTabFragment) {
                fragment.selectTab(1)
            }
        }, 750)
    }

    /**
     * When no HomeActivity is in the stack, HomeActivity is started and the whole task is
     * finished; otherwise only this screen closes.
     */
    fun exitToHome() {
        if (!ActivityUtils.isActivityExistsInStack(HomeActivity::class.java)) {
            val intent = Intent(this, HomeActivity::class.java)
            startActivity(intent)
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
            finishAffinity()
        } else {
            finish()
        }
    }

    /**
     * Same pattern with inner tab 0 after 500 ms. setupTabs, the back handler and the default
     * launch index all land here.
     */
    fun openTabOneDefault() {
        binding.viewPagerMain.setCurrentItem(1, false)
        binding.navView.selectedItemId = 1
        ThreadUtils.runOnUiThreadDelayed({
            val fragment = tabAdapter.getFragment(1)
            if (fragment is HomeTabFragment) {
                fragment.selectTab(0)
            }
        }, 500)
    }

    /**
     * Both the page switch and the highlight are deferred 500 ms and skipped when getTabIndex
     * gives -1 for id 2.
     */
    fun openTabTwo() {
        ThreadUtils.runOnUiThreadDelayed({
            val index = getTabIndex(2)
            if (index >= 0) {
                binding.viewPagerMain.setCurrentItem(index, false)
                binding.navView.selectedItemId = 2
            }
        }, 500)
    }

    /**
     * Same as openTabTwo for id 3, after the same 500 ms delay.
     */
    fun openTabThree() {
        ThreadUtils.runOnUiThreadDelayed({
            val index = getTabIndex(3)
            if (index >= 0) {
                binding.viewPagerMain.setCurrentItem(index, false)
                binding.navView.selectedItemId = 3
            }
        }, 500)
    }

    /**
     * Inner tab 2 after 750 ms, used for launch index 12.
     */
    fun openTabOneType2() {
        binding.viewPagerMain.setCurrentItem(1, false)
        binding.navView.selectedItemId = 1
        ThreadUtils.runOnUiThreadDelayed({
            val fragment = tabAdapter.getFragment(1)
            if (fragment is HomeTabFragment) {
                fragment.selectTab(2)
            }
        }, 750)
    }

    /**
     * Inner tab 4 after 500 ms, used for launch index 14.
     */
    fun openTabOneType4() {
        binding.viewPagerMain.setCurrentItem(1, false)
        binding.navView.selectedItemId = 1
        ThreadUtils.runOnUiThreadDelayed({
            val fragment = tabAdapter.getFragment(1)
            if (fragment is HomeTabFragment) {
                fragment.selectTab(4)
            }
        }, 500)
    }

    /**
     * Inner tab 3 after 750 ms, used for launch index 13.
     */
    fun openTabOneType3() {
        binding.viewPagerMain.setCurrentItem(1, false)
        binding.navView.selectedItemId = 1
        ThreadUtils.runOnUiThreadDelayed({
            val fragment = tabAdapter.getFragment(1)
            if (fragment is HomeTabFragment) {
                fragment.selectTab(3)
            }
        }, 750)
    }

    private fun requestNotificationPermission() {
        // POST_NOTIFICATIONS is a runtime permission only from API 33.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Asks only when the permission is not yet granted. The result comes back tagged with
            // AppKeys.notificationRequestCode.
            if (ContextCompat.checkSelfPermission(this, "android.permission.POST_NOTIFICATIONS") != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf("android.permission.POST_NOTIFICATIONS"),
                    AppKeys.notificationRequestCode
                )
            }
        }
    }

    /**
     * Called with newIntent false for the first setup and true for later intents. Every call
     * routes tab extras, deep links and push tracking and reloads the balance. Config, user info,
     * the permission request and the LiveData observers are set up only on the first call, so the
     * observers are not registered twice.
     */
    override fun initData(data: Intent?, newIntent: Boolean) {
        super.initData(data, newIntent)
        viewModel.setNavigator(this)

        // Guarded because initData can run more than once for the same instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        if (data != null) {
            if (data.extras != null) {
                val bundle = data.extras!!
                // The value is -1 when the extra is absent, and then nothing is navigated.
                // Otherwise 0 leaves through exitToHome, 11–14 open tab one with inner tab 1–4, 2
                // and 3 open those navigation ids, and any other value, such as 1, opens tab one
                // at inner tab 0.
                val currentIndex = bundle.getInt(AppKeys.indexKey, -1)
                if (currentIndex >= 0) {
                    AppLog.errorAll(getLogTag(), "currentIndex: $currentIndex")
                    when (currentIndex) {
                        0 -> {
                            exitToHome()
                        }

                        11 -> {
                            openTabOneWithDelay()
                        }

                        12 -> {
                            openTabOneType2()
                        }

                        13 -> {
                            openTabOneType3()
                        }

                        14 -> {
                            openTabOneType4()
                        }

                        2 -> {
                            openTabTwo()
                        }

                        3 -> {
                            openTabThree()
                        }

                        else -> {
                            openTabOneDefault()
                        }
                    }
                }
            }
            val action = data.action
            val uri = data.data
            // Only ACTION_VIEW intents with the halotel scheme are routed. If a push payload with
            // push_type is attached, its id is deleted from the notice store and posted as a
            // NotifyCountEvent inside a coroutine launched on AppScope.scope, and routing goes
            // ahead without waiting for it.
            if (action == Intent.ACTION_VIEW && uri != null) {
                val scheme = uri.scheme
                if ("halotel" == scheme) {
                    val jsonNotify = data.getStringExtra("_key_data_push")
                    if (jsonNotify != null) {
                        AppScope.scope.launch {
                            val json = JSONObject(jsonNotify)
                            if (json.has("push_type")) {
                                val id = json.optString("id")
                                val epHelper = ApplicationController.self().reengSQLiteHelper
                                val noticeDao: NoticeDao = NoticeSqlStore(epHelper)
                                noticeDao.deleteNotice(id)
                                val event = TabHomeFragmentV2.NotifyCountEvent()
                                event.message = id
                                EventBus.getDefault().post(event)
                            }
                        }
                    }
                    DeepLinkRouter.getInstance().route(this, uri)
                }
            }

            // Push click tracking does not depend on the deep link branch. Any intent with a
            // non-empty push payload is tracked.
            val sourcePush = data.getStringExtra("_key_source_push")
            val dataPush = data.getStringExtra("_key_data_push")

            // Track push notification clicked
            if (!TextUtils.isEmpty(dataPush)) {
                AnalyticsTracker.getInstance().trackPushClicked(
                    null,
                    dataPush,
                    AppHelper.parseStorageBackend(sourcePush)
                )
            }

            IntentBundleUtils.clearExtras(data, MainActivity::class.java.canonicalName)
        }

        if (!newIntent) {
            viewModel.loadConfig()
            viewModel.loadUserInfo()
            requestNotificationPermission()
        }

        if (!newIntent) {
            // The backend update info goes through handleUpdateApp. Each balance update is stored
            // in UserSession, followed by a CheckVipInfoEvent.
            viewModel.updateInfo.observe(this) {
                handleUpdateApp(it)
            }
            viewModel.balance.observe(this) {
                UserSession.getInstance()
                    .updateBalance(it)
                EventBus.getDefault().post(CheckVipInfoEvent())
            }
        }
        viewModel.loadBalance()
    }

    /**
     * Registers back handling, then builds navigation and tabs through setupNavigation.
     */
    override fun initView() {
        AnalyticsTracker.getInstance().trackMainScreenOpened()

        onBackPressedDispatcher.addCallback(
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // Back first collapses the remove bar. Otherwise, on any position past 1 it
                    // returns to tab one, and on 0 or 1 it finishes. Example: on music at position
                    // 3, back goes to position 1 and a second back finishes.
                    if (isRemoveLayoutShown) {
                        collapseRemoveLayout()
                        return
                    }
                    if (currentTab > 1) {
                        openTabOneDefault()
                    } else {
                        finish()
                    }
                }
            }
        )

        // Asks the current HomeTabFragment to refresh its list; on other tabs the button does
        // nothing.
        binding.btnRemove.setOnClickListener {
            currentTabFragment?.refreshCurrentList()
        }

        setupNavigation()
    }

    /**
     * Shows at most one dialog per call and returns true when something was shown. Review mode, an
     * already showing home dialog, or an inactive home tab stop it early. Each step needs its need
     * flag set and its has-shown flag clear.
     */
    @Synchronized
    fun showHomeDialog(): Boolean {
        val app = App.getInstance()
        if (app.isRevisionReviewEnabled) {
            return false
        }
        if (app.isShowingHomeDialog) {
            AppLog.debug("showDialogHomeFragment showing home dialog")
            return false
        }
        if (!app.isTabHomeActive) {
            AppLog.debug("showDialogHomeFragment don't show tab home")
            return false
        }
        // This step can fall through. showAppUpdateIfNeeded may show nothing, because the dialog
        // is already up or was shown today, and the chain then moves on to the notification
        // dialog.
        if (app.needShowUpdateDialog && !app.hasShownUpdateDialog) {
            if (showAppUpdateIfNeeded()) {
                AppLog.debug("showDialogHomeFragment showing update app")
                return true
            }
        }
        // NotificationPermissionListener clears isShowingHomeDialog on any action, so a later call
        // can reach the next step.
        if (app.needShowNotificationDialog && !app.hasShownNotificationDialog) {
            AppLog.debug("showDialogHomeFragment showing notification permission")
            val dialog: BaseDialog = PromptDialog.newInstance(NotificationPermissionListener())
            dialog.show(supportFragmentManager, MainActivity::class.java.canonicalName)
            app.isShowingHomeDialog = true
            app.hasShownNotificationDialog = true
            return true
        }
        if (app.needShowEventDialog && !app.hasShownEventDialog) {
            AppLog.debug("showDialogHomeFragment showing home event")
            val dialog: BaseDialog = HomeEventDialog2.newInstance()
            dialog.show(supportFragmentManager, MainActivity::class.java.canonicalName)
            app.isShowingHomeDialog = true
            app.hasShownEventDialog = true
            return true
        }
        // The flags and the per-user stamp are written only when AppUtils2.showSubscriptionDialog
        // reports that it showed a dialog. Otherwise the chain moves on to trending.
        if (app.needShowDiscountDialog && !app.hasShownDiscountDialog) {
            AppLog.debug("showDialogHomeFragment showing home discount")
            val topupModel = TopupOfferManager.getInstance().topup

            if (AppUtils2.showSubscriptionDialog(
                    this,
                    topupModel?.showHome,
                    LimitedOfferPurchaseListener(),
                    "home"
                )
            ) {
                SPUtils.getInstance().put(
                    "PREF_LAST_TIME_SHOW_DISCOUNT_HOME" + UserSession.getInstance()
                        .userIdString,
                    System.currentTimeMillis()
                )
                app.isShowingHomeDialog = true
                app.hasShownDiscountDialog = true
                app.needShowDiscountDialog = false
                return true
            }
        }
        // RecommendMovieDialogListener clears the need and showing flags on cancel or dismiss.
        // Trending then stays off until hasShownTrendingDialog is reset by a new day, a new user
        // id or the revision-review event.
        if (app.needShowTrendingDialog && !app.hasShownTrendingDialog) {
            AppLog.debug("showDialogHomeFragment showing trending")
            val dialog = TrendingDialog.newInstance(app.cachedList as ArrayList<com.sollano.shortbinge.data.model.MovieInfo>?)
            dialog.setListener(RecommendMovieDialogListener())
            dialog.show(supportFragmentManager, MainActivity::class.java.canonicalName)

            val prefKey =
                "PREF_LAST_TIME_SHOW_TRENDING" + UserSession.getInstance().userIdString
            SPUtils.getInstance()
                .put(prefKey, System.currentTimeMillis())
            app.isShowingHomeDialog = true
            app.hasShownTrendingDialog = true
            return true
        }
        return false
    }

    /**
     * FLAG_SECURE keeps this window out of screenshots and screen recordings. onDestroy clears it.
     */
    override fun setTheme() {
        applyTheme()
        window.setFlags(
            WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE
        )
    }

    override fun onDestroy() {
        // EventBus is unregistered before super.onDestroy, and the native ad slot is disposed
        // after it.
        window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroy()
        AdDisplayHelper.disposeNative("And_Tab_Short_Native")
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * Daily tasks run first so that showHomeDialog, last, sees the reset and recomputed flags. A
     * pending tab reload rebuilds the tabs only when the fresh review flag equals
     * App.isPreviousRevisionReview.
     */
    override fun onResume() {
        super.onResume()
        checkDailyTasks()
        viewModel.checkUpdate(false)
        if (needsTabReload) {
            needsTabReload = false
            isAppReview = App.getInstance().isRevisionReviewEnabled
            if (isAppReview == App.getInstance().isPreviousRevisionReview) {
                setupTabs()
            }
        }
        updateMovieBadge()
        showHomeDialog()
    }

    /**
     * Acts only while resumed and when getTabIndex(13) is non-negative. The badge belongs to menu
     * item id 13. With hide it is cleared; otherwise it shows the claimable coins, so 5 coins show
     * 5 and 0 hides the badge.
     */
    fun updateMovieBadge(hide: Boolean = false) {
        if (isActivityResumed() && getTabIndex(13) >= 0) {
            val badge: BadgeDrawable =
                binding.navView.getOrCreateBadge(13)
            if (hide) {
                badge.apply {
                    isVisible = false
                    clearNumber()
                }
                return
            }
            badge.apply {
                badgeTextColor = ContextCompat.getColor(
                    this@MainActivity,
                    com.brarevio.R.color.white
                )
                backgroundColor = ContextCompat.getColor(
                    this@MainActivity,
                    R.color.colorPrimary
                )
            }
            val coins: Long = TaskRewardManager.getInstance().claimableCoins
            if (coins > 0) {
                badge.isVisible = true
                badge.number =
                    coins.toInt()
            } else {
                badge.apply {
                    isVisible = false
                    clearNumber()
                }
            }
        }
    }

    /**
     * Compared with updateDialog?.tag to tell which dialog is up. The firebase tags are used by
     * showUpdateDialogIfNeeded and the backend tags by handleUpdateApp.
     */
    private val firebaseUpdateTag: String = "DIALOG_UPDATE_APP_FROM_FIREBASE"
    private val forceFirebaseUpdateTag: String = "DIALOG_FORCE_UPDATE_APP_FROM_FIREBASE"

    private val backendUpdateTag: String = "DIALOG_UPDATE_APP_FROM_BACKEND"
    private val forceBackendUpdateTag: String = "DIALOG_FORCE_UPDATE_APP_FROM_BACKEND"

    /**
     * Always allows trending again and marks a reload for onResume. If the activity is resumed and
     * the review flag changed, the tabs are rebuilt now. Removing the sticky event keeps it from
     * being delivered again on a later register.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(updateRevisionReviewEvent: UpdateRevisionReviewEvent) {
        App.getInstance().hasShownTrendingDialog = false
        needsTabReload = true
        if (isActivityResumed() && isAppReview
            != App.getInstance().isRevisionReviewEnabled
        ) {
            isAppReview = App.getInstance().isRevisionReviewEnabled
            setupTabs()
        }
        EventBus.getDefault().removeStickyEvent(updateRevisionReviewEvent)
    }

    /**
     * Both callbacks do the same thing, and isPlayMovie is not used.
     */
    class RecommendMovieDialogListener : DialogRecommendMovieListener {
        override fun onCancel() {
            App.getInstance().needShowTrendingDialog = false
            App.getInstance().isShowingHomeDialog = false
        }

        override fun onDismiss(isPlayMovie: Boolean) {
            App.getInstance().needShowTrendingDialog = false
            App.getInstance().isShowingHomeDialog = false
        }
    }

    /**
     * Every action clears both flags, but only dismiss notifies listenerUtils.
     */
    class NotificationPermissionListener : (DialogAction) -> Unit {
        override fun invoke(type: DialogAction) {
            App.getInstance().needShowNotificationDialog = false
            App.getInstance().isShowingHomeDialog = false
            when (type) {
                DialogAction.dismiss -> {
                    App.getInstance().listenerUtils.notifyHideHomeTurnOnNotificationDialog()
                }

                DialogAction.positive, DialogAction.negative -> {
                }
            }
        }
    }

    /**
     * Every action clears needShowUpdateDialog, so showHomeDialog skips the update step until the
     * next resume recomputes it. Only dismiss clears isShowingHomeDialog and the activity's
     * updateDialog. Positive opens model.link, or the store listing when the link is null or
     * empty.
     */
    class UpdateDialogListener(
        private val model: UpdateAppModel,
        private val activity: MainActivity
    ) : (DialogAction) -> Unit {
        override fun invoke(type: DialogAction) {
            val app = App.getInstance()
            app.needShowUpdateDialog = false
            when (type) {
                DialogAction.dismiss -> {
                    App.getInstance().isShowingHomeDialog = false
                    App.getInstance().listenerUtils.notifyHideHomeUpdateDialog()
                    activity.updateDialog = null
                }

                DialogAction.positive -> {
                    if (model.link.isNullOrEmpty()) {
                        AppUtils2.openStoreListing(activity)
                    } else {
                        activity.startActivity(Intent(Intent.ACTION_VIEW, android.net.Uri.parse(model.link)))
                    }
                }

                DialogAction.negative -> {
                }
            }
        }
    }

    /**
     * Only a successful purchase posts a BalanceEvent. The z argument is not used.
     */
    class LimitedOfferPurchaseListener : DialogLimitedOfferInAppListener {
        override fun onCancelPurchase() {
        }

        override fun onPurchaseFailure() {
        }

        override fun onPurchaseSuccess(z: Boolean) {
            EventBus.getDefault().post(BalanceEvent())
        }
    }

    /**
     * A reward event refreshes the badge so the claimable coin count stays current.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(rewardEvent: RewardEvent) {
        updateMovieBadge()
    }
}
