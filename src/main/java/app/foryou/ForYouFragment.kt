/*
 * Shows a vertically paged feed of short videos in a ViewPager2, moving one shared player into
 * whichever page is selected. Lists from the view model's itemsLiveData are merged into videoList,
 * which the adapter displays. Page selection calls playVideo, which posts a single runnable so
 * that only the last requested position reaches startPlay. startPlay finds the attached holder
 * bound to that position, moves the player into it, wires the page's TikTokView to
 * shortControlListener and starts playback when the For You tab is active. Lifecycle callbacks,
 * EventBus events and navigator callbacks pause, resume or reposition that same player and report
 * its state to PlayerManager.
 */
package app.foryou

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.viewpager2.widget.ViewPager2
import analytics.AnalyticsEvent
import app.base.BaseFragment2
import app.binding.FragmentForYouBinding
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.IntentUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ThreadUtils
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.halotel.superapp.R
import com.sollano.shortbinge.App
import com.sollano.shortbinge.business.AdDisplayHelper
import com.sollano.shortbinge.business.UserSession
import com.sollano.shortbinge.data.model.ChapterModel
import com.sollano.shortbinge.data.model.MediaProfileModel
import com.sollano.shortbinge.data.model.MovieDetailModel
import com.sollano.shortbinge.data.model.MyListModel
import com.sollano.shortbinge.interfaces.eventBus.MovieDetailEvent
import com.sollano.shortbinge.interfaces.listener.ForYouNavigator
import com.sollano.shortbinge.player.widget.component.TikTokView
import com.sollano.shortbinge.player.widget.controller.TikTokController
import com.sollano.shortbinge.player.widget.videoview.ExoVideoView
import com.sollano.shortbinge.ui.base.BaseActivity
import app.ui.dialog.QualityDialog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import media.MediaLauncher
import org.greenrobot.eventbus.ThreadMode
import player.PlayerManager
import player.PlayerUtils
import app.util.AppKeys
import app.util.AppLog
import app.util.AppUtils2
import app.util.ScreenRoute
import app.util.ViewUtils
import xyz.doikki.videoplayer.player.BaseVideoView
import kotlin.math.abs

class ForYouFragment : BaseFragment2<FragmentForYouBinding, ForYouViewModel>(), ForYouNavigator {
    private val playDelayMillis = 500L
    private var player: ExoVideoView? = null
    private var controller: TikTokController? = null
    private var adapter: TikTokAdapter? = null
    private val videoList = ArrayList<MovieDetailModel>()
    private var recyclerView: RecyclerView? = null
    /**
     * Position whose page currently holds the player, or -1 when none does. Only startPlay sets
     * it, and only after it finds a matching holder. onVideoListChanged resets it to -1 when a
     * first page arrives.
     */
    private var playingPosition = -1
    /**
     * Page view that currently has shortControlListener attached. Null means no page is wired,
     * which the resume paths use to choose between posting playVideo again and resuming the
     * existing player.
     */
    private var currentTikTokView: TikTokView? = null
    /**
     * Counts only selections of a page other than playingPosition, because reselecting the playing
     * page returns before the increment. It drives the ad interval below.
     */
    private var pageChangeCount = 0
    private val offscreenPageLimit = 3

    private var mediaProfile: MediaProfileModel? = null

    /**
     * Last position passed to playVideo. playRunnable reads it when it runs, not when it is
     * posted, so a later call overrides an earlier pending one.
     */
    private var requestedPosition = -1
    /**
     * One shared Runnable instance, so that removeCallbacks in playVideo can cancel a pending post
     * of it.
     */
    private val playRunnable by lazy {
        Runnable { startPlay(requestedPosition) }
    }
    /**
     * Set when a MovieDetailEvent replaces the playing item. startPlay then rebinds that holder
     * once with the new model and clears the flag.
     */
    private var needsReload = false

    /**
     * Attached only to the TikTokView of the page holding the player. startPlay and
     * onVideoListChanged detach it with null before the player moves.
     */
    private val shortControlListener = object : TikTokView.ShortControlListener {
        override fun onContentTapWhileBusy() {
            AppUtils2.openPlayerDetail(activity, viewModel.movieDetail, ScreenRoute.ForYou)
        }

        // Pauses and stores the current position in chapterStart.timePlay before the detail screen
        // opens. onPlayStateChanged seeks to that same field the next time this player reaches
        // STATE_PLAYING.
        override fun onEpisodeListToggled(open: Boolean) {
            player?.pause()
            viewModel.movieDetail?.chapterStart?.timePlay = player?.getCurrentPosition() ?: 0L
            AppUtils2.openPlayerDetail(activity, viewModel.movieDetail, ScreenRoute.ForYou, open)
        }

        override fun getCurrentChapter(): ChapterModel? {
            return viewModel.movieDetail?.chapterStart
        }

        override fun onUnlockAdsClicked() {
        }

        override fun onLockedChapterTapped() {
        }

        override fun onUnlockNowClicked() {
        }

        override fun onBackClicked() {
        }


        override fun onSettingClicked() {
            val dialog = QualityDialog.newInstance(null, mediaProfile)
            dialog.show(childFragmentManager, ForYouDialog::class.java.canonicalName)
        }

        override fun onShareClicked() {
            // Share, save and like all follow the same gate: a guest gets the login dialog and no
            // action is taken.
            if (!UserSession.getInstance().isLoginAccount()) {
                (activity as BaseActivity<*, *>).showLoginDialog(true)
            } else {
                val intent = IntentUtils.getShareTextIntent(viewModel.getShareLink())
                startActivity(intent)
                viewModel.share()
            }
        }

        override fun onSaveToggled(saved: Boolean, labelView: AppCompatTextView) {
            if (!UserSession.getInstance().isLoginAccount()) {
                (activity as BaseActivity<*, *>).showLoginDialog(true)
            } else {
                viewModel.toggleSave(saved, labelView)
            }
        }

        override fun onLikeToggled(liked: Boolean, labelView: AppCompatTextView) {
            if (!UserSession.getInstance().isLoginAccount()) {
                (activity as BaseActivity<*, *>).showLoginDialog(true)
            } else {
                viewModel.toggleLike(liked, labelView)
            }
        }

        override fun onRetryClicked() {
            // Replays only while requestedPosition is still a valid index. For example, if a
            // refresh leaves 3 items and requestedPosition is 5, nothing happens.
            if (requestedPosition in videoList.indices) {
                playVideo(requestedPosition)
            }
        }

        override fun onPlayerError() {
            // Offline errors are ignored. When connected, the current item's startMediaUrl is
            // handed to MediaLauncher.
            if (NetworkUtils.isConnected()) {
                MediaLauncher.open(App.getInstance(), viewModel.movieDetail?.startMediaUrl)
            }
        }

        override fun onPlaybackCompleted() {
            // The player is released before the detail screen opens with the AutoPlay route.
            player?.release()
            AppUtils2.openPlayerDetail(activity, viewModel.movieDetail, ScreenRoute.AutoPlay)
        }

    }

    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        private var positionBeforeDrag = 0
        private var isScrollingBackward = false

        // Records the page shown when a drag starts, as the baseline for the direction check in
        // onPageScrolled.
        override fun onPageScrollStateChanged(state: Int) {
            if (state == ViewPager2.SCROLL_STATE_DRAGGING) {
                positionBeforeDrag = binding.viewPagerForYou.currentItem
            }
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            AppLog.error("onPageScrolled mCurrentPosition: $playingPosition position: $position "
                    + "positionOffset: $positionOffset positionOffsetPixels: $positionOffsetPixels")

            // During a forward drag, ViewPager2 reports the drag's starting page as position, so
            // the early return applies. A backward drag from page 2 reports position 1, which sets
            // isScrollingBackward to true.
            if (position == positionBeforeDrag) {
                return
            }
            isScrollingBackward = position < positionBeforeDrag
        }

        override fun onPageSelected(position: Int) {
            AppLog.error("onPageSelected mCurrentPosition: $playingPosition position: $position mVideoList: ${videoList.size}")
            // Do not release the player.
            player?.pause()
            // Reselecting the playing page leaves the player paused. It does not count toward ads
            // or trigger load more.
            if (position == playingPosition) {
                return
            }

            if (videoList.size > 0) {
                playVideo(position)
                // Load more is requested whenever one of the last two pages is selected. For
                // example, with 10 items, positions 8 and 9 each call onLoadMoreData.
                if (position >= videoList.size - 2){
                    viewModel.onLoadMoreData()
                }
            }
            pageChangeCount++
            // An ad is shown every `interval` page changes.
            val interval = Firebase.remoteConfig.getLong("interval_episode_foryou_short")
            // The first page change is skipped, and later changes match when the count modulo
            // interval is 1. For example, with interval 4 the ad shows on changes 5, 9, 13 and so
            // on. An interval of 0 from remote config shows no ad.
            if (interval != 0L && pageChangeCount != 1 && pageChangeCount % interval == 1L) {
                activity?.let { activity ->
                    AdDisplayHelper.showRewardedAd(activity, "And_For_You_Interstital", false)
                }
            }
        }
    }

    private fun stopRefresh() {
        // Guarded by isAlive because autoOffWipeRefresh runs this 800 ms later, when the view
        // binding may no longer be usable.
        if (isAlive) {
            binding.swipeRefresh.isRefreshing = false
        }
    }

    private fun onVideoListChanged(videoList: ArrayList<MovieDetailModel>?) {
        // isLoaded works as a one-shot gate: the list is merged only while it is true, and it is
        // set to false afterwards. A repeated emission, such as the LiveData redelivering to a new
        // observer, is therefore ignored until isLoaded is true again.
        if (viewModel.isLoaded == false) {
            return
        }

        // A first page replaces the feed rather than appending to it. The player is released and
        // unwired only if it is currently playing.
        if (viewModel.isFirstPage()) {
            playingPosition = -1
            if (player?.isPlaying() == true) {
                player?.release()
                currentTikTokView?.setShortControlListener(null)
            }
            this.videoList.clear()
        }

        // A null list appends nothing, but the adapter is still notified and the position logic
        // below still runs.
        videoList?.let {
            this.videoList.addAll(it)
        }
        viewModel.isLoaded = false
        adapter?.notifyDataSetChanged()

        // When appending a further page while something is playing, playback continues where it
        // is. After a first page, playingPosition is -1, so the pager always jumps back to item 0
        // and plays it.
        if (playingPosition != -1) {
            return
        }

        binding.viewPagerForYou.setCurrentItem(0, false)
        playVideo(0)
    }

    private fun initPlayer() {
        // The player comes from PlayerManager rather than being created here. It must exist before
        // startPlay runs, because startPlay dereferences it with !!.
        player = PlayerManager.Instance.get().obtainPlayer()
        controller = TikTokController(requireActivity())
        player!!.let { player ->
            player.setVideoController(controller)
            player.setOnStateChangeListener(object : BaseVideoView.OnStateChangeListener {
                override fun onPlayerStateChanged(playerState: Int) {

                }

                override fun onPlayStateChanged(playState: Int) {
                    if (playState == BaseVideoView.STATE_PLAYING) {
                        // On the first STATE_PLAYING, seeks to any stored timePlay and then clears
                        // it to 0, so later play-state changes do not seek again.
                        val pendingSeekMs = viewModel.movieDetail?.chapterStart?.timePlay ?: 0L
                        if (pendingSeekMs > 0L) {
                            this@ForYouFragment.player!!.seekTo(pendingSeekMs)
                            viewModel.movieDetail?.chapterStart?.timePlay = 0L
                        }
                        // Playback can reach STATE_PLAYING after the fragment has paused, because
                        // startPlay starts it 50 ms later, so it is paused again here.
                        if (!isPageResumed()) {
                            this@ForYouFragment.player?.pause()
                        }
                    }
                }
            })
            player.setLogActionListener { logEventAction ->
                onLogAction(logEventAction)
            }
        }
    }

    private fun onLogAction(logEventAction: AnalyticsEvent) {
        viewModel.reportPlayback(logEventAction)
    }

    private fun onRetryClick(v: View) {
        retryLoadData()
    }

    private fun initPager() {
        // Keeping three pages on each side attached matters because startPlay only searches
        // attached children of the inner RecyclerView. A target page that is not attached cannot
        // receive the player.
        binding.viewPagerForYou.offscreenPageLimit = offscreenPageLimit
        adapter = TikTokAdapter()
        adapter!!.setItems(videoList as ArrayList<Any?>)
        binding.viewPagerForYou.adapter = adapter
        binding.viewPagerForYou.overScrollMode = View.OVER_SCROLL_NEVER
        // ViewPager2's pages live in an internal RecyclerView that is its first child. Turning off
        // change animations keeps notifyDataSetChanged from cross-fading the pages.
        recyclerView = (binding.viewPagerForYou.getChildAt(0) as? RecyclerView)
        (recyclerView?.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
        binding.viewPagerForYou.registerOnPageChangeCallback(pageChangeCallback)
    }

    private fun playVideo(position: Int) {
        AppLog.debug("playVideo: $position")
        requestedPosition = position
        // Removing before posting collapses several calls in one frame into a single startPlay.
        // For example, playVideo(3) followed by playVideo(4) before the post runs leaves only
        // startPlay(4).
        binding.viewPagerForYou.removeCallbacks(playRunnable)
        binding.viewPagerForYou.post(playRunnable)
    }

    private fun startPlay(position: Int) {
        // The previous page is always unwired and the player released, even when the target page
        // is not found below.
        currentTikTokView?.let {
            it.setShortControlListener(null)
            currentTikTokView = null
            player?.release()
        }

        if (CollectionUtils.isEmpty(videoList)) {
            return
        }
        val count = recyclerView?.childCount ?: 0
        val shouldPlay = count > 0 && position < count && position >= 0
        AppLog.debug("startPlay mCurrentPosition: $playingPosition, position: $position, count: $count " + if (shouldPlay)"DO PLAY" else "DON'T PLAY")
        // Scans the attached children, using the view tag to reach each holder. If no holder is
        // bound to position, nothing plays and playingPosition keeps its old value.
        for (i in 0..<count) {
            val itemView = recyclerView?.getChildAt(i)
            val viewHolder = itemView?.tag as? TikTokAdapter.TikTokViewHolder
            if (viewHolder == null || position != viewHolder.getBoundPosition()) {
                continue
            }
            playingPosition = position
            requestedPosition = position
            // A view can have only one parent, so the player is detached from its old page before
            // addView below. Without this, addView would throw IllegalStateException.
            PlayerUtils.removeFromParent(player)
            val movieDetailModel = videoList[position]
            viewModel.movieDetail = movieDetailModel
            val mediaUrl = movieDetailModel.startMediaUrl
            AppLog.error("startPlay position: $position mediaUrl: $mediaUrl")
            player!!.setUrl(mediaUrl)
            currentTikTokView = viewHolder.getTikTokView()
            currentTikTokView?.let { tikTokView ->
                tikTokView.hideBackButton()
                tikTokView.setShortControlListener(shortControlListener)
                val movieInfo = viewModel.movieDetail?.filmInfo
                // Missing filmInfo or chapterStart shows a count of 0 in the not-saved or
                // not-liked state.
                if (movieInfo == null) {
                    tikTokView.setLabelSave(0, false)
                } else {
                    tikTokView.setLabelSave(movieInfo.totalSave, movieInfo.isSaved())
                }
                val chapterModel = viewModel.movieDetail?.chapterStart
                if (chapterModel == null) {
                    tikTokView.setLabelLike(0, false)
                } else {
                    tikTokView.setLabelLike(chapterModel.totalLike, chapterModel.isLiked())
                }

            }

            // Registers the page's TikTokView as a control component of the controller. The player
            // is inserted at index 0, so it draws beneath the page's other views.
            controller?.addControlComponent(currentTikTokView, true)
            viewHolder.getContainer().addView(player, 0)

            if (needsReload) {
                viewHolder.bind(movieDetailModel)
                needsReload = false
            }

            // When the For You tab is inactive, the player is set up with the URL but not started.
            // The resume paths start it later.
            if (App.getInstance().isTabForYouActive) {
                ThreadUtils.runOnUiThreadDelayed({
                    startPlayback()
                }, 50L)
                PlayerManager.Instance.get().notifyPlaying(AppKeys.PlayerScene.ForYou)
            }
            break
        }
    }

    private fun startPlayback() {
        player!!.start()
        player!!.onPlaybackStarted()
    }

    override fun autoOffWipeRefresh() {
        ThreadUtils.runOnUiThreadDelayed({ stopRefresh() }, 800L)
    }

    fun resumePlayback() {
        // With no wired page, the order of preference is requestedPosition, then item 0 if nothing
        // has played yet, then playingPosition.
        if (currentTikTokView == null) {
            when {
                requestedPosition >= 0 -> playVideo(requestedPosition)
                videoList.size > 0 -> when {
                    playingPosition == -1 -> {
                        binding.viewPagerForYou.setCurrentItem(0, false)
                        playVideo(0)
                    }

                    playingPosition >= 0 -> playVideo(playingPosition)
                }
            }
        } else {
            // A position above 0 means the player was already started. Within 500 ms of the end it
            // rewinds, for example at 59700 of 60000 ms. start() is called only when the position
            // is 0.
            val position = player?.currentPosition ?: 0L
            if (position > 0L) {
                if (abs(position - (player?.duration ?: 0L)) < 500) {
                    player?.seekTo(0)
                }
                PlayerManager.Instance.get().notifyResumed(AppKeys.PlayerScene.ForYou)
                player?.onPlaybackStarted()
            } else {
                player?.start()
                player?.onPlaybackStarted()
            }

            PlayerManager.Instance.get().notifyPlaying(AppKeys.PlayerScene.ForYou)
        }
    }

    override fun getTotalItems(): Int {
        return videoList.size
    }

    override fun createBinding(): FragmentForYouBinding {
        return FragmentForYouBinding.inflate(layoutInflater)
    }

    override fun initData() {
        // Order matters: the player must exist before the observer can call startPlay, and the
        // view model is initialized before the first refresh.
        registerNetworkListener()
        initPlayer()
        viewModel.setNavigator(this)
        viewModel.itemsLiveData.observe(viewLifecycleOwner) {
            onVideoListChanged(it)
        }
        viewModel.initialize()
        viewModel.refresh()
    }

    override fun initView() {
        binding.swipeRefresh.setColorSchemeResources(R.color.colorPrimary)
        binding.swipeRefresh.setOnRefreshListener(viewModel.refreshListener)
        binding.multiStatusView.setOnRetryClickListener(::onRetryClick)
        initPager()
    }

    fun pausePlayback() {
        player?.pause()
        PlayerManager.Instance.get().notifyPaused(AppKeys.PlayerScene.ForYou)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters the EventBus subscription that onResume registers.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        PlayerManager.Instance.get().notifyReleased(AppKeys.PlayerScene.ForYou)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MediaProfileModel) {
        this.mediaProfile = event
    }

    override fun onLoadMoreData() {
        // The loading-state callbacks below show or hide the load-more footer and switch
        // multiStatusView between its states.
        ViewUtils.showBindingRoot(binding.layoutLoadMore)
    }

    override fun onLoadedFailure() {
        ViewUtils.hideBindingRoot(binding.layoutLoadMore)

        binding.multiStatusView.showError()
    }

    override fun onLoadedNoData() {
        ViewUtils.hideBindingRoot(binding.layoutLoadMore)
        binding.multiStatusView.showEmpty(R.layout.layout_empty_foryou)
    }

    override fun onLoadedNoNetwork() {
        ViewUtils.hideBindingRoot(binding.layoutLoadMore)

        binding.multiStatusView.showNoNetwork()
    }

    override fun onLoadedSuccess() {
        ViewUtils.hideBindingRoot(binding.layoutLoadMore)

        binding.multiStatusView.showContent()
    }

    override fun onLoadingData() {
        binding.multiStatusView.showLoading()
    }

    override fun onOpenDetailPlayer() {
        // Release failures are printed and swallowed, so opening the detail player continues.
        try {
            player?.release()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onPause() {
        super.onPause()
        player?.pause()
        PlayerManager.Instance.get().notifyPaused(AppKeys.PlayerScene.ForYou)
    }

    override fun onResume() {
        super.onResume()

        // Registration happens on every resume. The isRegistered check prevents a duplicate
        // register, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        // Unlike resumePlayback, this path runs only when the tab is active, never falls back to
        // item 0, and resets the session player before resuming. onPlaybackStarted is called in
        // both branches.
        if (App.getInstance().isTabForYouActive) {
            if (currentTikTokView == null) {
                if (requestedPosition >= 0) {
                    playVideo(requestedPosition)
                }
            } else {
                val position = player?.currentPosition ?: 0L
                if (position > 0L) {
                    if (abs(position - (player?.duration ?: 0L)) < 500) {
                        player?.seekTo(0)
                    }
                    App.getInstance().sessionManager.resetPlayer()
                    PlayerManager.Instance.get().notifyResumed(AppKeys.PlayerScene.ForYou)
                } else {
                    player?.start()
                }

                player?.onPlaybackStarted()
            }

            PlayerManager.Instance.get().notifyPlaying(AppKeys.PlayerScene.ForYou)
        }
    }

    override fun retryLoadData() {
        viewModel.loadData()
    }

    override fun updateSavedItem(items: ArrayList<MyListModel>, isSave: Boolean) {
        // Every film in videoList that matches an entry in items adjusts its count by one. A null
        // totalSave counts as 0, so unsaving it gives -1, and saving 7 gives 8. The same film
        // listed twice in items is adjusted twice.
        for (savedModel in items) {
            for ((position, movie) in videoList.withIndex()) {
                if (savedModel.filmInfo?.filmId == movie.filmInfo?.filmId) {
                    if (isSave) {
                        movie.filmInfo?.isSave = 1
                        movie.filmInfo?.totalSave = (movie.filmInfo?.totalSave ?: 0L) + 1
                    } else {
                        movie.filmInfo?.isSave = 0
                        movie.filmInfo?.totalSave = (movie.filmInfo?.totalSave ?: 0L) - 1
                    }
                    // The attached child whose holder is bound to the list position is looked up;
                    // the holder's itemPosition check below confirms the match.
                    val itemView = (0..<recyclerView!!.childCount).map { recyclerView!!.getChildAt(it) }.firstOrNull { (it.tag as? TikTokAdapter.TikTokViewHolder)?.getBoundPosition() == position }
                    // Only attached pages are relabelled here. Pages that are not attached keep
                    // their old labels until they are bound again.
                    if (itemView != null && itemView.tag != null && itemView.tag is TikTokAdapter.TikTokViewHolder) {
                        val viewHolder = itemView.tag as TikTokAdapter.TikTokViewHolder
                        if (viewHolder.getBoundPosition() == position) {

                            // The updated item's own view is refreshed; currentTikTokView stays on
                            // the playing page.
                            viewHolder.getTikTokView()?.let { tikTokView ->
                                tikTokView.setLabelSave(movie.filmInfo!!.totalSave, movie.filmInfo!!.isSaved())
                            }

                        }
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MovieDetailEvent?) {
        // Events lacking either movieInfo or chapterModel are ignored entirely, and in that case
        // the sticky event is not removed.
        if (event?.movieInfo != null && event.chapterModel != null) {
            // When no chapter event arrives with a movieDetail set, this falls back to
            // videoList[requestedPosition]; the event is ignored if no such item exists.
            val movieDetailModel = viewModel.movieDetail ?: videoList.getOrNull(requestedPosition) ?: return
            when {
                // Another unlocked chapter of the same film: replace the item and play it again.
                event.movieInfo?.filmId == movieDetailModel.filmInfo?.filmId &&
                        event.chapterModel != null &&
                        !event.chapterModel!!.isLocked() &&
                        event.chapterModel!!.videoId != movieDetailModel.startVideoId -> {
                    // The replacement model carries only filmInfo and chapterStart. startPlay sets
                    // playingPosition and requestedPosition to the same value, so when a page is
                    // playing, the remove and add below replace it in place.
                    needsReload = true
                    videoList.removeAt(playingPosition)

                    val updatedModel = MovieDetailModel()
                    updatedModel.filmInfo = event.movieInfo
                    updatedModel.chapterStart = event.chapterModel
                    videoList.add(requestedPosition, updatedModel)

                    playVideo(playingPosition)
                }

                else -> {
                    // True when the event refers to the chapter already loaded, meaning the same
                    // film and the same videoId.
                    val isShouldPlay = event.movieInfo?.filmId == movieDetailModel.filmInfo?.filmId &&
                            event.chapterModel != null &&
                            event.chapterModel!!.videoId == movieDetailModel.startVideoId

                    val currentItem = binding.viewPagerForYou.currentItem
                    val isPlaying = currentItem == playingPosition
                    if (currentItem < videoList.size) binding.viewPagerForYou.setCurrentItem(currentItem, true)

                    if (isShouldPlay) {

                        val pendingSeekMs = event.chapterModel?.timePlay ?: 0L
                        // Only the page actually holding the player seeks to the event's timePlay,
                        // and the stored value is then cleared.
                        if (isPlaying && pendingSeekMs > 0L) {
                            player?.seekTo(pendingSeekMs)
                            viewModel.movieDetail?.chapterStart?.timePlay = 0L
                        }
                    } else {
                        if (isPlaying) {
                            val position = player?.currentPosition ?: 0L
                            val duration = player?.duration ?: 0L
                            // For another chapter, a player within 1000 ms of the end rewinds. For
                            // example, at 44500 of 45000 ms it seeks to 0 and timePlay is cleared.
                            if (position > 0 && abs(duration - position) < 1000) {
                                player?.seekTo(0)
                                viewModel.movieDetail?.chapterStart?.timePlay = 0L
                            }
                        }
                    }
                }
            }
            // Removing the sticky event keeps EventBus from delivering it again at the next
            // registration in onResume.
            EventBus.getDefault().removeStickyEvent(event)

        }
    }

    /**
     * Empty object used only for its canonical name, which serves as the fragment tag of the
     * quality dialog.
     */
    private object ForYouDialog {

    }

}
