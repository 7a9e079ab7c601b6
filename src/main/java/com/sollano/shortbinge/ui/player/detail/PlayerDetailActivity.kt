/*
 * Plays a movie's chapters as a vertical pager of full-screen pages, moving one shared video view
 * into the holder of whichever page is selected. initData reads the movie and optional start
 * chapter from the launching intent, shows a cover and loading state, and asks the presenter to
 * load; the observed chapter list then feeds onVideoListChanged, which can start the first play.
 * Page changes arrive through a ViewPager2 callback that is unregistered around each programmatic
 * jump and registered again after a delay. Locked chapters go to coin, purchase-dialog or
 * rewarded-ad unlock flows, and each success replays currentPosition. Banner, interstitial and
 * rewarded ads, last-watched persistence and exit prompts hang off the lifecycle and back
 * handling.
 */
package com.sollano.shortbinge.ui.player.detail

import app.analytics.EventLogger
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Intent
import android.view.View
import android.view.WindowManager
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.viewpager2.widget.ViewPager2
import app.ads3.AdStateManager
import app.ads3.AdUtils
import app.ads3.BannerAdController
import app.ads3.RewardedAdCallback
import ads.AdsManager
import callback.AdCallback
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.IntentUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.halotel.superapp.R
import com.sollano.shortbinge.App
import com.sollano.shortbinge.business.AdDisplayHelper
import com.sollano.shortbinge.business.RemoteConfigHelper
import com.sollano.shortbinge.business.TaskRewardManager
import com.sollano.shortbinge.business.TopupOfferManager
import com.sollano.shortbinge.business.UserSession
import com.sollano.shortbinge.data.model.ChapterModel
import com.sollano.shortbinge.data.model.MediaProfileModel
import com.sollano.shortbinge.data.model.MovieDetailModel
import com.sollano.shortbinge.data.model.MovieInfo
import com.sollano.shortbinge.data.model.MyListModel
import com.sollano.shortbinge.interfaces.eventBus.BalanceEvent
import com.sollano.shortbinge.interfaces.eventBus.MovieDetailEvent
import com.sollano.shortbinge.interfaces.eventBus.UpdateCanShowAdEvent
import com.sollano.shortbinge.interfaces.eventBus.UpdateLastWatchedEvent
import com.sollano.shortbinge.interfaces.eventBus.UpdateVipInfoEvent
import com.sollano.shortbinge.interfaces.listener.DialogConfirmUnlockChapterListener
import com.sollano.shortbinge.interfaces.listener.DialogLimitedOfferInAppListener
import com.sollano.shortbinge.interfaces.listener.DialogRecommendMovieListener
import com.sollano.shortbinge.interfaces.listener.DialogUnlockChapterListener
import com.sollano.shortbinge.interfaces.listener.ListChaptersDialogAdapterListener
import com.sollano.shortbinge.interfaces.listener.OnSingleClickListener
import com.sollano.shortbinge.interfaces.listener.PlayerDetailNavigator
import com.sollano.shortbinge.interfaces.listener.UnlockChapterListener
import com.sollano.shortbinge.player.widget.component.TikTokView
import com.sollano.shortbinge.player.widget.controller.TikTokController
import com.sollano.shortbinge.player.widget.videoview.ExoVideoView
import com.sollano.shortbinge.ui.base.BaseActivity
import app.binding.PlayerDetailActivityBinding
import app.ui.dialog.ChapterListDialog
import app.ui.dialog.ConfirmBottomSheet
import app.ui.dialog.UnlockChapterDialog2 as ConfirmUnlockChapterDialog
import app.ui.dialog.DialogResult
import app.ui.dialog.RecommendDialog
import app.ui.dialog.ReportMovieDialog
import app.ui.dialog.WatchForceAdDialog as UnlockAdsDialog
import app.ui.dialog.UnlockChapterDialog
import app.image4.ImageLoader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.ThreadMode
import media.MediaLauncher
import player.PlayerManager
import player.PlayerUtils
import playerdetail.PlayerDetailPresenter
import app.scope.AppScope
import app.util.AppKeys
import app.util.AppLog
import app.util.AppUtils2
import app.util.ViewUtils
import xyz.doikki.videoplayer.player.BaseVideoView
import java.util.ArrayList

/**
 * Acts as the presenter's navigator, so load results come back through the onLoaded* callbacks
 * below while chapter data comes through the observed list.
 */
class PlayerDetailActivity() : BaseActivity<PlayerDetailActivityBinding, PlayerDetailPresenter>(),
    PlayerDetailNavigator {

    /**
     * Filled only from MediaProfileModel events posted on EventBus.
     */
    private var mediaProfile: MediaProfileModel? = null
    /**
     * Single player instance from PlayerManager; it is detached from one page container and added
     * to another on each play, so at most one page shows video.
     */
    private var videoView: ExoVideoView? = null
    /**
     * ViewPager2's internal RecyclerView, taken as its first child; playChapterAt scans its
     * attached children to find the holder for a position.
     */
    private var recyclerView: RecyclerView? = null
    private var tikTokController: TikTokController? = null
    /**
     * Overlay of the page that currently owns the player; non-null means a chapter is attached,
     * which onResume and the recommend callbacks check before resuming.
     */
    private var currentTikTokView: TikTokView? = null

    /** Dialog nghiệp vụ. */
    private var chaptersDialog: ChapterListDialog? = null
    /**
     * Dialog references are kept so each show call can first dismiss the previous instance instead
     * of stacking copies.
     */
    private var unlockDialog: UnlockChapterDialog? = null
    private var confirmUnlockDialog: ConfirmUnlockChapterDialog? = null
    private var unlockAdsDialog: UnlockAdsDialog? = null

    /** Flag runtime. */
    private var pageCallbackRegistered: Boolean = false
    /**
     * True while an unlock request is in flight; both page callbacks skip the jump to the view
     * model's chapter while it is set.
     */
    private var unlocking: Boolean = false
    /**
     * Set when a locked chapter is picked from the chapter list; the next onLockedChapterTapped
     * consumes it and skips that one unlock attempt.
     */
    private var lockedChapterSelected: Boolean = false
    /**
     * While true, onResume does not resume playback behind the recommend dialog.
     */
    private var recommendShowing: Boolean = false
    /**
     * Set only on a new intent; onVideoListChanged uses it once to start play from page 0.
     */
    private var reloadPending: Boolean = false
    /**
     * Guard for unlockAfterAd so one rewarded ad triggers at most one task unlock; cleared when
     * the unlock finishes, fails or a new ad starts.
     */
    private var adPending: Boolean = false
    /**
     * After the user cancels the recommend dialog once, the next back press exits straight through
     * the interstitial.
     */
    private var recommendDismissed: Boolean = false
    /**
     * Number of chapter plays started since the intent was read; compared against the remote
     * auto-save threshold on exit and in back handling.
     */
    private var watchedCount: Int = 0
    /**
     * Ensures the auto-save or save prompt happens once per intent; reset in initData.
     */
    private var offerShown: Boolean = false
    private var chapterUnlocked: Boolean = false
    /**
     * Counts page selections and drives interstitial frequency in onPageSelected.
     */
    private var clickCount: Int = 0
    /**
     * Holds the isVip value last passed to setBannerState, so true means the banner was
     * suppressed.
     */
    private var bannerShown: Boolean = false
    /**
     * True between a banner show request and its disposal; gates pause, resume and dispose calls.
     */
    private var bannerVisible: Boolean = false

    /**
     * Same list instance is handed to the adapter, so it is refilled in place with clear and
     * addAll, then the adapter is notified.
     */
    private val videoList = ArrayList<ChapterModel>()
    /**
     * Index of the page that owns the player, or -1 when none.
     */
    private var currentPosition = -1
    private val pagerAdapter by lazy { createPagerAdapter() }
    /**
     * Position the next posted play will use; also the target of retry and the selection passed to
     * the chapter list.
     */
    private var pendingPosition = -1

    /**
     * Created lazily on first use; paused, hidden and destroyed with the activity.
     */
    private val unlockController by lazy { createBanner() }

    /** Delay (ms) trước khi đăng ký lại page callback. */
    private val delayMs = 800L

    /** Offscreen page limit (prev/next). */
    private val offscreenLimit = 2

    // ====================================================================================
    // Lifecycle
    // ====================================================================================

    override fun initData(intent: Intent?, isNewIntent: Boolean) {
        // Base setup runs first; the offer check follows while watchedCount still belongs to the
        // previous movie, so a reused activity can auto-save that movie before counters reset.
        super.initData(intent, isNewIntent)
        checkOfferOnExit()

        // On a reused activity the old overlay is detached and the player released, the list
        // emptied and the adapter re-bound; reloadPending makes the next list update start play
        // from page 0.
        if (isNewIntent) {
            if (currentTikTokView != null) {
                currentTikTokView?.setShortControlListener(null)
                currentTikTokView = null
                videoView?.release()
            }
            videoList.clear()
            viewBinding.viewPagerPlayer.setOffscreenPageLimit(offscreenLimit)
            pagerAdapter.setItems(videoList as ArrayList<Any?>)
            viewBinding.viewPagerPlayer.adapter = pagerAdapter
            viewBinding.viewPagerPlayer.setOverScrollMode(View.OVER_SCROLL_NEVER)
            pagerAdapter.notifyDataSetChanged()
            reloadPending = true
        }
        // Movie and chapter are cleared before reading extras, so a missing or unrecognised extra
        // leaves both null and the cover falls back to an empty image.
        viewModel.setMovie(null)
        viewModel.setChapter(null)
        pendingPosition = -1
        currentPosition = -1
        watchedCount = 0
        offerShown = false

        // Extraction errors are printed and ignored; loading still starts with whatever was set.
        try {
            intent?.let { data ->
                val serializable = data.getSerializableExtra("_key_data")

                val sourceTab = data.getStringExtra(AppKeys.sourceKey)
                // The autoplay flag travels under AppKeys.indexKey as a boolean, default false.
                val isAutoPlay = data.getBooleanExtra(AppKeys.indexKey, false)
                viewModel.setSourceTab(sourceTab)
                viewModel.setAutoPlayEnabled(isAutoPlay)

                // MovieInfo supplies only the movie; MovieDetailModel and MyListModel also supply
                // the chapter to start from. Any other type leaves both null.
                when (serializable) {
                    is MovieInfo -> viewModel.setMovie(serializable)
                    is MovieDetailModel -> {
                        viewModel.setMovie(serializable.filmInfo)
                        viewModel.setChapter(serializable.chapterStart)
                    }

                    is MyListModel -> {
                        viewModel.setMovie(serializable.filmInfo)
                        viewModel.setChapter(serializable.chapterStart)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Alpha 0.8 matches the start value fadeOutCover animates from, so the fade has no jump.
        viewBinding.ivCover.alpha = 0.8f
        ViewUtils.show(viewBinding.ivCover)
        viewBinding.multiStatusView.showLoading()
        // The cover prefers the start chapter's image, then the movie's image, so it matches what
        // will play first.
        val chapter = viewModel.getChapter()
        if (chapter != null) {
            ImageLoader.loadFitToView(
                viewBinding.ivCover,
                chapter.videoImage
            )
        } else if (viewModel.getMovie() != null) {
            ImageLoader.loadFitToView(
                viewBinding.ivCover,
                viewModel.getMovie()!!.filmImage
            )
        } else {
            ImageLoader.loadFitToView(viewBinding.ivCover, "")
        }
        // Results return through getListData, observed in initView, and through the navigator's
        // onLoaded* callbacks.
        viewModel.loadData()
        // Task list loads after 500 ms; non-subscribers also get a balance refresh 500 ms later,
        // about one second after start.
        AppScope.get().launch {
            delay(500)
            viewModel.loadTaskList()
            if (!UserSession.instance.isSubscribed()) {
                delay(500)
                viewModel.refreshBalance()
            }

        }
        // Banner visibility follows subscription state from the first frame.
        setBannerState(UserSession.instance.isSubscribed())


    }

    /**
     * The top back button finishes directly, skipping the recommend and interstitial flow of the
     * system back.
     */
    override fun initView() {
        viewBinding.btnBack.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(view: View) {
                finish()
            }
        })

        // System back first closes the chapter list, then lets shouldBlockBack consume the press;
        // if not consumed, it exits through the interstitial.
        onBackPressedDispatcher.addCallback(object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                dismissDialog(chaptersDialog)
                if (shouldBlockBack()) return
                showInterstitialAndFinish()
            }
        })
        initPager()
        initPlayer()

        // Adapter is notified so pages bind any items already in videoList.
        pagerAdapter.notifyDataSetChanged()


        // Navigator must be set before data arrives so load states can be shown.
        viewModel.setNavigator(this)

        // Each list emission, including the first, goes through onVideoListChanged.
        viewModel.getListData().observe(this, ::onVideoListChanged)

        // First-launch flag is cleared in memory and in preferences so later launches see it as
        // false.
        if (App.getInstance().isFirstInit) {
            App.getInstance().isFirstInit = false
            SPUtils.getInstance()
                .put("PREF_FIRST_INIT_APP", false)
        }
    }

    // ====================================================================================
    // EventBus / Navigator callbacks
    // ====================================================================================

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MediaProfileModel?) {
        this.mediaProfile = event
    }

    /**
     * VIP and ad-eligibility events re-evaluate the banner; isAlive skips events that arrive after
     * the activity is finishing.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: UpdateVipInfoEvent) {
        if (isAlive()) {
            setBannerState(UserSession.instance.isSubscribed())
        }
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: UpdateCanShowAdEvent) {
        if (isAlive()) {
            setBannerState(UserSession.instance.isSubscribed())
        }
    }

    /**
     * Error, empty and no-network states show the top back button because no page overlay is there
     * to leave with; success hides it again.
     */
    override fun onLoadedFailure() {
        viewBinding.multiStatusView.showError()
        ViewUtils.show(viewBinding.btnBack)
    }

    override fun onLoadedNoData() {
        viewBinding.multiStatusView.showEmpty()
        ViewUtils.show(viewBinding.btnBack)
    }

    override fun onLoadedNoNetwork() {
        viewBinding.multiStatusView.showNoNetwork()
        ViewUtils.show(viewBinding.btnBack)
    }

    override fun onLoadedSuccess() {
        viewBinding.multiStatusView.showContent()
        ViewUtils.hide(viewBinding.btnBack)
    }

    override fun onLoadingData() {
        viewBinding.multiStatusView.showLoading()
    }

    /**
     * Retry from the status view delegates to the presenter.
     */
    override fun retryLoadData() {
        viewModel.retryLoad()
    }

    // ====================================================================================
    // Player / Controller
    // ====================================================================================

    override fun onPause() {
        // Leaving the foreground pauses the unlock controller, the player scene and the banner,
        // and saves the current position as last watched.
        super.onPause()
        unlockController.pause()
        PlayerManager.instance.pause(AppKeys.PlayerScene.PlayerDetail)
        saveLastWatched()
        AdsManager.pauseBanner("And_Short_Detail_Banner")
    }

    override fun onResume() {
        super.onResume()
        // Registration happens here and is undone in onDestroy, so events are still received while
        // paused; the check avoids registering twice on repeated resumes.
        if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this))
            org.greenrobot.eventbus.EventBus.getDefault().register(this)
        // Playback resumes only when no recommend dialog or ad is showing and a chapter is
        // attached.
        if (!recommendShowing && !AdStateManager.getInstance().adShowing && currentTikTokView != null) {
            App.getInstance().getPlaybackTracker().resume()
            PlayerManager.instance.resume(AppKeys.PlayerScene.PlayerDetail)
        }
        // If the stored VIP value differs from the session, the banner is re-evaluated; a non-VIP
        // with no banner visible gets another show attempt; otherwise a visible banner is resumed.
        // Example: subscribing while away gives stored false against true, so setBannerState(true)
        // hides the banner.
        if (bannerShown != UserSession.instance.isSubscribed()) {
            setBannerState(UserSession.instance.isSubscribed())
        } else if (!bannerShown && !bannerVisible) {
            this.setBannerState(UserSession.instance.isSubscribed())
        } else if (bannerVisible) {
            AdsManager.resumeBanner("And_Short_Detail_Banner")
        }

        // A locked current chapter means nothing plays, so the ad manager is told video is not
        // playing.
        if (viewModel.getChapter()?.isLock == true) {
            AdStateManager.getInstance().isVideoPlaying = false
        }
    }

    override fun onDestroy() {
        // Clears the detail-active flag for the ad manager before teardown.
        AdStateManager.getInstance().isDetailActive = false

        bannerVisible = false
        unlockController.destroy()
        // Last chance to auto-save the movie if the watched threshold was reached.
        checkOfferOnExit()
        // Removes the screen-capture block added in setTheme.
        window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
        super.onDestroy()
        if (org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this))
            org.greenrobot.eventbus.EventBus.getDefault().unregister(this)

        // Player scene and banner are released after unregistering from EventBus so no event
        // reaches a torn-down player.
        PlayerManager.instance.release(AppKeys.PlayerScene.PlayerDetail)

        AdsManager.disposeBanner("And_Short_Detail_Banner")

    }

    override fun setTheme() {
        // Insets listener keeps left, right and bottom system insets but zeroes the top, so
        // content draws under the transparent status bar.
        val mainView = window.decorView
        mainView.setOnApplyWindowInsetsListener { view, insets ->
            val defaultInsets = view.onApplyWindowInsets(insets)
            defaultInsets.replaceSystemWindowInsets(
                defaultInsets.systemWindowInsetLeft,
                0,
                defaultInsets.systemWindowInsetRight,
                defaultInsets.systemWindowInsetBottom
            )
        }
        ViewCompat.requestApplyInsets(mainView)
        // Transparent status bar pairs with the zeroed top inset for full-screen video.
        window.statusBarColor = ContextCompat.getColor(this, R.color.transparent)
        // FLAG_SECURE blocks screenshots and screen recording of this window.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE
        )
    }

    /**
     * Auto-saves once when at least one chapter played and the count reached the remote threshold.
     * Example: threshold 5, five plays started, then exit or a new intent saves the movie; the
     * watchedCount > 0 check keeps a threshold of 0 from saving with no plays.
     */
    private fun checkOfferOnExit() {
        if (watchedCount > 0 && watchedCount >= RemoteConfigHelper.instance.getAutoSaveEpisodeCount() && !this.offerShown) {
            viewModel.toggleSave(viewModel.getMovie(), viewModel.getChapter(), true, null)
            offerShown = true
        }
    }

    private fun createBanner() = BannerAdController(this)

    private fun createPagerAdapter() = ChapterAdapter()

    /**
     * The same setup is repeated in initData for new intents.
     */
    private fun initPager() {
        viewBinding.viewPagerPlayer.setOffscreenPageLimit(offscreenLimit)
        pagerAdapter.setItems(videoList as ArrayList<Any?>)
        viewBinding.viewPagerPlayer.adapter = pagerAdapter
        viewBinding.viewPagerPlayer.setOverScrollMode(View.OVER_SCROLL_NEVER)
        // ViewPager2 keeps its pages in a RecyclerView as its first child; playChapterAt needs it
        // to reach holders.
        recyclerView = viewBinding.viewPagerPlayer.getChildAt(0) as? RecyclerView
        (recyclerView?.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
        // Registration is recorded so removePageCallback knows whether there is anything to
        // unregister.
        viewBinding.viewPagerPlayer.registerOnPageChangeCallback(pageChangeCallback)
        pageCallbackRegistered = true
    }

    private fun initPlayer() {
        // The shared view must be non-null here; the `!!` below fails otherwise.
        videoView = PlayerManager.instance.getVideoView()
        tikTokController = TikTokController(this)
        videoView!!.apply {
            setVideoController(tikTokController)
            setOnStateChangeListener(object : BaseVideoView.OnStateChangeListener {
                // Only play-state changes are acted on; player-state changes are ignored.
                override fun onPlayerStateChanged(state: Int) = Unit

                override fun onPlayStateChanged(state: Int) {
                    // Playing is treated as ready: the cover fades out and any saved resume time
                    // is applied once, then cleared so it does not seek again.
                    if (state == BaseVideoView.STATE_PLAYING) {
                        fadeOutCover()
                        val timestamp = viewModel.getChapter()?.timePlay ?: 0L
                        if (timestamp > 0) {
                            videoView!!.seekTo(timestamp)
                            viewModel.getChapter()?.timePlay = 0L
                        }
                        // If playback starts while the activity is not resumed or an ad covers it,
                        // the player is paused at once so audio does not run in the background.
                        if (!isActivityResumed() || AdStateManager.getInstance().adShowing) {
                            videoView?.pause()
                        }
                    }
                }
            })
            // Player action logs go to the presenter's analytics reporting.
            setLogActionListener {
                viewModel.reportAnalyticsEvent(it)
            }
        }
    }

    /**
     * Runs only while the cover is visible, so repeated play events do not restart the fade.
     * Animates alpha 0.8 to 0 over 800 ms, then hides the view and clears its Glide request;
     * isAlive guards an end callback after destroy.
     */
    private fun fadeOutCover() {
        if (viewBinding.ivCover.visibility == View.VISIBLE) {
            val animator = ObjectAnimator.ofFloat(viewBinding.ivCover, "alpha", 0.8f, 0.0f)
            animator.duration = 800L
            animator.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    if (isAlive()) {
                        ViewUtils.hide(viewBinding.ivCover)
                        Glide.with(viewBinding.ivCover).clear(viewBinding.ivCover)
                    }
                }
            })
            animator.start()
        }
    }

    /**
     * On a reload the adapter gets the new movie, currentPosition resets, and a playing player is
     * released with its overlay detached so the old chapter does not keep playing.
     */
    private fun onVideoListChanged(list: ArrayList<ChapterModel>?) {
        if (viewModel.isReloadData()) {
            pagerAdapter.setMovieInfo(viewModel.getMovie())
            currentPosition = -1
            val isPlaying = videoView?.isPlaying ?: false
            if (isPlaying) {
                videoView?.release()
                currentTikTokView?.setShortControlListener(null)
            }
        }
        // A null list leaves videoList empty.
        videoList.clear()
        list?.let {
            videoList.addAll(it)
        }
        pagerAdapter.notifyDataSetChanged()
        AppLog.error("notifyDataSetChanged mCurrentPosition: $currentPosition")

        // First play is started once after a new intent and only when no chapter-change jump is
        // pending. The page callback comes off so the jump to page 0 does not also fire
        // onPageSelected, and the 50 ms delay lets the pager lay out pages so holders exist.
        if (reloadPending && !viewModel.isChapterChanged()) {
            removePageCallback()
            ThreadUtils.runOnUiThreadDelayed({
                startFirstPlay()
            }, 50L)
            reloadPending = false
        }
    }

    /**
     * Jumps to page 0 without animation, plays it, then schedules the page callback to come back.
     */
    private fun startFirstPlay() {
        currentPosition = 0
        viewBinding.viewPagerPlayer.setCurrentItem(0, false)
        playChapterAt(0)
        schedulePageCheck()
    }

    /**
     * Cancels any earlier posted play before posting, so several requests in one frame collapse
     * into one. Example: requestPlay(2) then requestPlay(3) plays only 3, because the runnable
     * reads pendingPosition when it runs.
     */
    private fun requestPlay(position: Int) {
        AppLog.debug("playVideo: $position")
        pendingPosition = position
        viewBinding.viewPagerPlayer.removeCallbacks(startPlayRunnable)
        viewBinding.viewPagerPlayer.post(startPlayRunnable)
    }

    private fun playChapterAt(position: Int) {
        // Previous overlay and player are released first, so even when no holder matches, nothing
        // keeps playing.
        if (currentTikTokView != null) {
            currentTikTokView?.setShortControlListener(null)
            currentTikTokView = null
            videoView?.release()
        }
        // doPlay and size feed only the log line; matching is done in the loop.
        val size = recyclerView?.childCount ?: 0
        val doPlay = size > 0 && position < size && position >= 0
        AppLog.debug("startPlay mCurrentPosition: $currentPosition, position: $position, count: $size ${if (doPlay) "DO PLAY" else "DON'T PLAY"}")

        // Attached children are matched to the position through the holder stored in each view's
        // tag; when no child matches, for example before layout, the method ends having only
        // released the player.
        for (i in 0 until size) {
            val itemView = recyclerView?.getChildAt(i)
            val holder = itemView?.tag as? ChapterAdapter.ChapterViewHolder
            if (holder == null || position != holder.chapterPosition) {
                continue
            }
            pendingPosition = position
            currentPosition = pendingPosition
            // The player is detached from its old page before being added to this holder's
            // container.
            PlayerUtils.removeFromParent(videoView)

            // An out-of-range position yields a null chapter, which the view model then holds.
            val selectedChapter = if (position in videoList.indices) {
                videoList[position]
            } else {
                null
            }
            viewModel.setChapter(selectedChapter)

            // An open chapter list is kept in sync with the page now playing.
            if (this.chaptersDialog?.dialog != null && chaptersDialog?.dialog!!.isShowing)
                chaptersDialog?.setSelectedChapter(position)

            // Save and like labels come from the movie and chapter; a missing one shows count 0
            // and unset.
            currentTikTokView = holder.tikTokView.apply {
                // Gán listener cho shortcontrolview
                setShortControlListener(shortControlListener)
                if (viewModel.getMovie() == null) {
                    setLabelSave(0, false)
                } else {
                    setLabelSave(
                        viewModel.getMovie()!!.totalSave,
                        viewModel.getMovie()!!.isSaved()
                    )
                }

                if (viewModel.getChapter() == null) {
                    setLabelLike(0, false)
                } else {
                    setLabelLike(
                        viewModel.getChapter()!!.totalLike,
                        viewModel.getChapter()!!.isLiked()
                    )
                }
            }
            // Overlay is added to the controller so it reacts to player state.
            tikTokController?.addControlComponent(currentTikTokView, true)
            val chapter = selectedChapter
            if (chapter != null) {
                // Locked chapters never start the player: the list closes, video-playing is
                // cleared, and the path is chosen in order: remote auto-unlock spends coins;
                // enough coins opens the purchase confirmation; otherwise the unlock dialog.
                // Example: balance 50 with cost 40 confirms purchase, cost 60 opens the unlock
                // dialog.
                if (chapter.isLocked()) {
                    dismissDialog(chaptersDialog)
                    AdStateManager.getInstance().isVideoPlaying = false
                    when {
                        RemoteConfigHelper.instance.isAutoUnlock() -> unlockChapter(chapter, true)
                        UserSession.instance.getCoinBalance() >= chapter.coin -> showPurchaseDialog(chapter)
                        else -> showUnlockDialog(chapter)
                    }
                    return
                } else {

                    currentTikTokView?.hideUnlockPanel()
                    val mediaUrl = chapter.mediaUrl
                    AppLog.error("startPlay position: $position mediaUrl: $mediaUrl")
                    videoView!!.apply {
                        this.setUrl(mediaUrl)
                        // The player goes in at index 0 so it sits beneath the holder's other
                        // views.
                        holder.container.addView(videoView, 0)
                        this.start()
                        this.onPlaybackStarted()
                    }

                    PlayerManager.instance.play(AppKeys.PlayerScene.PlayerDetail)

                    // Counts every started play, including replays after retry or unlock.
                    watchedCount += 1
                    chapterUnlocked = false
                    AdStateManager.getInstance().isVideoPlaying = true
                }
            }

            break
        }
    }

    /** Business / unlock flows */
    private val shortControlListener = object : TikTokView.ShortControlListener {
        // Report dialog opens only with a movie, a chapter and a non-empty reason list from remote
        // config.
        override fun onSettingClicked() {
            if (viewModel.getMovie() != null && viewModel.getChapter() != null) {
                val packages = RemoteConfigHelper.instance.reportMovieReasons
                if (CollectionUtils.isEmpty(packages))
                    return
                ReportMovieDialog.newInstance(viewModel.getMovie(), viewModel.getChapter(), packages)
                    .show(supportFragmentManager, javaClass.canonicalName)
            }
        }

        // The toggle value is unused; each call replaces any open list with a new one.
        override fun onEpisodeListToggled(isShow: Boolean) {
            showChaptersDialog()
        }

        override fun getCurrentChapter(): ChapterModel? {
            return viewModel.getChapter()
        }

        // Retry replays the last requested position when it is still within the list.
        override fun onRetryClicked() {
            if (pendingPosition >= 0 && pendingPosition < videoList.size) {
                requestPlay(pendingPosition)
            }
        }

        // With a connection, a player error hands the chapter's media URL to MediaLauncher.
        override fun onPlayerError() {
            if (NetworkUtils.isConnected())
                MediaLauncher.open(App.getInstance(), viewModel.getChapter()?.mediaUrl)
        }

        // Unlock-now spends coins, falling back to the unlock dialog on failure code -780.
        override fun onUnlockNowClicked() {
            viewModel.getChapter()?.let {
                unlockChapter(
                    it,
                    true,
                )
            }
        }

        // Watches a rewarded ad to unlock the current chapter. The chapter is captured now, so the
        // unlock targets it even if the page changes. Loading spans from release up to onAdShown
        // or failure; the reward flag is local to this callback, so each ad is judged on its own.
        override fun onUnlockAdsClicked() {
            val chapter = viewModel.getChapter() ?: return
            // Clearing adPending lets unlockAfterAd run for this ad.
            adPending = false
            AdStateManager.getInstance().showRewarded(object : RewardedAdCallback {
                private var rewarded = false

                override fun onAdFailedToLoad() {
                    AppLog.debug("onAdFailed")
                    (ActivityUtils.getTopActivity() as? BaseActivity<*, *>)?.dismissLoading()
                }

                // Logs the ad unlock with film id, chapter index and invite task code.
                override fun onAdShown() {
                    AppLog.debug("onAdShow")
                    adPending = false
                    (ActivityUtils.getTopActivity() as? BaseActivity<*, *>)?.dismissLoading()
                    val task = TaskRewardManager.getInstance().inviteTask
                    EventLogger.logWatchAdUnlock(
                        viewModel.getMovie()?.filmId,
                        chapter.index,
                        task?.taskCode,
                        1
                    )
                }

                // Shows a loading indicator on the top activity for up to 60000 ms while the ad
                // loads.
                override fun release() {
                    AppLog.debug("onAdLoading")
                    (ActivityUtils.getTopActivity() as? BaseActivity<*, *>)?.showLoading(60000L)
                }

                // Unlock waits until the ad closes; closing without a reward shows the failure
                // path.
                override fun onAdClosed() {
                    AppLog.debug("onAdClosed")
                    if (rewarded) {
                        unlockAfterAd(chapter, TaskRewardManager.getInstance().inviteTask?.taskCode)
                    } else {
                        onRewardAdFailed()
                    }
                }

                // Counts the claim on the invite task locally when it exists, then marks this ad
                // as rewarded.
                override fun onUserEarnedReward(reward: RewardItem) {
                    val task = TaskRewardManager.getInstance().inviteTask
                    if (task != null) {
                        task.totalClaimed = task.totalClaimed + 1
                    }
                    rewarded = true
                }

                // Placement name sent to the ad manager for this flow.
                override fun getPlacement(): String {
                    return "WatchAdsOnVideoPlayerScreen"
                }
            })

        }

        // A tap right after choosing a locked chapter from the list is swallowed once, since that
        // selection already leads to an unlock.
        override fun onLockedChapterTapped() {
            if (lockedChapterSelected) {
                lockedChapterSelected = false
                return
            }

            viewModel.getChapter()?.let {
                unlockChapter(
                    it,
                    true,
                )
            }
        }

        // At the end of a chapter the pager moves one page without animation when one exists; the
        // page callback then plays it or starts its unlock. Example: on page 4 of 5 items,
        // nextIndex 5 is not below 5, so nothing moves.
        override fun onPlaybackCompleted() {
            val nextIndex = viewBinding.viewPagerPlayer.currentItem + 1
            if (nextIndex < videoList.size) {
                if (!videoList[nextIndex].isLocked()) {
                    if (nextIndex < videoList.size) {
                        viewBinding.viewPagerPlayer.setCurrentItem(nextIndex, false)
                    }
                    return
                }
                viewBinding.viewPagerPlayer.setCurrentItem(nextIndex, false)
            }
        }

        override fun onContentTapWhileBusy() {
        }

        // Like, share and save need a logged-in account; otherwise the login prompt is shown
        // instead.
        override fun onLikeToggled(saved: Boolean, labelLike: AppCompatTextView) {
            if (!UserSession.getInstance().isLoginAccount()) {
                requireLogin(true)
                return
            }
            viewModel.toggleLike(
                saved,
                labelLike
            )
        }

        // Shares the presenter's link text through a share intent, then records the share.
        override fun onShareClicked() {
            if (!UserSession.getInstance().isLoginAccount()) {
                requireLogin(true)
            } else {
                val list = viewModel.getLinkShare()
                val shareIntent = IntentUtils.getShareTextIntent(list)
                startActivity(shareIntent)
                viewModel.share()
            }
        }

        override fun onSaveToggled(saved: Boolean, labelSave: AppCompatTextView) {
            if (!UserSession.getInstance().isLoginAccount()) {
                requireLogin(true)
            } else {
                viewModel.toggleSave(
                    viewModel.getMovie(),
                    viewModel.getChapter(),
                    saved,
                    labelSave
                )
            }
        }

        // Overlay back follows the system-back flow, without closing the chapter list.
        override fun onBackClicked() {
            if (shouldBlockBack()) return
            showInterstitialAndFinish()
        }
    }

    /**
     * Coin unlock for a chapter. On success the callback comes off, the pager jumps back to
     * currentPosition and play is requested again, so playChapterAt re-checks the chapter's lock;
     * the callback returns after delayMs. The returned list is not read here.
     */
    private fun unlockChapter(chapter: ChapterModel, fallbackToDialog: Boolean) {
        if (!UserSession.getInstance().isLoginAccount()) {
            requireLogin(true)
            return
        }
        unlocking = true
        viewModel.unlockWithCoins(chapter.index, object : UnlockChapterListener {
            override fun onUnlockSuccess(
                list: ArrayList<ChapterModel>
            ) {
                chapterUnlocked = true
                unlocking = false
                currentTikTokView?.hideUnlockPanel()

                dismissLoading()
                removePageCallback()
                viewBinding.viewPagerPlayer.setCurrentItem(currentPosition, false)
                requestPlay(currentPosition)
                schedulePageCheck()

            }

            override fun onUnlockFailure(code: Int, message: String?) {
                dismissLoading()
                unlocking = false
                // Failure code -780 with fallbackToDialog opens the unlock dialog; calls made
                // after a purchase pass false, so a repeat failure shows the panel and a toast
                // instead of reopening the dialog.
                if (fallbackToDialog && code == -780) {
                    showUnlockDialog(viewModel.getChapter()!!)
                    return
                }
                if (isAlive()) {
                    val isFreeAd = viewModel.getMovie()?.isFreeAd() ?: false
                    currentTikTokView?.showUnlockPanel(isFreeAd)
                }

                ToastUtils.showShort(message)
            }

            // Loading is shown with 0 while the request runs and dismissed by both results.
            override fun onUnlocking() {
                showLoading(0)
            }
        })
    }

    /**
     * Unlock by task code after a rewarded ad; mirrors the coin path but also clears adPending on
     * both results so another ad attempt can unlock.
     */
    private fun unlockChapterWithTask(chapter: ChapterModel, taskCode: String?) {
        AdStateManager.getInstance().isAdRequested = false
        unlocking = true
        viewModel.unlockWithTask(taskCode, chapter.index, object : UnlockChapterListener {
            override fun onUnlockSuccess(
                list: ArrayList<ChapterModel>
            ) {
                chapterUnlocked = true
                unlocking = false
                dismissLoading()
                removePageCallback()
                viewBinding.viewPagerPlayer.setCurrentItem(currentPosition, false)
                requestPlay(currentPosition)
                schedulePageCheck()
                adPending = false
            }

            override fun onUnlockFailure(code: Int, message: String?) {
                dismissLoading()
                unlocking = false
                if (isAlive()) {
                    val isFreeAd = viewModel.getMovie()?.isFreeAd() ?: false
                    currentTikTokView?.showUnlockPanel(isFreeAd)
                }
                ToastUtils.showShort(message)
                adPending = false
            }

            override fun onUnlocking() {
                showLoading(0)
            }
        })
    }

    /**
     * Asks the user to confirm spending coins. Requires a movie; the panel is hidden while the
     * dialog is open and shown again on cancel.
     */
    private fun showPurchaseDialog(next: ChapterModel) {
        dismissDialog(confirmUnlockDialog)
        val movie = viewModel.getMovie() ?: return
        currentTikTokView?.hideUnlockPanel()
        confirmUnlockDialog = ConfirmUnlockChapterDialog.newInstance(
            movie,
            next,
            object : DialogConfirmUnlockChapterListener {
                override fun onPlayChapter(chapter: ChapterModel?) {
                    chapter?.let {
                        unlockChapter(
                            it,
                            true
                        )
                    }
                }

                override fun onCancelPlayChapter() {
                    currentTikTokView?.showUnlockPanel(
                        viewModel.getMovie()?.isFreeAd() ?: false
                    )
                }
            }
        )
        confirmUnlockDialog?.show(
            supportFragmentManager,
            PlayerDetailActivity::class.java.canonicalName
        )
    }

    /**
     * Offers unlock options for a chapter without enough coins. Requires a movie; isFreeAd is read
     * once and also decides the task code after an ad.
     */
    fun showUnlockDialog(next: ChapterModel) {
        dismissDialog(unlockDialog)
        val movie = viewModel.getMovie() ?: return
        currentTikTokView?.hideUnlockPanel()
        val isFreeAd = movie.isFreeAd()
        unlockDialog = UnlockChapterDialog.newInstance(movie, next, object : DialogUnlockChapterListener {
            // Cancel leads on: with offers disabled the panel returns; otherwise, if the limited
            // offer was not shown today and the package dialog opens, that dialog takes over; if
            // not, the ad-unlock path runs.
            override fun onCancelUnlock() {
                if (App.getInstance().isOfferDisabled()) {
                    if (isAlive()) {
                        currentTikTokView?.showUnlockPanel(
                            viewModel.getMovie()?.isFreeAd() ?: false
                        )
                    }
                    return
                }
                if (!TimeUtils.isToday(
                        SPUtils.getInstance("user")
                            .getLong("PREF_LAST_TIME_SHOW_LIMITED_OFFER")
                    )
                ) {
                    val topupModel =
                        TopupOfferManager.getInstance().topup
                    if (AppUtils2.showInAppPackageDialog(
                            this@PlayerDetailActivity,
                            topupModel?.limitedOffer,
                            object : DialogLimitedOfferInAppListener {
                                override fun onCancelPurchase() {
                                    if (isAlive()) {
                                        currentTikTokView?.showUnlockPanel(
                                            viewModel.getMovie()?.isFreeAd()
                                                ?: false
                                        )
                                    }
                                }

                                // A VIP purchase unlocks through onVipPurchased and hides the
                                // banner views; a coin pack buys then spends coins with no dialog
                                // fallback.
                                override fun onPurchaseSuccess(isVIP: Boolean) {
                                    currentTikTokView?.hideUnlockPanel()
                                    if (isVIP) {
                                        unlocking = false
                                        viewModel.onVipPurchased()
                                        unlockController.hide()
                                        ViewUtils.hide(viewBinding.layoutAd)
                                    } else {
                                        unlockChapter(next, false)
                                    }
                                }

                                override fun onPurchaseFailure() {
                                    if (isAlive()) {
                                        currentTikTokView?.showUnlockPanel(
                                            viewModel.getMovie()?.isFreeAd()
                                                ?: false
                                        )
                                    }
                                }
                            })
                    ) {
                        return
                    }
                }
                requestUnlockAds(next)
            }

            override fun onUnlockFailure() {

            }

            // Same VIP or coin split as the limited-offer purchase.
            override fun onUnlockSuccess(isVIP: Boolean) {
                chapterUnlocked = true
                currentTikTokView?.hideUnlockPanel()
                if (isVIP) {
                    unlocking = false
                    viewModel.onVipPurchased()
                    unlockController.hide()
                    ViewUtils.hide(viewBinding.layoutAd)
                } else {
                    unlockChapter(
                        next,
                        false
                    )
                }
            }

            override fun onUnlockAdFailure() {
                onRewardAdFailed()
            }

            // Free-ad movies unlock with the fixed "UNLOCK_ADS_FREE" code; others use the invite
            // task's code.
            override fun onUnlockAdSuccess() {
                val taskCode = if (isFreeAd) {
                    "UNLOCK_ADS_FREE"
                } else {
                    TaskRewardManager.getInstance().inviteTask?.taskCode ?: ""
                }
                unlockAfterAd(next, taskCode)
            }
        }, isFreeAd)
        unlockDialog?.show(supportFragmentManager, PlayerDetailActivity::class.java.canonicalName)
    }

    /**
     * Shows the unlock panel and stops when tasks are already loaded, there is no limited task, or
     * it does not allow ad unlocks. Otherwise hides the panel and marks tasks loaded, so the next
     * call takes the first branch.
     */
    fun requestUnlockAds(next: ChapterModel?) {
        dismissDialog(unlockAdsDialog)
        if (TaskRewardManager.getInstance().isLoaded) {
            val isFreeAd = viewModel.getMovie()?.isFreeAd() ?: false
            currentTikTokView?.showUnlockPanel(isFreeAd)
            return
        }
        val task = TaskRewardManager.getInstance().limitedTask
        if (task == null) {
            val isFreeAd = viewModel.getMovie()?.isFreeAd() ?: false
            currentTikTokView?.showUnlockPanel(isFreeAd)
            return
        }
        if (!task.isShowUnlockAds()) {
            val isFreeAd = viewModel.getMovie()?.isFreeAd() ?: false
            currentTikTokView?.showUnlockPanel(isFreeAd)
            return
        }
        if (viewModel.getMovie() != null) {
            currentTikTokView?.hideUnlockPanel()
            adPending = false
            TaskRewardManager.getInstance().isLoaded = true
        }
    }

    /**
     * First call sets adPending and runs the task unlock; repeated calls for the same ad return
     * until a result or a failure clears the flag.
     */
    fun unlockAfterAd(chapter: ChapterModel, taskCode: String?) {
        if (adPending) return
        adPending = true
        currentTikTokView?.hideUnlockPanel()
        dismissLoading()
        unlockChapterWithTask(chapter, taskCode)
    }

    /**
     * Resets the ad guard, restores the panel if alive, and reports the failed reward ad.
     */
    fun onRewardAdFailed() {
        adPending = false
        if (isAlive()) {
            val isFreeAd = viewModel.getMovie()?.isFreeAd() ?: false
            currentTikTokView?.showUnlockPanel(isFreeAd)
        }
        dismissLoading()
        ToastUtils.showShort(R.string.msg_load_reward_ads_failed)
    }

    /**
     * Opens only for a movie with chapters, passing the shared list and pendingPosition as the
     * selection.
     */
    fun showChaptersDialog() {
        dismissDialog(chaptersDialog)

        val movie = viewModel.getMovie()
        if (movie != null && movie.totalChapter > 0) {
            chaptersDialog = ChapterListDialog.newInstance(
                movie,
                videoList,
                pendingPosition,
                object : ListChaptersDialogAdapterListener {
                    // Selecting another in-range page removes the callback, moves and plays it,
                    // then restores the callback; selecting the current locked page unlocks with
                    // coins. Locked picks set lockedChapterSelected first.
                    override fun onClickItem(view: View, chapter: ChapterModel?, position: Int) {
                        dismissDialog(chaptersDialog)
                        chapter?.let {
                            if (it.isLocked()) {
                                lockedChapterSelected = true
                            }
                            if (position != currentPosition) {
                                if (position < videoList.size) {
                                    removePageCallback()
                                    currentPosition = position
                                    viewBinding.viewPagerPlayer.setCurrentItem(
                                        currentPosition,
                                        false
                                    )
                                    requestPlay(currentPosition)
                                    schedulePageCheck()
                                }
                            } else {
                                if (it.isLocked()) {
                                    unlockChapter(it, true)
                                }
                            }

                        } ?: run {
                            // A null chapter gives one toast for positions outside the visible
                            // chapters and another for positions inside them.
                            if (position < 0 || position >= viewModel.getVisibleChapters().size) {
                                ToastUtils.showShort(R.string.msg_open_episode_null)
                            } else {
                                ToastUtils.showShort(R.string.msg_unlock_episode_front)
                            }
                        }
                    }
                }
            )
            chaptersDialog?.show(
                supportFragmentManager,
                PlayerDetailActivity::class.java.canonicalName
            )
        }
    }

    /**
     * Stores isVip, then shows the banner for non-VIP users when banners are enabled. Otherwise it
     * disposes the banner only if one was visible, and hides the controller and ad layout.
     */
    private fun setBannerState(isVip: Boolean) {
        bannerShown = isVip
        if (!bannerShown && AdUtils.isBannerEnabled()) {

            bannerVisible = true
            AdDisplayHelper.showBanner(this, "And_Short_Detail_Banner", viewBinding.layoutAd.id)

        } else {
            if (bannerVisible) {
                AdsManager.disposeBanner("And_Short_Detail_Banner")
            }
            unlockController.hide()
            ViewUtils.hide(viewBinding.layoutAd)
            bannerVisible = false
        }
    }

    /**
     * The 800 ms delay lets a programmatic jump and its play settle before swipes reach the
     * callback again.
     */
    fun schedulePageCheck() {
        viewBinding.viewPagerPlayer.postDelayed(pageCheckRunnable, delayMs)
    }

    /**
     * Registers only while alive, so a check that fires after destroy does nothing.
     */
    private fun runPageCheck() {
        if (isAlive()) {
            synchronized(viewBinding.viewPagerPlayer) {
                viewBinding.viewPagerPlayer.registerOnPageChangeCallback(pageChangeCallback)
            }
            pageCallbackRegistered = true
        }
    }

    /**
     * Each runnable is created once, so the instance removed by removeCallbacks is the one that
     * was posted.
     */
    private val pageCheckRunnable: Runnable by lazy { createPageCheckRunnable() }

    private fun createPageCheckRunnable(): Runnable = Runnable { runPageCheck() }

    private val startPlayRunnable: Runnable by lazy { createStartPlayRunnable() }

    private fun createStartPlayRunnable(): Runnable = Runnable { runStartPlay() }

    /**
     * Reads pendingPosition when it runs, so the latest request wins.
     */
    private fun runStartPlay() {
        playChapterAt(pendingPosition)
    }

    fun removePageCallback() {
        // A pending re-registration is cancelled first, so it cannot add the callback back after
        // this removal.
        viewBinding.viewPagerPlayer.removeCallbacks(pageCheckRunnable)
        if (pageCallbackRegistered) {
            pageCallbackRegistered = false
            // The pager refuses changes to its callbacks while it dispatches to them, and this is
            // called from the callback itself, so the callback comes off right after.
            viewBinding.viewPagerPlayer.post { viewBinding.viewPagerPlayer.unregisterOnPageChangeCallback(pageChangeCallback) }
        }
    }

    private val pageChangeCallback: ViewPager2.OnPageChangeCallback =
        object : ViewPager2.OnPageChangeCallback() {
            // Page index when the last drag began, despite the name.
            private var scrollState = 0
            private var isReverse = false

            override fun onPageScrollStateChanged(state: Int) {
                // Only the drag start is recorded; settling and idle states are ignored.
                if (state == ViewPager2.SCROLL_STATE_DRAGGING) {
                    scrollState = viewBinding.viewPagerPlayer.currentItem
                }
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                AppLog.error(
                    "onPageScrolled mCurrentPosition: " + currentPosition + " position: " + position
                            + " positionOffset: " + positionOffset + " positionOffsetPixels: " + positionOffsetPixels
                )

                // When the view model flags a chapter change, the pager jumps to that chapter's
                // index and plays it; the autoplay flag opens the chapter list once. If the
                // chapter is missing or an unlock is running, the flag is cleared instead. Either
                // way normal scroll tracking is skipped.
                if (viewModel.isChapterChanged()) {
                    val index =
                        if (viewModel.getChapter() != null) videoList.indexOf(viewModel.getChapter()) else -1
                    if (index >= 0 && !unlocking) {
                        AppLog.debug(
                            "binding.viewPagerPlayer.setCurrentItem: " + currentPosition + ", index: " + index
                        )
                        currentPosition = index
                        removePageCallback()
                        viewBinding.viewPagerPlayer.setCurrentItem(currentPosition, false)
                        requestPlay(index)
                        if (viewModel.isAutoPlayEnabled()) {
                            viewModel.setAutoPlayEnabled(false)
                            showChaptersDialog()
                        }
                        schedulePageCheck()
                    } else {
                        viewModel.setChapterChanged(false)
                    }
                    return
                }

                // Scroll direction is only recomputed once the position differs from the drag
                // start.
                if (position == scrollState) return

                isReverse = position < scrollState
            }

            override fun onPageSelected(position: Int) {
                AppLog.error("onPageSelected mCurrentPosition: $currentPosition position: $position mVideoList: ${videoList.size}")

                // A flagged chapter change is handled here: the flag is cleared, the chapter's
                // index found, and in the AutoPlay source moved one forward unless it is the last.
                // Example: 10 items and the chapter at 3 plays 4; at 9 it stays 9.
                if (viewModel.isChapterChanged()) {
                    viewModel.setChapterChanged(false)
                    var index = -1
                    if (viewModel.getChapter() != null) {
                        index = videoList.indexOf(viewModel.getChapter())
                        if (viewModel.sourceTab == "AutoPlay") {
                            if (index < videoList.size - 1) {
                                index += 1
                            }
                        }
                    }
                    if (index >= 0 && !unlocking) {
                        AppLog.debug(
                            "binding.viewPagerPlayer.setCurrentItem: " + currentPosition + ", index: " + index
                        )
                        currentPosition = index
                        removePageCallback()
                        // The jump, the play and the callback restore run 10, 50 and 50 ms apart
                        // on the main thread, after this callback returns.
                        AppScope.get().launch(Dispatchers.Main) {
                            delay(10)
                            viewBinding.viewPagerPlayer.setCurrentItem(currentPosition, false)
                            delay(50)
                            requestPlay(index)
                            delay(50)
                            schedulePageCheck()
                        }

                        if (viewModel.isAutoPlayEnabled()) {
                            viewModel.setAutoPlayEnabled(false)
                            showChaptersDialog()
                        }
                    } else if (pendingPosition < 0 && videoList.size > 0) {
                        requestPlay(position)
                    }

                    // An interstitial shows when the selection count is not 1 and leaves remainder
                    // 1 against the remote interval. Example: interval 3 shows at selections 4, 7
                    // and 10.
                    clickCount++
                    if (clickCount != 1 && clickCount % Firebase.remoteConfig.getLong("interval_episode_detail_short") == 1L) {
                        AdDisplayHelper.showInterstitial(this@PlayerDetailActivity, "And_Film_Short_Detail_Interstitial", false)
                    }
                    if (bannerVisible) {
                        AdsManager.pauseNative("And_Short_Detail_Banner")
                    }
                    return
                } else if (videoList.size > 0) {
                    // Re-selecting the page already playing during the first play is ignored; any
                    // other selection plays the new page.
                    if (currentPosition == position && pendingPosition == 0) {
                        if (videoView?.isPlaying == true) return
                    }
                    requestPlay(position)
                }
                clickCount++

                if (clickCount != 1 && clickCount % Firebase.remoteConfig.getLong("interval_episode_detail_short") == 1L) {
                    AdDisplayHelper.showInterstitial(this@PlayerDetailActivity, "And_Film_Short_Detail_Interstitial", false)
                }
                if (bannerVisible) {
                    AdsManager.pauseNative("And_Short_Detail_Banner")
                }
            }
        }

    /**
     * Runs only when the player is prepared. It writes the current position into the chapter's
     * timePlay, which the playing handler later seeks to, stores movie and chapter as JSON in the
     * user preferences, and posts a sticky event so late subscribers still receive it.
     */
    private fun saveLastWatched() {
        try {
            if (videoView != null && videoView!!.isPrepared()) {
                val data = MovieDetailModel()
                viewModel.getChapter()?.timePlay = videoView?.currentPosition ?: 0L
                data.filmInfo = viewModel.getMovie()
                data.chapterStart = viewModel.getChapter()
                SPUtils.getInstance("user")
                    .put(
                        "last_movie_watched",
                        GsonUtils.toJson(data)
                    )
                org.greenrobot.eventbus.EventBus.getDefault().postSticky(UpdateLastWatchedEvent())
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Each finish increments the app counter; a balance load still running is signalled with
     * BalanceEvent.
     */
    override fun finish() {
        App.getInstance().counter = App.getInstance().counter + 1
        if (viewModel.balanceLoading) {
            org.greenrobot.eventbus.EventBus.getDefault().post(BalanceEvent())
        }
        super.finish()
    }

    override fun createBinding() = PlayerDetailActivityBinding.inflate(layoutInflater)

    /**
     * Returns true when back is handled here; the callers exit with the interstitial only on
     * false. If the player does not consume back, a second press after a cancelled recommendation
     * exits directly; otherwise the video pauses and, unless offers are disabled, a save prompt or
     * the recommend dialog is shown.
     */
    private fun shouldBlockBack(): Boolean {
        val player = videoView
        if (player != null && !player.onBackPressed()) {
            if (recommendDismissed) {
                showInterstitialAndFinish()
            } else {
                videoView?.pause()
                if (App.getInstance().isOfferDisabled()) return false
                val threshold = RemoteConfigHelper.instance.getAutoSaveEpisodeCount()
                // The save prompt applies from 3 plays up to just under the threshold. Example:
                // threshold 5 with 3 or 4 plays prompts; with 5 plays the recommend dialog shows
                // instead, and the exit auto-save covers saving.
                if (watchedCount >= 3 && threshold > 0 && watchedCount < threshold && shouldShowRecommend()) {
                    return true
                }
                // Cancelling marks the recommendation as dismissed and resumes the attached
                // chapter.
                showRecommendDialog(object : DialogRecommendMovieListener {
                    override fun onCancel() {
                        recommendDismissed = true
                        recommendShowing = false
                        if (currentTikTokView != null) {
                            videoView?.resume()
                        }
                    }

                    // Leaving without opening a recommendation exits; from AutoPlay or ForYou it
                    // first posts a sticky MovieDetailEvent. A locked chapter is tagged "AutoPlay"
                    // and keeps its stored time; an unlocked one carries the current position and
                    // its own source. Opening a recommendation resumes playback instead.
                    override fun onDismiss(isRecommendOpened: Boolean) {
                        recommendShowing = false
                        if (!isRecommendOpened) {
                            val source = viewModel.sourceTab
                            if (source == "AutoPlay" || source == "ForYou") {
                                if (viewModel.getChapter()?.isLocked() == true) {
                                    org.greenrobot.eventbus.EventBus.getDefault().postSticky(
                                        MovieDetailEvent(viewModel.getMovie(), viewModel.getChapter(), "AutoPlay")
                                    )
                                } else {
                                    viewModel.getChapter()?.timePlay = videoView?.currentPosition ?: 0L
                                    org.greenrobot.eventbus.EventBus.getDefault().postSticky(
                                        MovieDetailEvent(viewModel.getMovie(), viewModel.getChapter(), source)
                                    )
                                }
                            }
                            showInterstitialAndFinish()
                            return
                        }
                        if (currentTikTokView != null) {
                            videoView?.resume()
                        }
                    }
                })
            }
            return true
        }
        // The player consumed back itself, so nothing else happens.
        return false
    }

    /**
     * Skipped when an offer was already shown, the movie matches the stored prefer-not id, or it
     * is already saved. The sheet's positive answer saves the movie; both answers store the movie
     * id and set offerShown; dismissing finishes. Returns true only when the sheet is shown.
     */
    private fun shouldShowRecommend(): Boolean {
        if (this.offerShown) return false
        val pref = SPUtils.getInstance("user")
            .getLong("PREF_MOVIE_ID_PREFER_NOT", 0)
        val data = viewModel.getMovie()
        if (data != null && pref == data.filmId) return false
        if (viewModel.getMovie()?.isSaved() == true) return false
        if (isAlive()) {
            val data = MovieDetailModel()
            data.filmInfo = viewModel.getMovie()
            data.chapterStart = viewModel.getChapter()
            ConfirmBottomSheet.newInstance { type: DialogResult ->
                when (type) {
                    DialogResult.positive -> {
                        SPUtils.getInstance("user")
                            .put("PREF_MOVIE_ID_PREFER_NOT", data.filmInfo?.filmId ?: 0L)
                        viewModel.toggleSave(data.filmInfo, data.chapterStart, true, null)
                        offerShown = true
                    }

                    DialogResult.negative -> {
                        SPUtils.getInstance("user")
                            .put("PREF_MOVIE_ID_PREFER_NOT", data.filmInfo?.filmId ?: 0L)
                        offerShown = true
                    }

                    DialogResult.dismiss -> finish()
                }
            }.show(supportFragmentManager, PlayerDetailActivity::class.java.canonicalName)
            return true
        }
        return false
    }

    /**
     * Exit goes through the rewarded-ad helper with the interstitial placement, and finish runs
     * when its callback completes.
     */
    private fun showInterstitialAndFinish() {
        AdDisplayHelper.showRewardedAd(this, "And_Film_Short_Interstitial", false, object : AdCallback {
            override fun onComplete() {
                finish()
            }
        })
    }

    /**
     * Saves the last watched position first. With no related movies, or when not alive, it reports
     * a dismissal without opening, which leads to the exit path. Otherwise it holds playback,
     * marks the dialog showing, and passes the listener to the dialog.
     */
    private fun showRecommendDialog(listener: DialogRecommendMovieListener?) {
        saveLastWatched()
        if (CollectionUtils.isEmpty(viewModel.relatedMovies)) {
            listener?.onDismiss(false)
            return
        }
        if (isAlive()) {
            PlayerManager.instance.setHoldPlayback(true)
            this.recommendShowing = true
            RecommendDialog.newInstance(viewModel.relatedMovies).let {
                it.setDismissListener(listener)

                it.show(supportFragmentManager, PlayerDetailActivity::class.java.canonicalName)
            }

        } else {
            listener?.onDismiss(false)
        }
    }


}
