/*
 * Shows a paged list of movies in a ViewPager and plays the selected page through one shared video
 * view that moves into whichever page is current. The view model fills the list through live data,
 * either replacing it with a first page or appending later pages. It reports loading, empty,
 * failure and no-network states back through the navigator callbacks. Selecting a page calls
 * startPlayback, which finds that page's attached holder, loads its media and binds its overlay to
 * controlListener. Reaching the last page asks the view model for more. Lifecycle callbacks pause
 * and resume the player, and an EventBus event supplies the media profile used by the quality
 * dialog.
 */
package app.foryou2

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.viewpager.widget.ViewPager
import app.base.BaseFragment2
import app.binding.FragmentPlayerListMoviesBinding
import app.ui.dialog.QualityDialog
import app.util.AppLog
import app.util.AppUtils2
import app.util.ScreenRoute
import app.util.ViewUtils
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.IntentUtils
import com.blankj.utilcode.util.ThreadUtils
import com.halotel.superapp.R
import com.sollano.shortbinge.App
import com.sollano.shortbinge.data.model.ChapterModel
import com.sollano.shortbinge.data.model.MediaProfileModel
import com.sollano.shortbinge.data.model.MovieDetailModel
import com.sollano.shortbinge.data.model.MovieInfo
import com.sollano.shortbinge.data.model.MyListModel
import com.sollano.shortbinge.interfaces.listener.ForYouNavigator
import com.sollano.shortbinge.interfaces.listener.OnSingleClickListener
import com.sollano.shortbinge.player.widget.component.TikTokView
import com.sollano.shortbinge.player.widget.controller.TikTokController
import com.sollano.shortbinge.player.widget.videoview.ExoVideoView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import player.PlayerManager
import player.PlayerUtils
import analytics.AnalyticsEvent
import session.SessionCleaner
import org.greenrobot.eventbus.ThreadMode
import xyz.doikki.videoplayer.player.BaseVideoView

class ForYouFragment : BaseFragment2<FragmentPlayerListMoviesBinding, ForYouViewModel>(),
    ForYouNavigator {

    /**
     * Taken from PlayerManager rather than created here. A single instance is moved between page
     * containers, and it is detached from its parent in onDestroy.
     */
    private var videoView: ExoVideoView? = null
    private var pagerAdapter: MoviePagerAdapter? = null
    private var controller: TikTokController? = null
    /**
     * The page overlay that currently holds controlListener. When it is non-null, a page has been
     * bound to the player; resumePlayback and onResume check this before starting.
     */
    private var currentTikTokView: TikTokView? = null
    /**
     * The last MediaProfileModel delivered through EventBus. It stays null until the first event,
     * and it is handed as is to the quality dialog.
     */
    private var profile: MediaProfileModel? = null

    /**
     * This list is never reassigned, only cleared and appended, so the reference passed to
     * MoviePagerAdapter stays the list the pages are built from.
     */
    private val movies: MutableList<MovieDetailModel> = mutableListOf()
    /**
     * -1 means no page has been bound yet. onPageScrolled uses this to start page 0, and
     * onPageSelected compares against it to skip re-selecting the playing page.
     */
    private var currentPosition = -1


    private fun stopRefreshing() {
        // The 800 ms delayed call can run after the view is gone, so binding is touched only while
        // the fragment is alive.
        if (isAlive) binding.swipeRefresh.isRefreshing = false
    }

    private fun playFirst() {
        startPlayback(0)
    }

    private fun onMoviesLoaded(arrayList: ArrayList<MovieDetailModel>) {
        // The first page replaces the list and later pages append to it. The adapter shares this
        // same list instance, so notifying it updates the pages.
        val firstPage = viewModel.isFirstPage()
        if (firstPage) movies.clear()

        movies.addAll(arrayList)
        pagerAdapter?.notifyDataSetChanged()
        // A new first page replaces whatever was playing, so playback starts again from page 0.
        if (firstPage && currentPosition >= 0) {
            // Resetting to -1 keeps the position check in onPageSelected and onPageScrolled from
            // treating page 0 as already playing.
            currentPosition = -1
            binding.viewPager.currentItem = 0
            // Posting waits until the pager has laid out its children. startPlayback only finds
            // pages among attached children, so an immediate call could match no holder and play
            // nothing.
            binding.viewPager.post {
                if (isAlive && movies.isNotEmpty()) playFirst()
            }
        }
    }

    override fun createBinding(): FragmentPlayerListMoviesBinding {
        return FragmentPlayerListMoviesBinding.inflate(layoutInflater)
    }

    override fun autoOffWipeRefresh() {
        ThreadUtils.runOnUiThreadDelayed({ this.stopRefreshing() }, 800L)
    }

    override fun getTotalItems(): Int = movies.size

    private fun initPlayer() {
        videoView = PlayerManager.Instance.get().videoView
        controller = TikTokController(requireActivity())
        // The controller is attached before listeners so that page overlays added later through
        // addControlComponent have a controller to join.
        controller?.let { videoView!!.setVideoController(it) }
        videoView?.setOnStateChangeListener(object : BaseVideoView.OnStateChangeListener {
            override fun onPlayerStateChanged(playerState: Int) {

            }

            override fun onPlayStateChanged(playState: Int) {
                // Do not keep playing while the page is not shown
                if (playState == BaseVideoView.STATE_PLAYING && !isPageResumed()) {
                    videoView?.pause()
                }
            }
        })
        // Playback analytics events go straight to the view model.
        videoView?.setLogActionListener { action: AnalyticsEvent ->
            onLogAction(
                action
            )
        }
    }

    private fun onLogAction(action: AnalyticsEvent?) {
        viewModel.onPlaybackEvent(action)
    }

    override fun initData() {
        initPlayer()
        // The list is filled only by onMoviesLoaded, so it is non-empty here only if it survived
        // from an earlier view of this fragment instance; in that case page 0 is replayed.
        if (CollectionUtils.isNotEmpty(movies)) {
            binding.viewPager.currentItem = 0
            binding.viewPager.post {
                playFirst()
            }
        }
        viewModel.setNavigator(this)
        viewModel.getItemsLiveData().observe(viewLifecycleOwner) { arrayList ->
            onMoviesLoaded(
                arrayList
            )
        }
        // Data is requested only after the observer is registered, so the first delivered page
        // reaches onMoviesLoaded.
        viewModel.loadData()
    }

    override fun initView() {
        binding.swipeRefresh.setColorSchemeResources(R.color.colorPrimary)
        binding.swipeRefresh.setOnRefreshListener(viewModel.getRefreshListener())
        binding.multiStatusView.setOnRetryClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View) {
                retryLoadData()
            }
        })
        initPager()
        pagerAdapter!!.notifyDataSetChanged()
    }

    private fun initPager() {
        // Keeping four pages on each side attached means their holders stay among the pager's
        // children, where startPlayback and updateSavedItem look for them.
        binding.viewPager.offscreenPageLimit = 4
        pagerAdapter = MoviePagerAdapter(movies)
        binding.viewPager.adapter = pagerAdapter
        binding.viewPager.overScrollMode = View.OVER_SCROLL_NEVER
        binding.viewPager.setOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            // Set to the current item when a drag begins. Scroll callbacks for that same position
            // are then ignored.
            private var scrollStartItem = 0
            private var scrollingBackward = false

            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                if (state == ViewPager.SCROLL_STATE_DRAGGING) scrollStartItem =
                    binding.viewPager.currentItem
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                // While nothing has played yet, the first scroll callback that has attached
                // children starts page 0. This covers the initial layout, when no page selection
                // is reported.
                if (currentPosition < 0) {
                    if (binding.viewPager.childCount > 0) startPlayback(0)
                    return
                }

                if (position == scrollStartItem) return

                scrollingBackward = position < scrollStartItem
            }

            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Pull-to-refresh is allowed only on the first page, so refresh gestures on later
                // pages scroll the pager instead.
                binding.swipeRefresh.isEnabled = position == 0
                if (position == currentPosition) return
                startPlayback(position)
                // For example, with 10 movies, selecting position 9 requests the next page.
                // Selecting position 8 does not.
                if (movies.size > 0 && position >= movies.size - 1) viewModel.onLoadMoreData()
            }
        })
    }

    private val controlListener: TikTokView.ShortControlListener =
        object : TikTokView.ShortControlListener {
            override fun onSettingClicked() {
                // If no profile event has arrived, the dialog receives null.
                val dialog = QualityDialog.newInstance(null, profile)
                dialog.show(
                    childFragmentManager,
                    QualityDialogTag::class.java.getCanonicalName()
                )
            }

            // The isShown flag is ignored. Playback pauses, then the detail screen opens for the
            // movie last bound in startPlayback.
            override fun onEpisodeListToggled(isShown: Boolean) {
                videoView?.pause()
                AppUtils2.openPlayerDetail(
                    activity,
                    viewModel.movieDetail,
                    ScreenRoute.ForYou,
                    false)
            }

            override fun onUnlockAdsClicked() {
            }

            override fun onLockedChapterTapped() {

            }

            override fun onPlaybackCompleted() {
                // not last item
                if (binding.viewPager.currentItem + 1 < movies.size) {
                    binding.viewPager.setCurrentItem(binding.viewPager.currentItem + 1, true)
                } else {
                    videoView?.restart()
                }
            }

            override fun onBackClicked() {

            }

            override fun onContentTapWhileBusy() {
            }

            override fun onPlayerError() {
                videoView?.restart()
            }

            override fun onShareClicked() {
                // The text to share comes from the view model. The share is reported to it after
                // the chooser is started.
                val shareTextIntent = IntentUtils.getShareTextIntent(viewModel.getShareLink())
                startActivity(shareTextIntent)
                viewModel.share()
            }

            override fun onLikeToggled(
                like: Boolean,
                labelView: AppCompatTextView?
            ) {
                viewModel.toggleLike(like, labelView)
            }


            override fun onUnlockNowClicked() {
            }

            override fun onRetryClicked() {
                // Rebinds the current page from scratch. Before any page has played, the tap does
                // nothing.
                if (currentPosition >= 0) startPlayback(currentPosition)
            }

            override fun onSaveToggled(
                save: Boolean,
                labelView: AppCompatTextView?
            ) {
                viewModel.toggleSave(save, labelView)
            }

            override fun getCurrentChapter(): ChapterModel? {
                val movieDetail: MovieDetailModel? = viewModel.movieDetail
                return movieDetail?.chapterStart
            }
        }

    /**
     * Unbinds the previous overlay and releases the player, then scans attached children for the
     * holder at this position. If no child matches, the method returns without updating
     * currentPosition, so a later call can try again. When a match is found, the view model's
     * movieDetail is set, the media is loaded, the overlay's save and like labels are set, and the
     * video view is placed into that page.
     */
    private fun startPlayback(position: Int) {
        if (currentTikTokView != null) {
            currentTikTokView!!.setShortControlListener(null)
            currentTikTokView = null
            videoView?.release()
        }
        for (index in 0 until binding.viewPager.childCount) {
            val holder: MoviePagerAdapter.ViewHolder =
                binding.viewPager.getChildAt(index).tag as MoviePagerAdapter.ViewHolder
            if (holder.position == position) {
                PlayerUtils.release(videoView)
                val m = movies[position]
                viewModel.movieDetail = m
                val mediaUrl = m.getStartMediaUrl()

                AppLog.error("startPlay position: $position mediaUrl: $mediaUrl")
                videoView!!.setMediaItem(m.convert2MediaItem())
                videoView!!.setUrl(mediaUrl)

                currentTikTokView = holder.tikTokView
                currentTikTokView?.let {
                    it.setShortControlListener(controlListener)
                    val filmInfo: MovieInfo? = viewModel.movieDetail?.filmInfo
                    // A movie without film info shows zero saves and an unsaved state. Likewise, a
                    // missing start chapter below shows zero likes.
                    if (filmInfo == null) it.setLabelSave(0,
                        false) else it.setLabelSave(filmInfo.totalSave, filmInfo.isSaved())

                    val currentChapter: ChapterModel? =
                        viewModel.movieDetail?.chapterStart
                    if (currentChapter == null) it.setLabelLike(0L,
                        false) else it.setLabelLike(
                        currentChapter.totalLike,
                        currentChapter.isLiked()
                    )
                }
                controller?.addControlComponent(currentTikTokView, true)
                // Inserting at index 0 puts the video view beneath the container's other children.
                holder.container.addView(videoView, 0)
                // When the For You tab is not active, the media is loaded but not started.
                // resumePlayback can start it later.
                if (App.getInstance().isTabForYouActive) {
                    videoView!!.start()
                    videoView!!.markPlaying()
                }
                currentPosition = position
                break
            }
        }
    }

    /**
     * Starts the player only if a page has already been bound; otherwise there is no media to
     * play.
     */
    fun resumePlayback() {
        if (currentTikTokView != null) {
            videoView?.start()
            videoView?.markPlaying()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        videoView?.release()
        videoView?.clearOnStateChangeListeners()
        videoView?.setLogActionListener(null)
        videoView?.setVideoController(null)
        (videoView?.parent as? ViewGroup)?.removeView(videoView)
        // Session cleanup runs on every destroy of this fragment.
        SessionCleaner.clean(App.getInstance())
    }

    // Type whose canonical name tags the quality dialog
    class QualityDialogTag

    /**
     * Delivered on the main thread, so the profile is written where the dialog reads it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(comingEvent: MediaProfileModel) {
        this.profile = comingEvent
    }

    override fun onOpenDetailPlayer() {

    }

    override fun onLoadMoreData() {
        // The load-more footer is shown here and hidden again by each of the result callbacks
        // below.
        ViewUtils.showBindingRoot(binding.layoutLoadMore)
    }

    override fun onLoadedFailure() {
        ViewUtils.hideBindingRoot(binding.layoutLoadMore)
        binding.multiStatusView.showError()
    }

    override fun onLoadedNoData() {
        ViewUtils.hideBindingRoot(binding.layoutLoadMore)
        binding.multiStatusView.showEmpty()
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

    override fun onPause() {
        super.onPause()
        // Pausing here is paired with the state listener in initPlayer, which pauses again if
        // playback starts while the page is not resumed.
        videoView?.pause()
    }

    override fun onResume() {
        super.onResume()
        // Registration happens on resume but is undone only in onDestroy, so events still reach
        // the fragment while it is paused.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        if (App.getInstance().isTabForYouActive && currentTikTokView != null) {
            // Resumes only when the tab is active and a page is bound; otherwise the player stays
            // paused.
            videoView?.resume()
        }
    }

    override fun retryLoadData() {
        viewModel.refresh()
    }

    /**
     * For each entry in the list, every movie with the same filmId has its save state switched.
     * The save label is refreshed on any attached page showing that movie. The cost grows with
     * entries × movies × attached children.
     */
    override fun updateSavedItem(arrayList: ArrayList<MyListModel>, isSaved: Boolean) {
        for (myListModel in arrayList) {
            // i follows the index in movies, and that index is compared with each child's holder
            // position.
            var i = 0
            for (movieDetailModel in movies) {
                if (myListModel.filmInfo?.filmId == movieDetailModel.filmInfo?.filmId) {
                    if (isSaved) movieDetailModel.filmInfo?.save() else movieDetailModel.filmInfo?.unsave()
                    // Refresh the save label only when the page child holds this item
                    for (index in 0 until binding.viewPager.childCount) {
                        val childAt = binding.viewPager.getChildAt(index)
                        val holder =
                            childAt.tag as MoviePagerAdapter.ViewHolder
                        if (holder.position == i) {
                            holder.tikTokView?.setLabelSave(
                                movieDetailModel.filmInfo!!.totalSave,
                                movieDetailModel.filmInfo!!.isSaved()
                            )
                        }
                    }
                }
                i++
            }
        }
    }
}
