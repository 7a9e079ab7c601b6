/*
 * Drives the home screen. Four view-model streams feed HomeAdapter and switch multiStatusView
 * between loading, empty, content and error. Around the list, the code fades a header as the user
 * scrolls, rotates the title hint every 5 seconds, keeps one fully visible row in autoplay and
 * shows a pulsing event icon. initData wires the observers and EventBus and initView sets up the
 * list, timer and clicks. onDestroyView undoes the EventBus registration, player and timer.
 * Whenever a home dialog hides or a trending or discount trigger arrives, the code asks
 * MainActivity.showHomeDialog for the next one.
 */
package com.sollano.halo.home

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ads3.BannerAdController
import app.base.BaseFragment2
import app.binding.HomeFragmentBinding
import app.home2.BasePositionViewHolder
import app.image4.DeepLinkRouter
import app.image4.ImageLoader
import app.util.AppKeys
import app.util.AppLog
import app.util.AppUtils2
import app.util.ScreenRoute
import app.util.ViewUtils
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.TimeUtils
import com.halotel.superapp.R
import com.sollano.halo.category.CategoryMovieActivity
import com.sollano.shortbinge.App
import com.sollano.shortbinge.business.RemoteConfigHelper
import com.sollano.shortbinge.business.UserSession
import com.sollano.shortbinge.data.model.MovieDetailModel
import com.sollano.shortbinge.data.model.MovieInfo
import com.sollano.shortbinge.data.model.TabHomeModel
import com.sollano.shortbinge.interfaces.eventBus.CheckVipInfoEvent
import com.sollano.shortbinge.interfaces.eventBus.ShowDiscountHomeEvent
import com.sollano.shortbinge.interfaces.eventBus.UpdateVipInfoEvent
import com.sollano.shortbinge.interfaces.listener.HomeAdapterListener
import com.sollano.shortbinge.interfaces.listener.OnHideHomeDiscountDialogListener
import com.sollano.shortbinge.interfaces.listener.OnHideHomeEventDialogListener
import com.sollano.shortbinge.interfaces.listener.OnHideHomeTrendingDialogListener
import com.sollano.shortbinge.interfaces.listener.OnHideHomeTurnOnNotificationDialogListener
import com.sollano.shortbinge.interfaces.listener.OnHideHomeUpdateDialogListener
import com.sollano.shortbinge.interfaces.listener.OnSingleClickListener
import com.sollano.shortbinge.interfaces.listener.RecyclerNavigator
import com.sollano.shortbinge.ui.MainActivity
import com.sollano.shortbinge.ui.base.AloneFragmentActivity
import com.sollano.shortbinge.ui.search.SearchFragment2
import com.sollano.shortbinge.ui.topup.TopupActivity
import com.jalrolix.mocha.module.valtelix.widget.CustomLinearLayoutManager
import home.adapter.HomeAdapter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import player.PlayerManager
import org.greenrobot.eventbus.ThreadMode
import profile.ProfileFragment
import kotlin.random.Random

/**
 * Acts as navigator for the view model (passed in initData), as listener for HomeAdapter (passed
 * as this) and as hide listener for five home dialogs.
 */
class HomeFragment : BaseFragment2<HomeFragmentBinding, MovieHomeViewModel>(),
    RecyclerNavigator, HomeAdapterListener, OnHideHomeUpdateDialogListener,
    OnHideHomeTurnOnNotificationDialogListener, OnHideHomeEventDialogListener,
    OnHideHomeDiscountDialogListener, OnHideHomeTrendingDialogListener {

    /**
     * Readable from outside but written only by the onBannerChange overloads; it is null when the
     * banner model or its image is null.
     */
    var bannerImageUrl: String? = null
        private set
    /**
     * Last header fade value in the 0..100 range. Keeping it lets onScrolled skip setting alpha
     * when the value has not changed.
     */
    var scrollFraction = 0f

    /**
     * The 50dp fade distance, converted to pixels once when the fragment is constructed.
     */
    private val scrollThresholdPx = SizeUtils.dp2px(50f)

    /**
     * Gates both the header fade and the visibility of ivHeaderHome. It is recomputed on every
     * full home load.
     */
    private var hasBanner = false

    /**
     * Created on first use and held by the fragment, not the view, so the same adapter and its
     * rows are reattached if the view is recreated.
     */
    private val homeAdapter by lazy { HomeAdapter(this) }

    /**
     * Replaces all rows with a filtered copy and then sets banner and status views. Example: five
     * rows, one with both lists empty, gives four adapter rows, and because 5 > 3 more pages are
     * allowed.
     */
    private fun onHomeDataLoaded(items: ArrayList<TabHomeModel>?) {
        val hasData = CollectionUtils.isNotEmpty(items)
        // The items!! is reached only when hasData is true, so items is non-null there.
        hasBanner = hasData && items!!.any {
            it.type == 0 && CollectionUtils.isNotEmpty(it.listWatching)
        }
        // A null list becomes an empty one, so a null emission clears the adapter instead of
        // keeping old rows.
        val visible = ArrayList(items?.filter { !it.listContent.isNullOrEmpty() || !it.listWatching.isNullOrEmpty() } ?: emptyList())
        homeAdapter.updateItemsCopied(visible)
        updateBannerVisibility()
        when {
            homeAdapter.itemCount == 0 -> {
                // An empty adapter shows the spinner while the view model is still loading, and
                // the empty layout after that.
                if (viewModel.isLoading()) binding.multiStatusView.showLoading()
                else binding.multiStatusView.showEmpty(R.layout.layout_empty_home)
            }
            else -> binding.multiStatusView.showContent()
        }
        // More pages are allowed only when this load returned more than three rows, counted before
        // filtering.
        if (items.isNullOrEmpty() || items.size <= 3) return
        loadMoreAvailable = true
    }

    /**
     * Appends a further page without filtering. Only a non-empty page re-enables loading more.
     */
    private fun onMoreDataLoaded(items: ArrayList<TabHomeModel>?) {
        homeAdapter.addItems(items as ArrayList<Any?>?)
        if (items.isNullOrEmpty()) return
        loadMoreAvailable = true
    }

    /**
     * Posted on the main thread. It reloads user data first, then re-checks VIP status.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: UpdateVipInfoEvent) {
        if (!isAlive) return
        viewModel.refreshUserData()
        syncVipStatus()
    }

    /**
     * Does nothing unless remote config has ads enabled.
     */
    private fun syncVipStatus() {
        if (!RemoteConfigHelper.getInstance().isAdsEnabled()) return
        UserSession.getInstance().checkVipInfo()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CheckVipInfoEvent) {
        if (!isAlive) return
        syncVipStatus()
    }

    private fun onTrendingData(items: ArrayList<MovieInfo>?) {
        showTrendingIfNeeded(items)
    }

    /**
     * Applies one continue-watching update at item.index. If the row there has type 3, only its
     * listWatching is replaced and redrawn; otherwise the model is inserted at that index. Into an
     * empty adapter it goes at 0. item.index must be a valid row position when rows exist.
     */
    private fun onItemUpdated(item: ContinueData) {
        val itemModel = item.data
        if (itemModel != null) {
            if (homeAdapter.items.isNotEmpty()) {
                if (3 == (homeAdapter.items[item.index] as TabHomeModel).type) {
                    (homeAdapter.dataList[item.index] as TabHomeModel).listWatching = itemModel.listWatching
                    homeAdapter.notifyItemChanged(item.index)
                } else {
                    homeAdapter.dataList.add(item.index, itemModel)
                    homeAdapter.notifyItemInserted(item.index)
                }
            } else {
                homeAdapter.dataList.add(0, itemModel)
                homeAdapter.notifyItemInserted(0)
            }
        }
        if (homeAdapter.itemCount == 0) binding.multiStatusView.showEmpty(R.layout.layout_empty_home)
        else binding.multiStatusView.showContent()
    }

    /**
     * -1 means no title has been shown yet; refreshTitle uses this to set the first text without
     * animation.
     */
    private var currentTabIndex = -1
    /**
     * Current hint text, passed to the search screen when the title bar is tapped.
     */
    private var titleText: String = ""
    /**
     * Self-rescheduling title tick, kept so that startTitleTimer and onDestroyView can cancel it.
     */
    private var refreshRunnable: Runnable? = null
    private var lastWatchedPromptClosed = false
    private var lastWatchedPending = false
    private var loadMoreAvailable = false
    /**
     * The row currently chosen for autoplay, or null when none is.
     */
    private var playingHolder: BasePositionViewHolder? = null

    /**
     * Asks remote config for the hint at the current index and gets back the text and the index to
     * use next time. Example: from -1 it may get ("x", 0); the text is set directly, and the next
     * tick passes 0 and animates.
     */
    private fun refreshTitle() {
        if (!isAlive) return
        val (first, second) = RemoteConfigHelper.getInstance()
            .getSearchHint(currentTabIndex)
        val previousIndex = currentTabIndex
        titleText = first
        currentTabIndex = second
        when (previousIndex) {
            -1 -> binding.tvTitle.text = titleText
            else -> ViewUtils.animateTextChange(binding.tvTitle, titleText)
        }
    }

    /**
     * With review mode on, the icon stays hidden. With an empty URL, the icon hides and its pulse
     * stops. When isResume is true and a URL exists, no branch matches and nothing changes.
     * Otherwise the icon loads and pulses, at once if isIntent is true and after 800 ms if not.
     */
    private fun updateBannerBackground(isIntent: Boolean, isResume: Boolean = false) {
        if (App.getInstance()
                .isRevisionReviewEnabled()
        ) {
            ViewUtils.hide(binding.ivEvent)
            return
        }
        val eventIconUrl = RemoteConfigHelper.getInstance().getEventIconUrl()
        when {
            eventIconUrl.isNullOrEmpty() -> {
                ViewUtils.hide(binding.ivEvent)
                ImageLoader.stopPulseAnimation()
            }

            !isResume -> {
                ViewUtils.show(binding.ivEvent)
                ImageLoader.loadTransparentFit(binding.ivEvent, eventIconUrl)
                when {
                    isIntent -> ImageLoader.startPulseAnimation(binding.ivEvent)
                    else -> ThreadUtils.runOnUiThreadDelayed(
                        { resumeBannerAnimation() },
                        800
                    )
                }
            }
        }
    }

    /**
     * Runs 800 ms later, so it checks isAlive before touching binding.
     */
    private fun resumeBannerAnimation() {
        if (!isAlive) return
        ImageLoader.startPulseAnimation(binding.ivEvent)
    }

    /**
     * Nested, not inner, so it holds no reference to the fragment.
     */
    class NoticesClickListener : OnSingleClickListener() {
        override fun onSingleClick(v: View) {
            ActivityUtils.startActivity(com.jalrolix.mocha.activity.NotificationActivity::class.java)
        }
    }

    class TopupClickListener : OnSingleClickListener() {
        override fun onSingleClick(v: View) {
            ActivityUtils.startActivity(TopupActivity::class.java)
        }
    }

    /**
     * Sets every click target, the header fade listener and the initial event icon. It is called
     * once from initView.
     */
    private fun bindClickListeners() {
        binding.layoutTitle.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View) {
                val bundle = Bundle()
                // Passes the current hint under "_key_data"; the search icon below opens the same
                // screen with an empty bundle.
                bundle.putString("_key_data", titleText)
                AloneFragmentActivity
                    .with(requireActivity())
                    .withArgs(bundle)
                    .start(SearchFragment2::class.java, false)
            }
        })

        binding.ivNotify.setOnClickListener(NoticesClickListener())

        binding.ivRewards.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View) {
                DeepLinkRouter.getInstance().openReward(activity)
            }
        })

        // Fades viewHeader only while a banner row exists; without one the alpha is left as it is.
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (!hasBanner) return
                val offset = recyclerView.computeVerticalScrollOffset()
                // Maps scroll offset to 0..100 over the first 50dp: at 25dp of a 50dp threshold
                // the value is 50; at or past 50dp it stays at 100. Alpha receives the value
                // scaled to 0..1.
                val fraction = when {
                    offset >= scrollThresholdPx -> 100f
                    else -> (offset.toFloat() / scrollThresholdPx) * 100
                }
                // Exact float equality is enough here, because past the threshold the value is
                // always the constant 100f.
                if (fraction == scrollFraction) return
                scrollFraction = fraction
                binding.viewHeader.alpha = fraction / 100f
            }
        })

        binding.ivEvent.setOnClickListener(TopupClickListener())

        binding.btnCloseWatched.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View) {
                // Marks the last-watched prompt as dismissed by the user, in addition to hiding
                // it.
                lastWatchedPromptClosed = true
                ViewUtils.hide(binding.viewLastMovieWatched)
            }
        })

        binding.ivSearch.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View) {
                val bundle = Bundle()
                AloneFragmentActivity
                    .with(requireActivity())
                    .withArgs(bundle)
                    .start(SearchFragment2::class.java, false)
            }
        })

        binding.viewLastMovieWatched.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View) {
                // Reads the last watched movie as JSON from the "user" preferences. An empty value
                // hides the prompt and clears lastWatchedPending.
                val json = SPUtils.getInstance("user").getString("last_movie_watched")
                if (StringUtils.isEmpty(json)) {
                    lastWatchedPending = false
                    ViewUtils.hide(binding.viewLastMovieWatched)
                    return
                }
                val model = GsonUtils.fromJson(json, MovieDetailModel::class.java)
                if (model != null) {
                    // The cast requires the host activity to be MainActivity; any other host
                    // throws ClassCastException.
                    AppUtils2.playMovie(
                        activity as MainActivity,
                        model,
                        ScreenRoute.Home
                    )
                }
            }
        })

        binding.ivSetting.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View) {
                AloneFragmentActivity
                    .with(requireActivity())
                    .start(ProfileFragment::class.java, false)
            }
        })

        // Initial icon state: isIntent is false, so the pulse starts after the 800 ms delay.
        updateBannerBackground(false)
    }

    /**
     * Lazy so that requireActivity is not called while the fragment is constructed, before it is
     * attached.
     */
    private val dialogHelperLazy = lazy { BannerAdController(requireActivity()) }

    /**
     * Shows trending at most once per day per user, keyed by user id. A stored time from today, or
     * trending being disabled, turns it off. Otherwise up to three random items are cached.
     * Example: seven items are shuffled and the first three are cached; two items are cached as
     * they are.
     */
    private fun showTrendingIfNeeded(items: ArrayList<MovieInfo>?) {
        val key = "PREF_LAST_TIME_SHOW_TRENDING" + UserSession.getInstance().userIdString
        val shownLastTime = TimeUtils.isToday(SPUtils.getInstance().getLong(key))
        if (shownLastTime) {
            App.getInstance().setShowTrending(false)
            App.getInstance().setCachedList(null)
            App.getInstance().setCachedList(null)
            return
        }
        if (App.getInstance().isTrendingDisabled()) {
            App.getInstance().setShowTrending(false)
            return
        }
        if (CollectionUtils.isEmpty(items)) {
            App.getInstance().setShowTrending(false)
        } else {
            App.getInstance().setShowTrending(true)
            // Shuffles the list passed in, in place, so the observed list's order changes too.
            items!!.shuffle(Random)
            when {
                items.size > 3 -> {
                    App.getInstance()
                        .setCachedList(ArrayList(items.subList(0, 3)))
                }

                else -> App.getInstance().setCachedList(items)
            }
        }
        // Only then asks MainActivity to show its next home dialog; a detached fragment stops
        // here.
        if (!App.getInstance().isShowTrending() || !isAlive) return
        val activity = activity
        if (activity is MainActivity) {
            activity.showHomeDialog()
        }
    }

    /**
     * Reads the page index when arguments exist and ties observers to viewLifecycleOwner so they
     * stop with the view. It starts loading, then registers for events. The isRegistered check
     * avoids EventBus's error on a second register.
     */
    override fun initData() {
        if (arguments != null) {
            viewModel.setPageIndex(requireArguments().getInt(AppKeys.idKey))
        }
        loadMoreAvailable = false
        viewModel.setNavigator(this)
        viewModel.getHomeList().observe(viewLifecycleOwner) { items -> onHomeDataLoaded(items) }
        viewModel.getRowList().observe(viewLifecycleOwner) { items -> onMoreDataLoaded(items) }
        viewModel.getWatchingState().observe(viewLifecycleOwner) { item -> onItemUpdated(item) }
        viewModel.getWatchingList().observe(viewLifecycleOwner) { items -> onTrendingData(items) }
        viewModel.loadData()
        viewModel.refreshUserData()
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
    }

    override fun initView() {
        binding.swipeRefresh.setColorSchemeResources(R.color.colorPrimary)
        binding.swipeRefresh.setOnRefreshListener(viewModel.getRefreshListener())

        val offsetPx = SizeUtils.dp2px(20f)
        // Pull-to-refresh spinner travels from 0 to 20dp.
        binding.swipeRefresh.setProgressViewOffset(/* scale= */ false, /* start= */ SizeUtils.dp2px(0f), offsetPx)
        binding.multiStatusView.setOnRetryClickListener { retryLoadData() }

        val recyclerView = binding.recyclerView
        // Keeps a layout manager already set; otherwise sets a vertical CustomLinearLayoutManager.
        if (recyclerView.layoutManager == null) {
            recyclerView.layoutManager =
                CustomLinearLayoutManager(
                    activity,
                    RecyclerView.VERTICAL,
                    false
                )
        }
        recyclerView.setHasFixedSize(true)
        // Keeps up to 11 off-screen row views bound, so scrolling back does not rebind them.
        recyclerView.setItemViewCacheSize(11)
        recyclerView.setNestedScrollingEnabled(true)
        recyclerView.adapter = homeAdapter
        // Load-more paging is triggered by the view model's own scroll listener.
        recyclerView.addOnScrollListener(viewModel.getLoadMoreTrigger())
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            private var lastScrollState = 0
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Autoplay is re-evaluated only when scrolling settles, not on every scroll frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) updateAutoPlay(recyclerView)
                lastScrollState = newState
            }
        })

        ImageLoader.setBackgroundRes(binding.ivBackground, R.drawable.bg_blur_gradient)
        ImageLoader.loadResourceImage(binding.btnCloseWatched, R.drawable.ic_close)

        startTitleTimer()
        bindClickListeners()
        registerNetworkListener()
    }

    // Keeps autoplay on a fully visible holder and stops the others.
    private fun updateAutoPlay(rv: RecyclerView) {
        // Example: if rows 2..4 are fully visible and the playing row is 3, it only gets
        // onRefresh. If the playing row is 6, it gets onSelectionChanged(true) and is cleared.
        // Each fully visible row in 2..4 then gets onRecycle, the last becomes playingHolder, and
        // partly visible ones get onSelectionChanged(false).
        val lm = rv.layoutManager as? LinearLayoutManager ?: return
        val first = lm.findFirstCompletelyVisibleItemPosition()
        val last = lm.findLastCompletelyVisibleItemPosition()
        val playing = playingHolder
        if (playing != null) {
            if (first <= playing.getItemPosition() && playing.getItemPosition() <= last) {
                playing.onRefresh()
                return
            }
            // When no row is completely visible (both positions -1), a playing row that ViewUtils
            // reports fully visible keeps playing.
            if (first < 0 && last < 0 && ViewUtils.isFullyVisible(playing.itemView, rv, true)) {
                return
            }
        }
        playingHolder?.onSelectionChanged(true)
        playingHolder = null
        // With first and last both -1, the only lookup is position -1, which finds no holder and
        // is skipped.
        for (i in first..last) {
            val vh = rv.findViewHolderForAdapterPosition(i) as? BasePositionViewHolder ?: continue
            if (ViewUtils.isFullyVisible(vh.itemView, rv, true)) {
                vh.onRecycle()
                playingHolder = vh
            } else {
                vh.onSelectionChanged(false)
            }
        }
    }

    /**
     * Removes any pending tick before posting, so repeated calls do not start a second 5-second
     * loop.
     */
    private fun startTitleTimer() {
        refreshTitle()
        refreshRunnable = Runnable { tickTitle() }
        ThreadUtils.getMainHandler().removeCallbacks(refreshRunnable!!); ThreadUtils.runOnUiThreadDelayed(refreshRunnable!!, 5000)
    }

    /**
     * Re-posts itself every 5000 ms until isAlive is false or onDestroyView removes it.
     */
    private fun tickTitle() {
        if (!isAlive) return
        refreshTitle()
        refreshRunnable?.let { ThreadUtils.runOnUiThreadDelayed(it, 5000) }
    }

    /**
     * During pull-to-refresh the swipe spinner already shows progress, so the full-screen loader
     * is skipped.
     */
    override fun loadBegin() {
        if (!binding.swipeRefresh.isRefreshing) {
            binding.multiStatusView.showLoading()
        }
    }

    override fun loadError() {
        ViewUtils.hideBindingRoot(binding.layoutLoadMore)
        binding.multiStatusView.showError()
    }

    /**
     * Rows already shown stay; the empty layout appears only when the adapter has none.
     */
    override fun loadEmpty() {
        ViewUtils.hideBindingRoot(binding.layoutLoadMore)
        if (homeAdapter.itemCount == 0) {
            binding.multiStatusView.showEmpty(R.layout.layout_empty_home)
        }
    }

    override fun loadFinished() {
        ViewUtils.hideBindingRoot(binding.layoutLoadMore)
        binding.multiStatusView.showContent()
    }

    override fun createBinding(): HomeFragmentBinding {
        return HomeFragmentBinding.inflate(layoutInflater)
    }

    /**
     * Both overloads record the URL and load it with 25 px rounded corners into the header image.
     */
    override fun onBannerChange(position: Int, model: MovieDetailModel?) {
        bannerImageUrl = model?.filmInfo?.imageHome
        ImageLoader.loadRoundedCorners(
            model?.filmInfo?.imageHome,
            binding.ivHeaderHome,
            25
        )
    }

    override fun onBannerChange(position: Int, model: MovieInfo?) {
        bannerImageUrl = model?.imageHome
        ImageLoader.loadRoundedCorners(model?.imageHome, binding.ivHeaderHome, 25)
    }

    /**
     * Syncs header image visibility with hasBanner and logs the flag.
     */
    private fun updateBannerVisibility() {
        AppLog.error("hasBanner $hasBanner")
        when {
            !hasBanner -> ViewUtils.hide(binding.ivHeaderHome)
            else -> ViewUtils.show(binding.ivHeaderHome)
        }
    }

    private fun stopRefreshing() {
        if (!isAlive) return
        binding.swipeRefresh.isRefreshing = false
    }

    /**
     * Turns the swipe spinner off after 800 ms; stopRefreshing checks isAlive because of the
     * delay.
     */
    override fun autoOffWipeRefresh() {
        ThreadUtils.runOnUiThreadDelayed({ stopRefreshing() }, 800)
    }

    /**
     * Shown only with at least three rows. Resetting the type to 0 lets showNoLoadMore append the
     * footer again later.
     */
    override fun showLoadMore() {
        if (homeAdapter.itemCount >= 3) {
            loadMoreModel.type = 0
            ViewUtils.showBindingRoot(binding.layoutLoadMore)
        }
    }

    /**
     * loadMoreModel is a single shared footer row; type 10 marks it as appended. Example: with
     * five rows the first call adds it and the count becomes six, and a second call returns early.
     */
    override fun showNoLoadMore() {
        ViewUtils.hideBindingRoot(binding.layoutLoadMore)
        if (10 == loadMoreModel.type) return
        if (homeAdapter.itemCount >= 3) {
            loadMoreModel.type = 10
            homeAdapter.addItem(loadMoreModel)
        }
    }

    override fun retryLoadData() {
        viewModel.refresh()
    }

    /**
     * Unregisters events, releases the autoplay player, resets view-model state and cancels the
     * title tick.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault()
            .unregister(this)
        PlayerManager.getInstance().release(AppKeys.PlayerScene.HomeAutoPlay)
        viewModel.resetState()
        refreshRunnable?.let { ThreadUtils.getMainHandler().removeCallbacks(it) }
    }

    override fun onResume() {
        super.onResume()
        // Passes isResume as true, so the event icon only hides when it should be gone; it is not
        // reloaded.
        updateBannerBackground(false, true)
        if (!App.getInstance().isTabHomeActive) return
        val holder = playingHolder ?: return
        // Resumes the remembered autoplay row only while the home tab is active and the row is
        // attached.
        if (holder.itemView.isAttachedToWindow) holder.onRefresh()
    }

    override fun onPause() {
        super.onPause()
        // Both home player scenes pause whenever the fragment pauses.
        PlayerManager.getInstance().pause(AppKeys.PlayerScene.HomeFlashHot)
        PlayerManager.getInstance().pause(AppKeys.PlayerScene.HomeAutoPlay)
    }

    /**
     * Sticky, so an event posted before registration still arrives. It is removed after handling
     * so it fires only once.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEvent(event: ShowDiscountHomeEvent) {
        if (isAlive) {
            val activity = activity
            if (activity is MainActivity) {
                activity.showHomeDialog()
            }
        }
        EventBus.getDefault().removeStickyEvent(event)
    }

    override fun onClickItem(view: View, data: MovieInfo?) {
        AppUtils2.openMovieInfo(activity, data)
    }

    override fun onClickItem(view: View, data: MovieDetailModel?) {
        AppUtils2.openMovieDetail(activity, data)
    }

    /**
     * Type 3 rows open continue watching; others open CategoryMovieActivity with the row's type,
     * id and title. Null data is ignored.
     */
    override fun onClickTitle(view: View, data: TabHomeModel?) {
        val safeData = data ?: return
        if (3 == safeData.type) {
            val activity = activity
            if (activity != null) {
                AppUtils2.openContinueWatching(activity)
            }
        } else {
            val bundle = Bundle()
            bundle.putInt(AppKeys.typeKey, safeData.type)
            bundle.putLong(AppKeys.idKey, safeData.id)
            bundle.putString(AppKeys.titleKey, safeData.title)
            ActivityUtils.startActivity(bundle, CategoryMovieActivity::class.java)
        }
    }

    /**
     * Footer row reused across load-more cycles; its type field tracks whether it has been
     * appended.
     */
    private val loadMoreModel = TabHomeModel()

    /**
     * Besides moving on to the next dialog, it loads the event icon and starts its pulse at once
     * (isIntent true).
     */
    override fun onHideHomeEventDialog() {
        AppLog.debug("onHideHomeEventDialog")
        if (isAlive) {
            updateBannerBackground(true)
            val activity = activity
            if (activity is MainActivity) {
                activity.showHomeDialog()
            }
        }
    }

    /**
     * Moves on to MainActivity's next home dialog if the fragment is alive.
     */
    override fun onHideHomeDiscountDialog() {
        AppLog.debug("onHideHomeDiscountDialog")
        if (isAlive) {
            val activity = activity
            if (activity is MainActivity) {
                activity.showHomeDialog()
            }
        }
    }

    /**
     * Moves on to MainActivity's next home dialog after trending closes.
     */
    override fun onHideHomeTrendingDialog() {
        AppLog.debug("onHideHomeTrendingDialog")
        if (isAlive) {
            val activity = activity
            if (activity is MainActivity) {
                activity.showHomeDialog()
            }
        }
    }

    /**
     * Moves on to MainActivity's next home dialog after the notification prompt closes.
     */
    override fun onHideHomeTurnOnNotificationDialog() {
        AppLog.debug("onHideHomeTurnOnNotificationDialog")
        if (isAlive) {
            val activity = activity
            if (activity is MainActivity) {
                activity.showHomeDialog()
            }
        }
    }

    /**
     * Moves on to MainActivity's next home dialog after the update prompt closes.
     */
    override fun onHideHomeUpdateDialog() {
        AppLog.debug("onHideHomeUpdateDialog")
        if (isAlive) {
            val activity = activity
            if (activity is MainActivity) {
                activity.showHomeDialog()
            }
        }
    }
}
