/*
 * Hosts the short-video home screen: a header toolbar over a ViewPager2 with Home, For You and My
 * List pages, plus a Reward page when the user is logged in. Page changes run through one
 * page-change callback, which records the tab in App, calls a hook on the selected page, sets the
 * toolbar buttons and hides or restores the header. Toolbar and select-bar clicks go to whichever
 * page currentTab points at and act only if that page has the expected type. Home-screen dialogs
 * come from showStartupDialog, which shows at most one per call, in a fixed priority order. App
 * flags stop the next dialog until the nested callbacks clear them.
 */
package ui.home

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.animation.DecelerateInterpolator
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.viewpager2.widget.ViewPager2
import com.blankj.utilcode.util.SPUtils
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.halotel.superapp.R
import com.sollano.shortbinge.App
import com.sollano.shortbinge.business.TaskRewardManager
import com.sollano.shortbinge.business.TopupOfferManager
import com.sollano.shortbinge.business.UserSession
import com.sollano.shortbinge.interfaces.eventBus.BalanceEvent
import com.sollano.shortbinge.interfaces.eventBus.RewardEvent
import com.sollano.shortbinge.interfaces.listener.DialogLimitedOfferInAppListener
import com.sollano.shortbinge.interfaces.listener.DialogRecommendMovieListener
import com.sollano.shortbinge.interfaces.listener.OnSingleClickListener
import com.sollano.shortbinge.ui.MainActivity
import com.sollano.shortbinge.ui.base.AloneFragmentActivity
import com.sollano.shortbinge.ui.base.BaseActivity
import com.sollano.shortbinge.ui.home.HomeFragment
import com.sollano.shortbinge.ui.search.SearchFragment2
import com.sollano.shortbinge.widgets.ActivityFragmentAdapter
import ads.AdsManager
import app.base.BaseFragment2
import app.base.DataLoadingPage
import app.binding.FragmentMainShortBinding
import app.foryou.ForYouFragment
import app.mylist.MyListFragment
import app.mylist3.MyListTabsFragment
import app.reward.RewardFragment
import app.ui.dialog.DialogAction
import app.ui.dialog.HomeEventDialog2
import app.ui.dialog.PromptDialog
import app.ui.dialog.TrendingDialog
import app.util.AppKeys
import app.util.AppLog
import app.util.AppUtils2
import app.util.ViewUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import profile.ProfileFragment

/**
 * Keeps header, balance and current page state across page changes. EventBus registration and the
 * native ad slot are tied to the view lifecycle.
 */
class HomeTabFragment : BaseFragment2<FragmentMainShortBinding, DataLoadingPage>() {

    /**
     * True while the header is faded out for the For You page. hideHeader and restoreHeader check
     * it so that repeated calls do nothing.
     */
    private var isHeaderHidden = false
    /**
     * Set in onPause only when a For You page was paused. onResume resumes playback only when this
     * is set, so other pages are never resumed by it.
     */
    private var resumeRefreshNeeded = false
    /**
     * Whether the coin badge has something to show. Page changes and updateBalanceBadge both read
     * it, so switching back to Home or For You brings the badge back without recomputing it.
     */
    private var isBalanceVisible = false
    /**
     * Starts at -1 so the first onPageSelected always counts as a change. Every lookup through
     * pagerAdapter.getFragment uses this index.
     */
    private var currentTab = -1
    /**
     * Lazy so the adapter is built against the host activity on first use, not at construction,
     * when requireActivity would throw.
     */
    private val pagerAdapter: ActivityFragmentAdapter by lazy {
        ActivityFragmentAdapter(requireActivity())
    }

    override fun createBinding(): FragmentMainShortBinding {
        return FragmentMainShortBinding.inflate(layoutInflater)
    }

    /**
     * Page order must match tabTitles: index 0 Home, 1 For You, 2 My List, 3 Reward. The coin
     * badge rule (currentTab <= 1) and the rewards button (setCurrentItem(3)) both depend on this
     * order.
     */
    override fun initView() {
        val tabTitles = mutableListOf(
            getString(R.string.title_hot),
            getString(R.string.title_for_you),
            getString(R.string.title_mylist)
        )
        // Clears old pages first so that running initView again does not add a second set after
        // the first.
        pagerAdapter.clearFragments()
        pagerAdapter.addFragment(HomeFragment())
        pagerAdapter.addFragment(ForYouFragment())
        pagerAdapter.addFragment(MyListFragment())
        // Reward becomes page 3 only for a logged-in account. Its title is added in the same
        // branch, so titles and pages stay the same length. The offscreen limit equals the page
        // count, so all pages stay built once created.
        if (!!UserSession.getInstance().isLoginAccount()) {
            pagerAdapter.addFragment(RewardFragment())
            tabTitles.add(getString(R.string.reward))
            binding.viewPager.offscreenPageLimit = 4
        } else {
            binding.viewPager.offscreenPageLimit = 3
        }

        // Swiping is turned off. Pages change only through the tab strip or setCurrentItem calls,
        // and each of those goes through the callback below.
        binding.viewPager.isUserInputEnabled = false
        binding.viewPager.adapter = pagerAdapter

        // The mediator reads tabTitles by position, so the list must have an entry for every page
        // in the adapter.
        TabLayoutMediator(
            binding.tabLayout, binding.viewPager
        ) { tab, position -> tab.text = tabTitles[position] }.attach()
        // Each real page change runs updateMainActivityForTab first and then the branch for the
        // selected page's type. currentTab is updated only at the end, so inside the branches it
        // still holds the previous page.
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                AppLog.error("currentTab = $currentTab - position = $position")
                // Re-selecting the same position changes nothing apart from writing currentTab
                // again.
                if (currentTab != position) {
                    // update activity ui first
                    updateMainActivityForTab(position)

                    // handle ui for each tab
                    val f = pagerAdapter.getFragment(position)
                    // Home: refreshes its playing item, then may show a startup dialog, shows the
                    // coin badge only if isBalanceVisible, and brings the header back.
                    if (f is HomeFragment) {
                        App.getInstance().setCurrentTab(AppKeys.HomeTab.TabHome)

                        f.refreshPlayingHolder()

                        showStartupDialog()

                        ViewUtils.show(binding.ivSearch)
                        ViewUtils.show(binding.ivRewards)
                        if (isBalanceVisible) ViewUtils.show(binding.tvCoins) else ViewUtils.hide(binding.tvCoins)
                        ViewUtils.show(binding.ivSetting)
                        ViewUtils.hide(binding.ivHistory)
                        ViewUtils.hide(binding.ivSelectMode)
                        ViewUtils.hide(binding.ivInfo)
                        restoreHeader()
                    } else if (f is ForYouFragment) {
                        App.getInstance().setCurrentTab(AppKeys.HomeTab.TabForYou)

                        f.resumePlayback()

                        ViewUtils.show(binding.ivSearch)
                        ViewUtils.show(binding.ivRewards)
                        if (isBalanceVisible) ViewUtils.show(binding.tvCoins) else ViewUtils.hide(binding.tvCoins)
                        ViewUtils.show(binding.ivSetting)
                        ViewUtils.hide(binding.ivHistory)
                        ViewUtils.hide(binding.ivSelectMode)
                        ViewUtils.hide(binding.ivInfo)
                        hideHeader()
                    } else if (f is app.foryou2.ForYouFragment) {
                        App.getInstance().setCurrentTab(AppKeys.HomeTab.TabForYou)

                        f.resumePlayback()

                        restoreHeader()
                    } else if (f is RewardFragment) {
                        App.getInstance().setCurrentTab(AppKeys.HomeTab.TabReward)

                        f.refreshDataIfVisible()

                        ViewUtils.show(binding.ivSearch)
                        ViewUtils.hide(binding.ivRewards)
                        ViewUtils.hide(binding.tvCoins)
                        ViewUtils.show(binding.ivSetting)
                        ViewUtils.hide(binding.ivHistory)
                        ViewUtils.hide(binding.ivSelectMode)
                        ViewUtils.show(binding.ivInfo)
                        restoreHeader()
                    } else if (f is MyListTabsFragment) {
                        App.getInstance().setCurrentTab(AppKeys.HomeTab.TabMyList)

                        f.updateSelectedTab()

                        restoreHeader()
                    } else if (f is MyListFragment) {
                        App.getInstance().setCurrentTab(AppKeys.HomeTab.TabMyList)

                        ViewUtils.show(binding.ivSearch)
                        ViewUtils.hide(binding.ivRewards)
                        ViewUtils.hide(binding.tvCoins)
                        ViewUtils.hide(binding.ivSetting)
                        ViewUtils.show(binding.ivHistory)
                        ViewUtils.show(binding.ivSelectMode)
                        ViewUtils.hide(binding.ivInfo)
                        restoreHeader()
                    } else if (f is ProfileFragment) {
                        App.getInstance().setCurrentTab(AppKeys.HomeTab.TabProfile)
                        restoreHeader()
                    } else {
                        App.getInstance().setCurrentTab(AppKeys.HomeTab.Other)
                    }
                }

                // Written for every selection, changed or not. The click handlers and helpers
                // below read it.
                currentTab = position
            }
        })

        // load ads
        AdsManager.showSmallNativeAdInContainer(
            binding.ads,
            "And_Tab_Short_Native",
            R.layout.custom_native_admob_small
        )
    }

    /**
     * Registers for events only when not yet registered, because initData can run again on the
     * same instance. onDestroyView unregisters.
     */
    override fun initData() {
        // register event
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)

        bindClickListeners()

        ViewUtils.show(binding.ivRewards)
        // Sets the badge from the current claimable coins right away, without waiting for a
        // RewardEvent.
        updateBalanceBadge()
    }

    private fun bindClickListeners() {
        // toolbar events
        binding.ivRewards.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View) {
                if (!UserSession.getInstance().isLoginAccount()) {
                    (activity as BaseActivity<*, *>).showRestrictedNotice(true)
                } else {
                    // Index 3 is the Reward page. The login check above matters because that page
                    // exists only for logged-in accounts.
                    binding.viewPager.setCurrentItem(3, false)
                }
            }
        })
        // Search opens in its own standalone activity with an empty argument bundle.
        binding.ivSearch.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View) {
                val bundle = Bundle()
                AloneFragmentActivity.launcher.from(requireActivity()).withArgs(bundle)
                    .start(SearchFragment2::class.java, false)
            }
        })
        binding.ivSetting.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View) {
                if (!UserSession.getInstance().isLoginAccount()) {
                    (activity as BaseActivity<*, *>).showRestrictedNotice(true)
                } else {
                    AloneFragmentActivity.launcher.from(requireActivity())
                        .start(ProfileFragment::class.java, false)
                }
            }
        })
        // Info only does something while the current page is the RewardFragment. Otherwise the
        // click is ignored.
        binding.ivInfo.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View) {
                val f = pagerAdapter.getFragment(currentTab)
                if (f is RewardFragment) f.showRewardRules()
            }
        })
        binding.ivHistory.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View) {
                activity?.let { AppUtils2.openFragmentScreen(it) }
            }
        })

        // The three handlers below forward select-mode actions to the current My List page and
        // ignore clicks on other pages.
        binding.ivSelectMode.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View) {
                val f = pagerAdapter.getFragment(currentTab)
                if (f is MyListFragment) f.startSelectModeIfPossible()
            }
        })

        binding.btnSelectAll.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View) {
                val f = pagerAdapter.getFragment(currentTab)
                if (f is MyListFragment) f.toggleSelectAll()
            }
        })
        binding.btnCancel.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View) {
                val f = pagerAdapter.getFragment(currentTab)
                if (f is MyListFragment) f.closeSelectMode()
            }
        })
    }

    /**
     * Delivered on the main thread, so the badge views can be updated directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RewardEvent) {
        updateBalanceBadge()
    }

    /**
     * Stops the native ad and pauses For You playback. pauseChildFragment sets
     * resumeRefreshNeeded, so onResume knows to resume it.
     */
    override fun onPause() {
        super.onPause()

        // pause native ad
        AdsManager.stopNative("And_Tab_Short_Native")

        // check if currently have child fragment
        pauseChildFragment()
    }

    override fun onResume() {
        super.onResume()

        // resume native ad
        AdsManager.resumeNative("And_Tab_Short_Native")

        // resume child fragment paused in onPause
        if (resumeRefreshNeeded) {
            // The flag is cleared before resuming, so the next onResume does not resume again
            // unless another onPause set it.
            resumeRefreshNeeded = false
            resumeChildFragment()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Unregisters from EventBus and disposes the native ad here rather than in onDestroy,
        // because both were set up against this view.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
        AdsManager.disposeNative("And_Tab_Short_Native")
    }

    /**
     * With ScrollingViewBehavior, CoordinatorLayout lays the content out below the AppBarLayout.
     * Assigning layoutParams again makes the view request a new layout, so the change takes
     * effect.
     */
    private fun setScrollingBehavior() {
        val params = binding.multipleStatusView.layoutParams as CoordinatorLayout.LayoutParams
        params.behavior = AppBarLayout.ScrollingViewBehavior()
        binding.multipleStatusView.layoutParams = params
    }

    /**
     * With no behavior, the content is laid out from the top of the CoordinatorLayout, under the
     * now transparent header. This is the For You layout.
     */
    private fun clearScrollBehavior() {
        val params = binding.multipleStatusView.layoutParams as CoordinatorLayout.LayoutParams
        params.behavior = null
        binding.multipleStatusView.layoutParams = params
    }

    /**
     * Only a For You page is paused and flagged. Other page types are left running and are not
     * resumed later.
     */
    private fun pauseChildFragment() {
        val f = pagerAdapter.getFragment(currentTab)
        if (f is ForYouFragment) {
            resumeRefreshNeeded = true

            f.pausePlayback()
        }
    }

    private fun resumeChildFragment() {
        val f = pagerAdapter.getFragment(currentTab)
        if (f is ForYouFragment) {
            f.resumePlayback()
        }
    }

    /**
     * Acts only on My List. It lets the page decide on its toolbar, then slides the select bar by
     * the header's negative height.
     */
    fun prepareSelectLayout() {
        val f = pagerAdapter.getFragment(currentTab)
        if (f is MyListFragment) {
            f.shouldShowToolbar()
            ViewUtils.slideOut(binding.layoutSelect, -binding.viewHeader.height)
        }
    }

    /**
     * Forwards to My List as a delete request. Other page types ignore it.
     */
    fun refreshCurrentList() {
        val f = pagerAdapter.getFragment(currentTab)
        if (f is MyListFragment) f.onDeleteRequested()
    }

    /**
     * Places the select bar one full bar height above its resting spot before showing it, then
     * slides it to 0. The bar moves down into view instead of popping in.
     */
    fun openSelectLayout() {
        val f = pagerAdapter.getFragment(currentTab)
        if (f is MyListFragment) {
            f.onMenuIdle()
            binding.layoutSelect.translationY = -binding.layoutSelect.height.toFloat()
            ViewUtils.show(binding.layoutSelect)
            ViewUtils.slideOut(binding.layoutSelect, 0, false)
        }
    }

    /**
     * Slides the select bar back up by its own height and unchecks select-all, so the bar opens
     * unchecked next time.
     */
    fun closeSelectLayout() {
        val f = pagerAdapter.getFragment(currentTab)
        if (f is MyListFragment) {
            f.onViewIdle()
            ViewUtils.slideOut(binding.layoutSelect, -binding.layoutSelect.height)
            binding.btnSelectAll.isChecked = false
        }
    }

    /**
     * Passes the select-all state from the page back into the checkbox of the My List page.
     */
    fun setSelectMode(selected: Boolean) {
        val f = pagerAdapter.getFragment(currentTab)
        if (f is MyListFragment) f.setSelectAllChecked(selected)
    }

    /**
     * Does nothing while the adapter is empty, e.g. before initView fills it. The jump has no
     * smooth scroll.
     */
    fun selectTab(tab: Int) {
        if (pagerAdapter.itemCount > 0) binding.viewPager.setCurrentItem(tab, false)
    }

    /**
     * The badge is hidden if any of these holds: the hide flag, no login, no claimable coins, or
     * review mode. Otherwise it reads "+N", e.g. 25 coins gives "+25". It becomes visible only
     * while currentTab is 0, 1 or still -1. On other pages only isBalanceVisible is set, for the
     * next switch to Home or For You.
     */
    fun updateBalanceBadge(hide: Boolean = false) {
        // Can be called by an event after the view is gone, so it returns early instead of
        // touching binding.
        if (!isAlive) return
        if (hide
            || !UserSession.getInstance().isLoginAccount()
            || TaskRewardManager.getInstance().claimableCoins <= 0
            || App.getInstance().isRevisionReviewEnabled()
        ) {
            isBalanceVisible = false
            ViewUtils.hide(binding.tvCoins)
        } else {
            binding.tvCoins.text =
                "+" + TaskRewardManager.getInstance().claimableCoins
            isBalanceVisible = true
            if (currentTab <= 1) {
                ViewUtils.show(binding.tvCoins)
            }
        }
    }

    /**
     * Returns true only if a dialog was shown. Each shown dialog sets the shared showing flag, so
     * later calls return false until a dialog callback clears it. Order: notification prompt, home
     * event, discount offer, trending. Synchronized on this fragment so two calls cannot both pass
     * the checks and open two dialogs.
     */
    @Synchronized
    fun showStartupDialog(): Boolean {
        // hide all dialog if on revision review
        if (App.getInstance().isRevisionReviewEnabled()) return false

        // already has showing dialog
        if (App.getInstance().isShowingHomeDialog()) {
            AppLog.debug("showDialogHomeFragment showing home dialog")
            return false
        }

        // Dialogs show only while App reports the home tab as active.
        if (!App.getInstance().isTabHomeActive) {
            AppLog.debug("showDialogHomeFragment don't show tab home")
            return false
        }

        // show notification
        if (App.getInstance().isNotificationDialogPending() && !App.getInstance().isNotificationDialogShown()) {
            AppLog.debug("showDialogHomeFragment showing notification permission")
            // Its callback clears the pending flag and the showing flag when the user acts on it.
            PromptDialog.newInstance(NotificationDialogCallback())
                .show(childFragmentManager, HomeTabFragment::class.java.canonicalName)
            App.getInstance().setShowingHomeDialog(true)
            App.getInstance().setNotificationDialogShown(true)
            return true
        }

        // show event dialog
        if (App.getInstance().isHomeEventPending() && !App.getInstance().isHomeEventShown()) {
            AppLog.debug("showDialogHomeFragment showing home event")
            HomeEventDialog2.newInstance()
                .show(childFragmentManager, HomeTabFragment::class.java.canonicalName)
            App.getInstance().setShowingHomeDialog(true)
            App.getInstance().setHomeEventShown(true)
            return true
        }

        // show discount dialog
        if (App.getInstance().isHomeDiscountPending() && !App.getInstance().isHomeDiscountShown()) {
            AppLog.debug("showDialogHomeFragment showing home discount")
            // Counts only if showSubscriptionDialog reports that it showed something. If not, no
            // flags change and the trending check below still gets its turn in this call.
            if (AppUtils2.showSubscriptionDialog(
                    requireActivity(),
                    TopupOfferManager.getInstance().topup?.showHome,
                    LimitedOfferCallback(),
                    "home"
                )
            ) {
                // Saves the show time under a key for each user, so different accounts on the same
                // device keep their own timestamps.
                SPUtils.getInstance().put(
                    "PREF_LAST_TIME_SHOW_DISCOUNT_HOME" + UserSession.getInstance().userIdString,
                    System.currentTimeMillis()
                )
                App.getInstance().setShowingHomeDialog(true)
                App.getInstance().setHomeDiscountShown(true)
                App.getInstance().setHomeDiscountPending(false)
                return true
            }
        }

        // show trending
        if (App.getInstance().isTrendingPending() && !App.getInstance().isTrendingShown()) {
            AppLog.debug("showDialogHomeFragment showing trending")
            // Passes App's cached movie list, cast to ArrayList, as the trending content.
            val trendingDialog = TrendingDialog.newInstance(App.getInstance().cachedList as ArrayList<com.sollano.shortbinge.data.model.MovieInfo>?)
            trendingDialog.setListener(RecommendDialogCallback())
            trendingDialog.show(childFragmentManager, HomeTabFragment::class.java.canonicalName)

            // update state
            SPUtils.getInstance().put(
                "PREF_LAST_TIME_SHOW_TRENDING" + UserSession.getInstance().userIdString,
                System.currentTimeMillis()
            )

            App.getInstance().setShowingHomeDialog(true)
            App.getInstance().setTrendingShown(true)
            return true
        }

        return false
    }

    /**
     * Does nothing unless hosted by MainActivity. When its remove layout is open and the page is
     * My List, the page is told its options are ready, so the layout can stay. Any other page, or
     * a closed layout, hides the remove layout and closes My List's select mode.
     */
    fun updateMainActivityForTab(tabIndex: Int) {
        if (activity == null) return

        // update activity first
        if (activity is MainActivity) {
            val f = pagerAdapter.getFragment(tabIndex)
            if ((activity as MainActivity).isRemoveLayoutShownNow()) {
                if (f is MyListFragment) f.onOptionsReady()
                else (activity as MainActivity).hideRemoveLayout()
            } else {
                (activity as MainActivity).hideRemoveLayout()

                // close edit mode if available
                if (f is MyListFragment) f.closeSelectMode()
                else (activity as MainActivity).hideRemoveLayout()
            }
        }
    }

    /**
     * Fades the app bar from transparent to the tab color while raising its elevation from the
     * current value to 8 pixels. Both run together for 250 ms with deceleration.
     */
    private fun animateHeaderIn() {
        // 1. Color animation (from transparent to color_main_tab)
        val start = intArrayOf(
            Color.TRANSPARENT,
            ContextCompat.getColor(requireActivity(), R.color.color_main_tab)
        )
        // The current elevation is the start value, so an interrupted hide continues from where it
        // stopped.
        val end = binding.appBarLayout.elevation
        val colorAnimator = ValueAnimator.ofArgb(start[0], start[1])
        colorAnimator.duration = 250L
        colorAnimator.interpolator = DecelerateInterpolator()
        colorAnimator.addUpdateListener { animation ->
            val color = animation.animatedValue as Int
            binding.appBarLayout.setBackgroundColor(color)
        }

        // 2. Elevation animation
        val elevationAnimator = ValueAnimator.ofFloat(end, 8f)
        elevationAnimator.duration = 250L
        elevationAnimator.interpolator = DecelerateInterpolator()
        elevationAnimator.addUpdateListener { animation ->
            val elevationValue = animation.animatedValue as Float
            binding.appBarLayout.elevation = elevationValue
        }

        // 3. Combine both animations and start
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(colorAnimator, elevationAnimator)
        animatorSet.start()
    }

    /**
     * Starts from the bar's current color when the background is a ColorDrawable, or from the tab
     * color otherwise, then fades to transparent. Elevation goes from its current value to 0.
     */
    private fun animateHeaderOut() {
        // 1. Color animation (from current background color to transparent)
        val start = binding.appBarLayout.background
        val startColor =
            if (start is ColorDrawable) start.color else ContextCompat.getColor(
                requireActivity(),
                R.color.color_main_tab
            )
        val endColor = Color.TRANSPARENT
        // hideHeader sets elevation to 0 just before calling this, so from there the elevation
        // animation starts at 0.
        val end = binding.appBarLayout.elevation
        val colorAnimator = ValueAnimator.ofArgb(startColor, endColor)
        colorAnimator.duration = 250L
        colorAnimator.interpolator = DecelerateInterpolator()
        colorAnimator.addUpdateListener { animation ->
            val color = animation.animatedValue as Int
            binding.appBarLayout.setBackgroundColor(color)
        }

        // 2. Elevation animation
        val elevationAnimator = ValueAnimator.ofFloat(end, 0f)
        elevationAnimator.duration = 250L
        elevationAnimator.interpolator = DecelerateInterpolator()
        elevationAnimator.addUpdateListener { animation ->
            val elevationValue = animation.animatedValue as Float
            binding.appBarLayout.elevation = elevationValue
        }

        // 3. Combine both animations and start
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(colorAnimator, elevationAnimator)
        animatorSet.start()
    }

    /**
     * Each view fades from its current alpha, not a fixed one, so a reversed fade has no jump.
     * onEnd goes through AnimationEndCallback. Android calls onAnimationEnd after a cancel too, so
     * onEnd can run even when the fade did not finish.
     */
    private fun animateAlpha(views: List<View>, to: Float, onEnd: (() -> Unit)? = null) {
        val animatorSet = AnimatorSet()
        val animators = ArrayList<Animator>(views.size)
        for (view in views) {
            val animator = ObjectAnimator.ofFloat(view, "alpha", view.alpha, to)
            animator.setDuration(200L)
            animator.setInterpolator(DecelerateInterpolator())
            animators.add(animator)
        }
        animatorSet.playTogether(animators)

        // Add listener for end callback
        if (onEnd != null) animatorSet.addListener(AnimationEndCallback(onEnd))

        animatorSet.start()
    }

    /**
     * The views must be shown before fading in, or the alpha change would not be visible after
     * hideHeader hid them. Scrolling behavior and viewHeader come back at once, not animated.
     */
    private fun restoreHeader() {
        if (!isHeaderHidden) return
        ViewUtils.show(binding.ivHeaderHome)
        ViewUtils.show(binding.ivBackground)
        animateAlpha(listOf(binding.ivHeaderHome, binding.ivBackground), 1f)
        animateHeaderIn()
        setScrollingBehavior()
        ViewUtils.show(binding.viewHeader)
        isHeaderHidden = false
    }

    /**
     * The header images are hidden only after the fade ends. The callback checks isHeaderHidden
     * again, so a restoreHeader that runs during the fade is not undone when the old fade ends.
     */
    private fun hideHeader() {
        if (isHeaderHidden) return
        binding.appBarLayout.elevation = 0f
        animateAlpha(listOf(binding.ivHeaderHome, binding.ivBackground), 0f) {
            if (isHeaderHidden) {
                ViewUtils.hide(binding.ivHeaderHome)
                ViewUtils.hide(binding.ivBackground)
            }
        }
        animateHeaderOut()
        clearScrollBehavior()
        isHeaderHidden = true
    }

    /**
     * Adapts a plain lambda to Animator.AnimatorListener and forwards only the end event.
     */
    private class AnimationEndCallback(private val callback: () -> Unit) :
        Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {}
        override fun onAnimationEnd(animation: Animator) {
            callback()
        }

        override fun onAnimationCancel(animation: Animator) {}
        override fun onAnimationRepeat(animation: Animator) {}
    }

    /**
     * Cancel and dismiss both clear trending pending and the showing flag, so showStartupDialog
     * can run again and will not show trending a second time.
     */
    private class RecommendDialogCallback : DialogRecommendMovieListener {
        override fun onCancel() {
            App.getInstance().setTrendingPending(false)
            App.getInstance().setShowingHomeDialog(false)
        }

        override fun onDismiss(success: Boolean) {
            App.getInstance().setTrendingPending(false)
            App.getInstance().setShowingHomeDialog(false)
        }
    }

    /**
     * Posts a BalanceEvent on every success callback, whatever the success value, so balance
     * listeners refresh. Failure and cancel do nothing.
     */
    private class LimitedOfferCallback : DialogLimitedOfferInAppListener {
        override fun onPurchaseSuccess(success: Boolean) {
            // notify to update user balance
            EventBus.getDefault().post(BalanceEvent())
        }

        override fun onPurchaseFailure() {}
        override fun onCancelPurchase() {}
    }

    /**
     * Implements the function type so PromptDialog can call it directly as its result callback.
     */
    private class NotificationDialogCallback : (DialogAction) -> Unit {
        override fun invoke(result: DialogAction) {
            onNotificationAction(result)
        }

        /**
         * Clears the notification pending flag and the showing flag for every action. Only dismiss
         * also tells the listener utility to hide the turn-on-notification dialog.
         */
        fun onNotificationAction(type: DialogAction) {
            App.getInstance().setNotificationDialogPending(false)
            App.getInstance().setShowingHomeDialog(false)
            when (type) {
                DialogAction.positive, DialogAction.negative -> {}
                DialogAction.dismiss -> App.getInstance()
                    .getListenerUtils()
                    .notifyHideHomeTurnOnNotificationDialog()
            }
        }
    }

}
