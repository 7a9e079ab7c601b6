/*
 * Drives the home tab: a RecyclerView of home sections filled from four view-model LiveData
 * streams, with header widgets layered over it (rotating search hint, event icon, banner image,
 * coin label and a resume card for the last watched movie). viewModel.loadData and refresh feed
 * handleHomeData, handleLoadMoreData, handleBannerItem and handleTrending, which fill the adapter
 * and switch the multi-status view between loading, empty, error and content. The scroll callbacks
 * share hasBanner, hasLastWatched and resumeHidden to fade the header and resume card. When
 * scrolling stops, autoplay moves to a fully visible BasePositionViewHolder kept in playingHolder.
 * initData and initView set everything up; onDestroyView unregisters the bus, releases the
 * autoplay scene and cancels the title timer.
 */
package com.sollano.shortbinge.ui.home

import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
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
import com.sollano.shortbinge.App
import com.sollano.shortbinge.business.RemoteConfigHelper
import com.sollano.shortbinge.business.TaskRewardManager
import com.sollano.shortbinge.business.UserSession
import com.sollano.shortbinge.data.model.MovieDetailModel
import com.sollano.shortbinge.data.model.MovieInfo
import com.sollano.shortbinge.data.model.TabHomeModel
import com.sollano.shortbinge.interfaces.eventBus.CheckVipInfoEvent
import com.sollano.shortbinge.interfaces.eventBus.RewardEvent
import com.sollano.shortbinge.interfaces.eventBus.ShowDiscountHomeEvent
import com.sollano.shortbinge.interfaces.eventBus.UpdateLastWatchedEvent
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
import com.sollano.shortbinge.ui.category.CategoryActivity
import com.sollano.shortbinge.ui.search.SearchFragment2
import com.sollano.shortbinge.ui.topup.TopupActivity
import com.jalrolix.mocha.module.valtelix.widget.CustomLinearLayoutManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import home.adapter2.HomeAdapter2 as TaskManager
import player.PlayerManager
import org.greenrobot.eventbus.ThreadMode
import profile.ProfileFragment
import kotlin.random.Random

class HomeFragment : BaseFragment2<HomeFragmentBinding, HomeViewModel>(),
    RecyclerNavigator,
    HomeAdapterListener,
    OnHideHomeUpdateDialogListener,
    OnHideHomeTurnOnNotificationDialogListener,
    OnHideHomeEventDialogListener,
    OnHideHomeDiscountDialogListener,
    OnHideHomeTrendingDialogListener {

    // Scroll & Layout Management
    private var scrollProgress = 0f
    /**
     * True only when the last home payload held a type-0 section with a non-empty listWatching;
     * the onScrolled handler returns at once while it is false, and updateBannerVisibility shows
     * or hides ivHeaderHome from it.
     */
    private var hasBanner = false
    /**
     * Set by bindLastWatched when the stored last-watched JSON is present; the scroll handlers may
     * show the resume card only while this is true.
     */
    private var hasLastWatched = false
    /**
     * Set only when the user closes the resume card and never cleared in this class, so
     * showLastWatched and both scroll handlers keep the card hidden for the rest of this fragment
     * instance.
     */
    private var resumeHidden = false
    /**
     * Raised by UpdateLastWatchedEvent so that onResume rebinds the card's text and poster without
     * showing it; bindLastWatched clears it first thing.
     */
    private var lastWatchedDirty = false
    /**
     * Image URL of the banner page most recently reported by either onBannerChange overload.
     */
    private var bannerImageUrl: String? = null
    /**
     * Reset to false in initData and set to true when the first page has more than three sections
     * or a load-more page is non-empty; nothing else here sets it back to false.
     */
    private var canLoadMore = false


    // Handlers & Runnables
    private var refreshRunnable: Runnable? = null
    /**
     * Kept so onDestroyView can remove this exact listener instance from the RecyclerView's
     * ViewTreeObserver.
     */
    private var scrollChangedListener: ViewTreeObserver.OnScrollChangedListener? = null
    /**
     * The one list row chosen to auto-play; picked in updateVisibleItemHighlight, settable from
     * outside through setPlayingHolder, and refreshed on resume while still attached.
     */
    private var playingHolder: BasePositionViewHolder? = null

    /**
     * Built on first access with this fragment as its listener; the first read of adapter in
     * initView creates it.
     */
    private val adapterLazy by lazy { createAdapter(this) }

    /**
     * Scroll distance over which the header fades from 0 to 100 percent: 50dp in pixels, e.g.
     * 150px at 3x density.
     */
    private val bannerHeightPx = SizeUtils.dp2px(50.0f)

    // ─── View Management ───────────────────────────────────────────────────────
    private val loadMoreItem = TabHomeModel()

    // Controllers
    private val helperLazy by lazy { createHelper(this) }

    // Title Management
    private var currentTitle = ""
    /**
     * Cursor passed into and returned by getSearchHint; when the returned value is -1, updateTitle
     * sets the text without the change animation.
     */
    private var titleIndex = -1

    /** Registers click listeners for various view components */
    private fun setupClickListeners() {
        binding.layoutTitle.setOnClickListener(object :
            OnSingleClickListener() {
            override fun onSingleClick(view: View) {
                // Sends the hint currently on screen, unlike ivSearch below, which opens the same
                // search screen with an empty bundle.
                val bundle = bundleOf("_key_data" to currentTitle)
                AloneFragmentActivity.with(requireActivity()).setBundle(bundle).start(SearchFragment2::class.java, false)
            }
        })

        binding.ivNotify.setOnClickListener(object :
            OnSingleClickListener() {
            override fun onSingleClick(view: View) {
                ActivityUtils.startActivity(com.jalrolix.mocha.activity.NotificationActivity::class.java)
            }
        })

        binding.ivRewards.setOnClickListener(object :
            OnSingleClickListener() {
            override fun onSingleClick(view: View) {
                DeepLinkRouter.getInstance().openReward(activity)
            }
        })

        // Header fade: turns the vertical scroll offset into a 0..100 progress, uses it as the
        // header alpha, then fades the resume card against row 0.
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {

                super.onScrolled(recyclerView, dx, dy)

                if (!hasBanner) return
                val verticalOffset = recyclerView.computeVerticalScrollOffset()
                // Clamped to 100 once the offset reaches bannerHeightPx; with bannerHeightPx 150
                // an offset of 30 gives 30/150*100 = 20f, so the header alpha becomes 0.2.
                val newProgress =
                    if (verticalOffset >= bannerHeightPx) 100f else (verticalOffset.toFloat() / bannerHeightPx) * 100

                // Skips the work when the progress has not changed, e.g. while it stays at 100
                // past the banner.
                if (newProgress == scrollProgress) {
                    return
                }

                setScrollProgress(newProgress)

                binding.viewHeader.setAlpha(newProgress / 100f)


                // This cast throws if the RecyclerView has any other kind of layout manager.
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                val firstVisible = layoutManager.findFirstVisibleItemPosition()

                // In review mode the resume card is left alone here; showLastWatched keeps it
                // hidden in that mode.
                if (App.getInstance().isRevisionReviewEnabled()) {
                    return
                }

                // Rows other than 0 at the top mean the card is fully faded and hidden; otherwise
                // its alpha follows how much of row 0 is still on screen.
                if (firstVisible != 0) {
                    binding.viewLastMovieWatched.alpha = 0f
                    ViewUtils.hide(binding.viewLastMovieWatched)
                } else {
                    val firstItemView = layoutManager.findViewByPosition(0)
                    firstItemView?.let {
                        val height = it.height.toFloat()
                        val translationY = -it.top.toFloat()
                        // visibleRatio = 1 - hidden/height, clamped to 0..1: a 400px row whose top
                        // is at -100 gives 1 - 100/400 = 0.75; at -400 or beyond it is 0 and the
                        // card is hidden.
                        val visibleRatio = (1f - (translationY / height)).coerceIn(0f, 1f)
                        binding.viewLastMovieWatched.alpha = visibleRatio

                        if (visibleRatio == 0f) {
                            ViewUtils.hide(binding.viewLastMovieWatched)
                        } else if (hasLastWatched && !resumeHidden) {
                            ViewUtils.show(binding.viewLastMovieWatched)
                        }
                    }
                }
            }
        })
        val fragmentRef = this
        // A second path to the same fade through the view tree's scroll-changed callback; unlike
        // onScrolled it does not require hasBanner, so the card fades even with no banner.
        val scrollListener = ViewTreeObserver.OnScrollChangedListener {
            updateToolbarAlpha(fragmentRef)
        }
        scrollChangedListener = scrollListener
        binding.recyclerView.viewTreeObserver.addOnScrollChangedListener(scrollListener)

        binding.ivEvent.setOnClickListener(object :
            OnSingleClickListener() {
            override fun onSingleClick(view: View) {
                ActivityUtils.startActivity(TopupActivity::class.java)
            }
        })

        binding.btnCloseWatched.setOnClickListener(object :
            OnSingleClickListener() {
            override fun onSingleClick(view: View) {
                // Latches the card closed for this instance; see resumeHidden.
                resumeHidden = true
                ViewUtils.hide(binding.viewLastMovieWatched)
            }
        })

        binding.ivSearch.setOnClickListener(object :
            OnSingleClickListener() {
            override fun onSingleClick(view: View) {
                val bundle = Bundle()
                AloneFragmentActivity.with(requireActivity()).setBundle(bundle)
                    .start(SearchFragment2::class.java, false)
            }
        })

        binding.viewLastMovieWatched.setOnClickListener(object :
            OnSingleClickListener() {
            override fun onSingleClick(view: View) {
                // Rereads the stored JSON at tap time, so the card opens whatever was saved last;
                // if the value has been cleared, the card hides instead.
                val previousViewString = SPUtils.getInstance("user").getString("last_movie_watched")

                if (StringUtils.isEmpty(previousViewString)) {
                    hasLastWatched = false
                    ViewUtils.hide(binding.viewLastMovieWatched)
                } else {
                    val detail = GsonUtils.fromJson(previousViewString, MovieDetailModel::class.java)
                    detail?.let {
                        // This cast throws if the host activity is not MainActivity.
                        AppUtils2.openPlayerDetail(activity as MainActivity, it, ScreenRoute.Home)
                    }
                }
            }
        })

        binding.ivSetting.setOnClickListener(object :
            OnSingleClickListener() {
            override fun onSingleClick(view: View) {
                AloneFragmentActivity.with(requireActivity()).start(ProfileFragment::class.java, false)
            }
        })

        // First event-icon setup: not from resume and not ignored, so a visible icon starts
        // pulsing after 800 ms.
        updateHeaderBanner(false, false)
    }

    // Fades the last-watched card while the first item scrolls away
    private fun updateToolbarAlpha(fragment: HomeFragment) {
        // Reads the same fields and applies the same ratio as the onScrolled handler, but never
        // checks hasBanner and never changes the header alpha.
        val layoutManager = fragment.binding.recyclerView.layoutManager as LinearLayoutManager
        val firstVisible = layoutManager.findFirstVisibleItemPosition()

        if (App.getInstance().isRevisionReviewEnabled()) {
            return
        }

        if (firstVisible != 0) {
            fragment.binding.viewLastMovieWatched.alpha = 0f
            ViewUtils.hide(fragment.binding.viewLastMovieWatched)
        } else {
            val firstItemView = layoutManager.findViewByPosition(0)
            firstItemView?.let {
                val height = it.height.toFloat()
                val translationY = -it.top.toFloat()
                val visibleRatio = (1f - (translationY / height)).coerceIn(0f, 1f)
                fragment.binding.viewLastMovieWatched.alpha = visibleRatio

                if (visibleRatio == 0f) {
                    ViewUtils.hide(fragment.binding.viewLastMovieWatched)
                } else if (fragment.hasLastWatched && !fragment.resumeHidden) {
                    ViewUtils.show(fragment.binding.viewLastMovieWatched)
                }
            }
        }
    }

    /**
     * Shows the first hint at once, then posts a runnable that rotates it every 5 s. The runnable
     * is kept in refreshRunnable so runAutoRefresh can repost it and onDestroyView can cancel it.
     */
    private fun scheduleAutoRefresh() {
        updateTitle()
        val fragmentRef = this
        val refreshRunnable = Runnable { runAutoRefresh(fragmentRef) }
        this.refreshRunnable = refreshRunnable
        ThreadUtils.getMainHandler().removeCallbacks(refreshRunnable); ThreadUtils.runOnUiThreadDelayed(
            refreshRunnable,
            5000L
        )
    }

    /**
     * Each tick rotates the title and reposts the stored runnable 5 s later. The loop stops once
     * the fragment is no longer alive or onDestroyView removes the callback.
     */
    private fun runAutoRefresh(fragment: HomeFragment) {
        if (fragment.isAlive) {
            fragment.updateTitle()
            fragment.refreshRunnable?.let {
                ThreadUtils.runOnUiThreadDelayed(
                    it, 5000L
                )
            }
        }
    }

    /**
     * A dead fragment or ignored=true skips the update; with 25 claimable coins the label reads
     * "+25".
     */
    fun updateCoinsLabel(ignored: Boolean = false) {
        // The label is cleared when there is nothing to claim, so a zero or negative count
        // never shows as "+0".
        if (!isAlive || ignored) return
        // In review mode the label keeps whatever text it had.
        if (App.getInstance().isRevisionReviewEnabled()) return
        val coins = TaskRewardManager.getInstance().claimableCoins
        binding.tvCoins.text = if (coins <= 0L) "" else buildString { append('+').append(coins) }
    }

    /**
     * Stops both home playback scenes when leaving the screen; onDestroyView is where the autoplay
     * scene is released.
     */
    override fun onPause() {
        super.onPause()
        val player = PlayerManager.playerAccess
        player.getPlayerManager().stopScene(AppKeys.PlayerScene.HomeFlashHot)
        player.getPlayerManager().stopScene(AppKeys.PlayerScene.HomeAutoPlay)
    }

    /**
     * Runs 500 ms after each onResume. Review mode always hides the card, and a card the user
     * closed stays hidden; otherwise the card is rebound from storage and shown.
     */
    private fun showLastWatched() {

        if (App.getInstance().isRevisionReviewEnabled()) {
            ViewUtils.hide(binding.viewLastMovieWatched)
            return
        }

        if (resumeHidden) {
            return
        }
        bindLastWatched(true)
    }

    private fun handleTrending(list: ArrayList<MovieInfo>?) {
        // Keyed per user: if this user's stored last-shown time falls today, trending is switched
        // off and the cached list cleared.
        val key = "PREF_LAST_TIME_SHOW_TRENDING" + UserSession.instance.getUserIdString()
        val lastShownTime = SPUtils.getInstance().getLong(key)

        if (TimeUtils.isToday(lastShownTime)) {
            App.getInstance().setShowTrending(false)
            App.getInstance().setCachedList(null)
            App.getInstance().setCachedList(null)
            return
        }

        // With the remote switch off, trending is disabled but any cached list is left as it was.
        val app = App.getInstance()
        if (app.isTrendingDisabled()) {
            app.setShowTrending(false)
            return
        }

        if (CollectionUtils.isEmpty(list)) {
            app.setShowTrending(false)
        } else {
            app.setShowTrending(true)
            // Shuffles the caller's list in place, then keeps at most three: 7 movies become 3
            // random ones, while 2 movies are kept whole in shuffled order.
            list?.shuffle(Random)
            if(list!!.size>3){
                app.setCachedList(ArrayList(list.subList(0,3)))
            }else{
                app.setCachedList(list)
            }
        }

        // Asks MainActivity to run its home dialog sequence only when trending ended up on and the
        // fragment is alive.
        if (app.isShowTrending() && isAlive) {
            val mainActivity = activity as? MainActivity
            mainActivity?.showHomeDialog()
        }
    }

    private fun updateBannerVisibility() {
        AppLog.error("hasBanner "+hasBanner)
        // Shows ivHeaderHome only when the current home data has a banner section.
        if (!hasBanner) {
            ViewUtils.hide(binding.ivHeaderHome)
        } else {
            ViewUtils.show(binding.ivHeaderHome)
        }
    }



    /**
     * Reads the last-watched movie saved as JSON in the "user" preferences and fills the resume
     * card's name, episode label and poster. show=false refreshes the content without making the
     * card visible; the event and onResume paths use this. An empty value hides the card and
     * clears hasLastWatched, while JSON that parses to null only hides it.
     */
    private fun bindLastWatched(show: Boolean) {
        val previousViewString = SPUtils.getInstance("user").getString("last_movie_watched")
        lastWatchedDirty = false
        if (StringUtils.isEmpty(previousViewString)) {
            hasLastWatched = false
            ViewUtils.hide(binding.viewLastMovieWatched)
        } else {
            val detail = GsonUtils.fromJson(previousViewString, MovieDetailModel::class.java)
            detail?.let {
                hasLastWatched = true
                if (show) { ViewUtils.show(binding.viewLastMovieWatched) }
                binding.txtName.text = it.filmInfo?.filmName ?: ""
                // A missing chapter index falls back to "1", so the label reads "EP.1".
                val epIndex = it.chapterStart?.index ?: "1"
                binding.txtEpisode.text = "EP.${epIndex}"
                ImageLoader.loadFilmPoster(binding.ivCover, it.filmInfo?.filmImage ?: "")
            } ?: ViewUtils.hide(binding.viewLastMovieWatched)
        }
    }


    private fun onScrollSettled(fragment: HomeFragment, recyclerView: RecyclerView) {
        // Runs once the list goes idle, so autoplay moves to a fully visible row.
        fragment.updateVisibleItemHighlight(recyclerView)
    }


    private fun createAdapter(homeFragment: HomeFragment): TaskManager {
        return TaskManager(homeFragment)
    }

    private fun stopRefreshing(fragment: HomeFragment) {
        if (fragment.isAlive) {
            fragment.binding.swipeRefresh.isRefreshing = false
        }
    }

    private fun createHelper(homeFragment: HomeFragment): BannerAdController {
        return BannerAdController(homeFragment.requireActivity())
    }

    /**
     * Picks the row that should auto-play once scrolling stops. If the current holder is within
     * the completely visible range, it is just refreshed. If no row is completely visible but the
     * holder itself still is, nothing changes.
     */
    private fun updateVisibleItemHighlight(recyclerView: RecyclerView) {
        val lm = recyclerView.layoutManager as? LinearLayoutManager ?: return
        var first = lm.findFirstCompletelyVisibleItemPosition()
        val last = lm.findLastCompletelyVisibleItemPosition()
        val playing = playingHolder
        if (playing != null) {
            val p = playing.getItemPosition()
            // E.g. rows 2..4 are completely visible and the holder is at 3: it is kept and
            // refreshed.
            if (first <= p && p <= last) {
                playing.onRefresh()
                return
            }
            // Both positions are -1 when no row fits fully, such as a row taller than the list;
            // the holder is kept if ViewUtils still finds it fully visible.
            if (first < 0 && last < 0 && ViewUtils.isFullyVisible(playing.itemView, recyclerView, true)) {
                return
            }
        }

        // Otherwise the old holder is told its selection changed and dropped before a new one is
        // searched for.
        playingHolder?.onSelectionChanged(true)
        playingHolder = null
        // Walks first..last inclusive. Each fully visible row gets onRecycle and becomes
        // playingHolder, so with rows 2..4 all qualifying row 4 is kept. Rows that are not fully
        // visible get onSelectionChanged(false).
        if (first <= last)
            while (true) {
                val holder = recyclerView.findViewHolderForAdapterPosition(first)
                val target = holder as? BasePositionViewHolder
                if (target != null) {
                    if (ViewUtils.isFullyVisible(target.itemView, recyclerView, true)) {
                        target.onRecycle()
                        playingHolder = target
                    } else {
                        target.onSelectionChanged(false)
                    }
                }
                if (first == last) break
                first++
            }
    }

    /**
     * Typed accessor over adapterLazy; the first read creates the adapter.
     */
    private val adapter: TaskManager get() = adapterLazy

    private fun checkVipStatus() {
        // VIP info is checked only when remote config has ads enabled.
        if (RemoteConfigHelper.instance.isAdsEnabled()) {
            UserSession.instance.checkVipInfo()
        }
    }

    /**
     * Merges a continue-watching section at resource.index. An empty list gets it at 0. A type-3
     * row at that index only has its listWatching replaced and is redrawn. Otherwise the section
     * is inserted there, shifting later rows down. In a non-empty list the index must be valid and
     * the row there a TabHomeModel, or the lookup throws.
     */
    private fun handleBannerItem(fragment: HomeFragment, resource: ContinueData) {
        val data        = resource.data
        val targetIndex = resource.index
        val adapter     = fragment.adapter

        if (data != null) {
            when {
                adapter.items.isEmpty() -> {
                    adapter.items.add(0, data)
                    adapter.notifyItemInserted(0)
                }
                (adapter.items[targetIndex] as TabHomeModel).type == 3 -> {
                    (adapter.items[targetIndex] as TabHomeModel).listWatching = data.listWatching
                    adapter.notifyItemChanged(targetIndex)
                }
                else -> {
                    adapter.items.add(targetIndex, data)
                    adapter.notifyItemInserted(targetIndex)
                }
            }
        }

        // Runs even when data is null, so a null payload on an empty list still shows the empty
        // layout.
        if (adapter.itemCount == 0) {
            fragment.binding.multiStatusView.showEmpty(R.layout.layout_empty_home)
        } else {
            fragment.binding.multiStatusView.showContent()
        }
    }

    private fun handleTrendingList(fragment: HomeFragment, resource: ArrayList<MovieInfo>?) {
        fragment.handleTrending(resource)
    }

    private fun handleHomeData(fragment: HomeFragment, resource: ArrayList<TabHomeModel>?) {

        val hasItems = CollectionUtils.isNotEmpty(resource)

        // The banner flag is taken from the raw payload before filtering.
        val hasBanner = hasItems &&
                resource!!.any { it.type == 0 && CollectionUtils.isNotEmpty(it.listWatching) }

        fragment.hasBanner = hasBanner


        // Drops sections with neither listContent nor listWatching; a null payload gives an empty
        // list that replaces all rows.
        val cleaned: MutableList<TabHomeModel> = resource
            ?.filter { !(it.listContent.isNullOrEmpty() && it.listWatching.isNullOrEmpty()) }
            ?.toMutableList()
            ?: mutableListOf()

        // The cast holds because toMutableList and mutableListOf produce ArrayList instances; the
        // whole list is replaced, so a full redraw follows.
        fragment.adapter.setItems(cleaned as ArrayList<Any?>)
        fragment.adapter.notifyDataSetChanged()

        fragment.updateBannerVisibility()

        val mv = fragment.binding.multiStatusView
        if (fragment.adapter.itemCount == 0) {
            // An empty list shows the loading view while the view model is still loading, and the
            // empty layout otherwise.
            if (fragment.viewModel.isLoading) mv.showLoading()
            else mv.showEmpty(R.layout.layout_empty_home)
        } else {
            mv.showContent()
        }

        // Uses the raw size before filtering: 5 sections of which 3 were empty still enable
        // paging, but exactly 3 sections do not.
        val bigEnough = !resource.isNullOrEmpty() && resource.size > 3
        if (bigEnough) {
            fragment.canLoadMore = true
        }
    }

    /**
     * Appends a further page; a null or empty page leaves canLoadMore as it was.
     */
    private fun handleLoadMoreData(fragment: HomeFragment, resource: ArrayList<TabHomeModel>?) {
        fragment.adapter.addItems(resource as ArrayList<Any?>?)
        if (!resource.isNullOrEmpty()) {
            fragment.canLoadMore = true
        }
    }


    private fun onRetryClicked(fragment: HomeFragment, v: View) {
        fragment.retryLoadData()
    }

    private fun refreshLastWatchedDelayed(fragment: HomeFragment) {
        fragment.showLastWatched()
    }

    /**
     * Updates screen title with dynamic string from RemoteConfig.
     */
    private fun updateTitle() {
        if (isAlive) {
            // getSearchHint returns the next hint and the index to pass on the following call.
            val pair = RemoteConfigHelper.instance.getSearchHint(titleIndex)
            currentTitle = pair.first
            titleIndex = pair.second
            if (titleIndex == -1) {
                binding.tvTitle.text = currentTitle
            } else {
                ViewUtils.animateTextChange(binding.tvTitle, currentTitle)
            }
        }
    }

    /**
     * Updates the header banner with data from RemoteConfig.
     */
    private fun updateHeaderBanner(onResume: Boolean, ignored: Boolean) {
        // In review mode the event icon is always hidden, whatever the other arguments are.
        if (App.getInstance().isRevisionReviewEnabled()) {
            ViewUtils.hide(binding.ivEvent)
            return
        }

        val imageUrl = RemoteConfigHelper.instance.getEventIconUrl()
        // An empty URL hides the icon and stops the pulse even when ignored is true.
        if (imageUrl.isNullOrEmpty()) {
            ViewUtils.hide(binding.ivEvent)
            ImageLoader.stopPulseAnimation()
        } else {
            // ignored=true leaves an existing icon untouched, so onResume neither reloads it nor
            // restarts its pulse.
            if (ignored) return
            ViewUtils.show(binding.ivEvent)
            ImageLoader.loadTransparentFit(binding.ivEvent, imageUrl)
            // onResume pulses at once; otherwise the pulse starts 800 ms later.
            if (onResume) {
                ImageLoader.startPulseAnimation(binding.ivEvent)
            } else {
                // The delayed start goes through showHeaderAnimation, which checks isAlive because
                // the view may be gone by then.
                ThreadUtils.runOnUiThreadDelayed({ showHeaderAnimation(this) }, 800)
            }
        }
    }

    /**
     * Helper method to show header animation.
     */
    private fun showHeaderAnimation(fragment: HomeFragment) {
        if (fragment.isAlive) {
            ImageLoader.startPulseAnimation(fragment.binding.ivEvent)
        }
    }

    /**
     * Stops the SwipeRefreshLayout refresh after a delay.
     */
    override fun autoOffWipeRefresh() {
        // stopRefreshing checks isAlive before touching the binding, since the 800 ms delay may
        // outlast the view.
        ThreadUtils.runOnUiThreadDelayed({ stopRefreshing(this) }, 800)
    }

    /**
     * Refreshes the playing holder if it's still attached.
     */
    fun refreshPlayingHolder() {
        // The holder may have been detached by recycling; in that case it is not refreshed.
        val isAttached = playingHolder?.itemView?.isAttachedToWindow == true
        if (isAttached) {
            playingHolder?.onRefresh()
        }
    }

    override fun createBinding(): HomeFragmentBinding {
        val result = HomeFragmentBinding.inflate(layoutInflater)
        return result
    }

    /**
     * Resets paging and registers this fragment as the view model's navigator. It then subscribes
     * the four LiveData streams with viewLifecycleOwner, so they stop with the view, and starts
     * both loadData and refresh.
     */
    override fun initData() {
        // Initialize properties
        canLoadMore = false

        // Register ViewModel
        viewModel.setNavigator(this)

        // Observe LiveData
        viewModel.homeLiveData.observe(viewLifecycleOwner, Observer { handleHomeData(this, it) })
        viewModel.recommendLiveData.observe(viewLifecycleOwner, Observer { handleLoadMoreData(this, it) })
        viewModel.continueLiveDataView.observe(viewLifecycleOwner, Observer { handleBannerItem(this, it) })
        viewModel.featuredLiveData.observe(viewLifecycleOwner, Observer { handleTrendingList(this, it) })

        // Load initial data
        viewModel.loadData()
        viewModel.refresh()

        // Register EventBus
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }



    override fun initView() {
        // Configure SwipeRefreshLayout
        binding.swipeRefresh.setColorSchemeResources(R.color.colorPrimary)
        // Pull-to-refresh is handled entirely by the view model's listener; autoOffWipeRefresh
        // turns the spinner off.
        binding.swipeRefresh.setOnRefreshListener(viewModel.getRefreshListener())
        binding.swipeRefresh.setProgressViewOffset(false, SizeUtils.dp2px(0.0f), SizeUtils.dp2px(20.0f))

        // Setup MultipleStatusView
        binding.multiStatusView.setOnRetryClickListener { v -> onRetryClicked(this, v) }

        // Configure RecyclerView
        val rv = binding.recyclerView
        if (rv.layoutManager == null) {
            rv.layoutManager = CustomLinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        }
        // Keeps up to 11 off-screen rows ready so scrolling back does not rebind them.
        rv.setHasFixedSize(true)
        rv.setItemViewCacheSize(11)
        rv.isNestedScrollingEnabled = true
        rv.adapter = adapter
        // The view model's scroll listener drives paging; the next listener runs autoplay
        // selection whenever scrolling goes idle.
        rv.addOnScrollListener(viewModel.loadMoreTrigger)
        val homeFragmentRef = this
        rv.addOnScrollListener(object: RecyclerView.OnScrollListener() {
            private var lastState = RecyclerView.SCROLL_STATE_IDLE

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    onScrollSettled(homeFragmentRef, recyclerView)
                }
                lastState = newState
            }
        })

        // Apply backgrounds, and start auto-refresh / click listeners.
        ImageLoader.setBackgroundRes(binding.ivBackground, R.drawable.bg_blur_gradient)
        ImageLoader.loadResourceImage(binding.btnCloseWatched, 2131233719)
        // Starts the title timer, then the click and scroll listeners (which also set up the event
        // icon), then the network listener.
        scheduleAutoRefresh()
        setupClickListeners()

        registerNetworkListener()
    }





    /** Returns the scroll progress percentage. */
    fun getScrollProgress(): Float = scrollProgress

    /** Sets the scroll progress percentage. */
    fun setScrollProgress(progress: Float) {
        this.scrollProgress = progress
    }

    override fun loadBegin() {
        // Shows the full-screen loading view only when the user is not already pulling to refresh,
        // so the swipe spinner stays the only indicator.
        if (!binding.swipeRefresh.isRefreshing) {
            binding.multiStatusView.showLoading()
        }
    }

    override fun loadEmpty() {
        ViewUtils.hideBindingRoot(binding.layoutLoadMore)
        // The empty layout appears only when no rows exist; an empty later page keeps the rows
        // already shown.
        if (adapter.itemCount == 0) {
            binding.multiStatusView.showEmpty(R.layout.layout_empty_home)
        }
    }

    override fun loadError() {
        ViewUtils.hideBindingRoot(binding.layoutLoadMore)
        // Replaces the view with the error state even when rows are loaded; its retry button leads
        // back to viewModel.loadData.
        binding.multiStatusView.showError()
    }


    override fun loadFinished() {
        ViewUtils.hideBindingRoot(binding.layoutLoadMore)
        binding.multiStatusView.showContent()
    }

    override fun onClickItem(view: View, model: MovieDetailModel?) {
        AppUtils2.openPlayerDetail(activity, model, ScreenRoute.Home)
    }

    override fun onBannerChange(position: Int, model: MovieDetailModel?) {
        // Both onBannerChange overloads store the page's image URL and load it into ivHeaderHome
        // with a corner value of 25.
        bannerImageUrl = model?.filmInfo?.imageHome

        // Load banner image with header style
        ImageLoader.loadRoundedCorners(model?.filmInfo?.imageHome, binding.ivHeaderHome, 25)
    }



    override fun onClickTitle(view: View, model: TabHomeModel?) {
        if (model == null) return
        // Type-3 sections open a dedicated screen through AppUtils2; every other type opens
        // CategoryActivity with the section's type, id and title.
        if (3 == model.type) {
            activity?.let {
                AppUtils2.openFragmentScreen(it)
            }
        } else {
            val bundle = bundleOf(
                AppKeys.typeKey to model.type,
                AppKeys.idKey to model.id,
                AppKeys.titleKey to model.title
            )
            ActivityUtils.startActivity(bundle, CategoryActivity::class.java)
        }
    }

    override fun onDestroyView() {
        // Removes the scroll-changed listener first, before super.onDestroyView. Then it
        // unregisters the bus, releases the autoplay scene, disposes the view model and cancels
        // the title timer.
        scrollChangedListener?.let { binding.recyclerView.viewTreeObserver.removeOnScrollChangedListener(it) }
        scrollChangedListener = null
        super.onDestroyView()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        PlayerManager.playerAccess.getPlayerManager().releaseScene(AppKeys.PlayerScene.HomeAutoPlay)
        viewModel.dispose()
        refreshRunnable?.let { ThreadUtils.getMainHandler().removeCallbacks(it) }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RewardEvent) {
        // A reward change refreshes the coin label on the main thread.
        updateCoinsLabel()
    }


    override fun onHideHomeDiscountDialog() {
        AppLog.debug("onHideHomeDiscountDialog")
        // Each dismissed home dialog asks MainActivity to continue its home dialog sequence, and
        // only while this fragment is alive.
        if (isAlive) {
            (activity as? MainActivity)?.showHomeDialog()
        }
    }

    override fun onHideHomeEventDialog() {
        AppLog.debug("onHideHomeEventDialog")
        if (isAlive) {
            // Closing the event dialog also reloads the event icon with an immediate pulse before
            // the next dialog runs.
            updateHeaderBanner(true, ignored = false)
            (activity as? MainActivity)?.showHomeDialog()
        }
    }

    override fun onHideHomeTrendingDialog() {
        AppLog.debug("onHideHomeTrendingDialog")
        if (isAlive) {
            (activity as? MainActivity)?.showHomeDialog()
        }
    }

    override fun onHideHomeTurnOnNotificationDialog() {
        AppLog.debug("onHideHomeTurnOnNotificationDialog")
        if (isAlive) {
            (activity as? MainActivity)?.showHomeDialog()
        }
    }

    override fun onHideHomeUpdateDialog() {
        AppLog.debug("onHideHomeUpdateDialog")
        if (isAlive) {
            (activity as? MainActivity)?.showHomeDialog()
        }
    }


    override fun onResume() {
        super.onResume()
        // The resume card is rebound and shown 500 ms later. The event icon is refreshed with
        // ignored=true, so it changes only if its URL has gone empty.
        ThreadUtils.runOnUiThreadDelayed({ refreshLastWatchedDelayed(this) }, 500)
        updateHeaderBanner(false, ignored = true)
        // Autoplay resumes only when the home tab is active and the held row is still attached.
        if (App.getInstance().isTabHomeActive &&
            playingHolder?.itemView?.isAttachedToWindow == true) {
            playingHolder?.onRefresh()
        }
        // A pending last-watched update rebinds the card now without showing it; the delayed
        // showLastWatched then shows it unless it was closed.
        if (lastWatchedDirty) {
            bindLastWatched(show = false)
        }
    }

    override fun retryLoadData() {
        viewModel.loadData()
    }

    override fun showLoadMore() {
        // The loading footer shows only once at least 3 rows exist; type 0 marks that the end row
        // has not been added yet.
        if (adapter.itemCount >= 3) {
            loadMoreItem.type = 0
            ViewUtils.showBindingRoot(binding.layoutLoadMore)
        }
    }

    override fun showNoLoadMore() {
        ViewUtils.hideBindingRoot(binding.layoutLoadMore)
        // Adds the end-of-list row once: type 10 blocks a second add, and lists under 3 rows get
        // none. showLoadMore resets the type to 0, which re-arms this add.
        if (10 != loadMoreItem.type && adapter.itemCount >= 3) {
            loadMoreItem.type = 10
            adapter.addItem(loadMoreItem)
        }
    }

    fun setPlayingHolder(playingHolder: BasePositionViewHolder?) {
        // Lets a row hand itself in as the autoplay target; no visibility check is made here.
        this.playingHolder = playingHolder
    }

    override fun onClickItem(view: View, model: MovieInfo?) {
        AppUtils2.openPlayerDetail(activity, model, ScreenRoute.Home)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEvent(event: ShowDiscountHomeEvent) {
        // Sticky: a discount event posted before this fragment registered is still delivered on
        // registration, and is then removed so it is handled once.
        if (isAlive) {
            (activity as? MainActivity)?.showHomeDialog()
        }
        EventBus.getDefault().removeStickyEvent(event)
    }

    override fun onBannerChange(position: Int, model: MovieInfo?) {
        bannerImageUrl = model?.imageHome

        // Load banner image with header style
        ImageLoader.loadRoundedCorners(model?.imageHome, binding.ivHeaderHome, 25)

    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEvent(event: UpdateLastWatchedEvent) {
        // The flag is set even when the fragment is not alive, so onResume rebinds the card later;
        // when alive, the card is rebound now without being shown.
        lastWatchedDirty = true
        if (isAlive) {
            bindLastWatched(show = false)
        }
        EventBus.getDefault().removeStickyEvent(event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: UpdateVipInfoEvent) {
        // A VIP change reloads home data through refresh and checks VIP info again if ads are
        // enabled.
        if (isAlive) {
            viewModel.refresh()
            checkVipStatus()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CheckVipInfoEvent) {
        // Only the VIP check runs here; home data is not reloaded.
        if (isAlive) {
            checkVipStatus()
        }
    }
}
