/*
 * Shows a shuffled list of recommended movies in a paging carousel and plays a preview of the
 * focused page in one player view shared through PlayerManager under the PlayerRecommend scene.
 * Arguments fill `movies`, and page changes then drive `playAt` and `showMovieInfo`. `playAt`
 * finds the laid-out MovieViewHolder for a position through the view tag and hands it the shared
 * view, which each holder moves into its own container. Lifecycle hooks pause, resume and release
 * that scene. Each click path sets `userSelected` and `cancelled` before dismissing, and
 * `onDismiss` reads them to pick the listener callback.
 */
package app.ui.dialog

import adapter.BaseBindingAdapter
import adapter.BaseViewHolder
import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import app.scope.AppScope
import com.blankj.utilcode.util.SizeUtils
import com.halotel.superapp.R
import com.sollano.shortbinge.data.model.ChapterModel
import com.sollano.shortbinge.data.model.MovieDetailModel
import com.sollano.shortbinge.interfaces.listener.DialogRecommendMovieListener
import com.sollano.shortbinge.interfaces.listener.OnSingleClickListener
import com.sollano.shortbinge.interfaces.listener.RecommendMovieAdapterListener
import com.sollano.shortbinge.player.widget.component.TikTokView
import com.sollano.shortbinge.player.widget.controller.TikTokController
import com.sollano.shortbinge.player.widget.videoview.ExoVideoView
import com.zhpan.bannerview.BannerViewPager
import app.binding.DialogRecommendMovieBinding
import app.binding.ItemRecommendMovieDetailBinding
import app.image4.ImageLoader
import kotlin.random.Random
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import player.PlayerManager
import player.PlayerUtils
import app.util.AppKeys
import app.util.AppLog
import app.util.IntentBundleUtils
import app.util.ScreenRoute
import app.util.FragmentUtils
import app.util.hide
import app.util.invisible
import app.util.openPlayerDetail
import app.util.show as visible
import xyz.doikki.videoplayer.player.BaseVideoView

/**
 * desc   : 推荐影片列表弹窗
 */
class RecommendDialog : BaseDialog(), RecommendMovieAdapterListener {

    companion object Factory {
        /**
         * The list, which may be null, is stored under "_key_data", and readArguments reads it
         * back by that same key, so the two keys must match.
         */
        fun newInstance(list: ArrayList<MovieDetailModel>?): RecommendDialog {
            val dialog = RecommendDialog()
            val bundle = Bundle()
            bundle.putSerializable("_key_data", list)
            dialog.arguments = bundle
            return dialog
        }
    }

    private var pager: BannerViewPager<MovieDetailModel>? = null
    private val bindingLazy = lazy { DialogRecommendMovieBinding.inflate(layoutInflater) }
    private val binding get() = bindingLazy.value

    private var dismissListener: DialogRecommendMovieListener? = null
    /**
     * Both flags are written by the click handlers just before dismissing. Because `cancelled`
     * starts true, a dismissal that passes through none of this class's click handlers reports
     * onCancel.
     */
    private var userSelected = false
    private var cancelled = true

    /**
     * Pager positions index straight into this list in showMovieInfo and the play button, so its
     * order must match what the pager shows.
     */
    private val movies = ArrayList<MovieDetailModel>()
    private val adapterLazy = lazy { MovieAdapter(this) }
    private val adapter get() = adapterLazy.value
    /**
     * The dp values are turned into pixels once, when the dialog is constructed.
     */
    private val sidePadding = SizeUtils.dp2px(16f)
    private val itemPadding = SizeUtils.dp2px(48f)
    /**
     * -1 means nothing has played yet, so the first non-forced playAt, even for position 0, never
     * takes the resume-only branch.
     */
    private var playingPosition = -1

    override fun applyStyle() {
        setStyle(STYLE_NO_TITLE, R.style.DialogRecommendStyle)
    }

    @Suppress("UNCHECKED_CAST")
    override fun createContentView(): View {
        // The binding exposes the view without its item type, hence the unchecked cast.
        pager = binding.viewPagerRecommend as BannerViewPager<MovieDetailModel>
        pager?.x(lifecycle)
        pager?.A(adapter)

        pager?.let { configurePager(it) }
        bindListeners()

        return binding.root
    }

    override fun readArguments(bundle: Bundle?) {
        bundle?.let { args ->
            val list = IntentBundleUtils.getArrayListCompat(args, "_key_data", MovieDetailModel::class.java)
            if (list != null) {
                // The shuffle uses Kotlin's default Random, so the order differs each time the
                // dialog is opened.
                list.shuffle(Random)
                movies.addAll(list)
            }
        }
        pager?.e(movies)

        // This falls back to 0 when the pager is null. showMovieInfo indexes `movies` directly, so
        // the list must hold at least one movie here.
        val current = pager?.currentItem ?: 0
        showMovieInfo(current)

        // Playback starts after a fixed 2000 ms delay on the main dispatcher, with force = true so
        // it runs even when the pager callback has already picked the same position, unless the
        // user has turned to another page by then. The job runs in AppScope rather than the
        // dialog's lifecycle, so playAt checks alive() before touching views.
        AppScope.instance.scope().launch(Dispatchers.Main) {
            delay(2000)
            if (pager?.currentItem == current) playAt(current, true)
        }
    }

    /**
     * Turning off clipping lets the neighbouring pages draw into the side padding. Child 0 is the
     * inner ViewPager2, which playAt also relies on.
     */
    private fun configurePager(pager: BannerViewPager<MovieDetailModel>) {
        pager.setClipToPadding(false)
        pager.setClipChildren(false)
        // This removes the edge glow from the inner pager.
        pager.getChildAt(0).overScrollMode = View.OVER_SCROLL_NEVER
        pager.D(8)
        pager.E(sidePadding)
        pager.I(700)
        pager.G(itemPadding)
        pager.F(8, 0.7f)
        pager.C(true)
        pager.B(false)
    }

    /**
     * The close button leads to onDismiss(false), the play button to onDismiss(true), and a tap on
     * the root to onCancel.
     */
    private fun bindListeners() {
        binding.ivClose.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View) {
                userSelected = false
                cancelled = false
                dismissAllowingStateLoss()
            }
        })

        binding.viewPagerRecommend.y(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Force is false, so selecting the page that is already playing only resumes it
                // instead of restarting it.
                playAt(position, false)
                showMovieInfo(position)
            }
        })

        binding.btnPlay.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View) {
                userSelected = true
                cancelled = false
                // This falls back to the first movie when the pager is null.
                val model = movies[pager?.currentItem ?: 0]
                openPlayerDetail(activity, model, ScreenRoute.Recommend)
                dismissAllowingStateLoss()
            }
        })

        binding.root.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View) {
                // `userSelected` is left as it was; only onCancel will be reported.
                cancelled = true
                dismissAllowingStateLoss()
            }
        })
    }

    /**
     * Picks the holder for `position` and starts playback in it. Unless forced, a repeat of the
     * playing position only resumes the video, and only while the scene is active. Otherwise the
     * current holder is paused and the RecyclerView rows are scanned. Example: when swiping from 0
     * to 1, playingPosition 0 differs from 1, so holder 0 is paused, the row whose holder reports
     * position 1 is found, and playingPosition becomes 1. If no laid-out row matches, nothing
     * starts and playingPosition keeps its old value.
     */
    private fun playAt(position: Int, force: Boolean) {
        if (!FragmentUtils.isAlive(this)) return

        if (!force && playingPosition == position) {
            if (PlayerManager.Instance.manager().isActive(AppKeys.PlayerScene.PlayerRecommend)) {
                currentHolder?.resumeVideo()
            }
            return
        }

        // The pause happens before the search, so the previous page goes back to its cover even
        // when no holder is found.
        currentHolder?.pauseVideo()

        try {
            val childView = binding.viewPagerRecommend.getChildAt(0)
            if (childView is ViewPager2) {
                val viewPagerChild = childView.getChildAt(0)
                if (viewPagerChild is RecyclerView) {
                    val childCount = viewPagerChild.childCount
                    for (i in 0 until childCount) {
                        val child = viewPagerChild.getChildAt(i)
                        // The tag set in MovieViewHolder's init makes this cast succeed; any other
                        // row yields null and is skipped.
                        val holder = child?.tag as? MovieViewHolder
                        if (holder != null && position == holder.position()) {
                            playingPosition = position
                            holder.setupAutoPlay(position, force)
                            currentHolder = holder
                            return
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * This is the last holder given the shared player; later page changes pause or resume it.
     */
    private var currentHolder: MovieViewHolder? = null

    private fun showMovieInfo(position: Int) {
        // `position` must be within `movies`. A missing film info or name shows an empty title.
        val model = movies[position]
        binding.txtMovieName.text = model.filmInfo?.filmName ?: ""

        val desc = model.getStartMediaDesc()
        // TextUtils.isEmpty also covers a null description, so the description view is hidden in
        // both cases.
        if (TextUtils.isEmpty(desc)) {
            binding.txtMovieDesc.hide()
        } else {
            binding.txtMovieDesc.visible()
            binding.txtMovieDesc.text = desc
        }
    }

    fun setDismissListener(listener: DialogRecommendMovieListener?) {
        dismissListener = listener
    }

    /**
     * This works like the play button, but the model comes from the tapped item or overlay rather
     * than from the pager's current item.
     */
    override fun onClickItem(view: View, position: Int, model: MovieDetailModel?) {
        userSelected = true
        cancelled = false
        openPlayerDetail(activity, model, ScreenRoute.Recommend)
        dismissAllowingStateLoss()
    }

    override fun onDestroyView() {
        // Releasing the scene before super stops the shared player while the item views still
        // exist.
        PlayerManager.Instance.manager().release(AppKeys.PlayerScene.PlayerRecommend)
        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()
        // Once the dialog is detached, a later onDismiss calls no listener.
        dismissListener = null
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // cancelled wins over userSelected. The root tap reports onCancel even if an item was
        // selected earlier.
        if (cancelled) {
            dismissListener?.onCancel()
        } else {
            dismissListener?.onDismiss(userSelected)
        }
    }

    override fun onPause() {
        super.onPause()
        PlayerManager.Instance.manager().pause(AppKeys.PlayerScene.PlayerRecommend)
    }

    override fun onResume() {
        super.onResume()
        val player = PlayerManager.Instance.manager().get(AppKeys.PlayerScene.PlayerRecommend)
        // get may return null when no player has been attached for the scene yet.
        player?.resume()
    }

    // region Adapter & ViewHolder

    private class MovieAdapter(val listener: RecommendMovieAdapterListener?)
        : BaseBindingAdapter() {

        /**
         * The parent is passed for layout parameters only; the view is not attached to it.
         */
        override fun onCreateBinding(parent: ViewGroup): ViewBinding {
            return ItemRecommendMovieDetailBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
        }

        /**
         * Only the item binding gets a MovieViewHolder; any other binding falls back to the base
         * holder.
         */
        override fun createViewHolder(binding: ViewBinding): BaseViewHolder {
            if (binding is ItemRecommendMovieDetailBinding) {
                return MovieViewHolder(binding, listener)
            }
            return super.createViewHolder(binding)
        }

        override fun onBindItem(holder: BaseViewHolder, item: Any?, position: Int, total: Int) {
            // Items are cast to MovieDetailModel?, so the list must hold only that type.
            bindHolder(holder, item as MovieDetailModel?, position, total)
        }

        protected fun bindHolder(holder: BaseViewHolder, model: MovieDetailModel?, position: Int, total: Int) {
            holder.itemView.setOnClickListener(object : OnSingleClickListener() {
                override fun onSingleClick(v: View) {
                    // adapterPosition is read at click time, so it reflects the holder's current
                    // place, while the model is the one captured at bind.
                    listener?.onClickItem(v, holder.adapterPosition, model)
                }
            })
            val vh = holder as? MovieViewHolder
            vh?.bindMovie(model, position)
        }
    }

    /**
     * Holds one page's cover, mute button and container. While playing, the container keeps the
     * TikTokView overlay at index 0 and the shared video view at index 1, so the video draws above
     * it.
     */
    class MovieViewHolder(
        val binding: ItemRecommendMovieDetailBinding,
        val listener: RecommendMovieAdapterListener?
    ) : BaseViewHolder(binding) {

        private var tikTokView: TikTokView? = null
        private var movie: MovieDetailModel? = null
        private var controller: TikTokController? = null

        init {
            // playAt finds the holder through this tag on the row view.
            binding.root.tag = this
            itemView.tag = this

            binding.container.removeAllViews()
            binding.coverImage.visible()
            binding.btnVolumeMute.hide()
            binding.container.invisible()
        }

        /**
         * Each bind resets the page to its cover and creates a fresh controller. It also empties
         * the container, so a recycled holder never keeps a previous page's video.
         */
        fun bindMovie(model: MovieDetailModel?, position: Int) {
            binding.coverImage.visible()
            ImageLoader.loadBanner(binding.coverImage, model?.filmInfo?.filmImage)

            this.movie = model
            updatePosition(position)
            controller = TikTokController(itemView.context)

            binding.container.removeAllViews()
            pauseVideo()
        }

        /**
         * The shared view is taken from PlayerManager, released, and given this holder's
         * controller and state listener. It is then detached from its old parent and added here
         * with the overlay before start. Errors are only printed, which can leave the page half
         * set up.
         */
        fun setupAutoPlay(position: Int, force: Boolean) {
            AppLog.error("setupAutoPlay: $position ${movie?.filmInfo?.filmName}")
            if (controller == null) {
                controller = TikTokController(itemView.context)
            }

            val player = PlayerManager.Instance
            val video = player.manager().currentView()
            video?.release()

            video?.setVideoController(controller)
            video?.setOnStateChangeListener(stateListener)

            try {
                // A View can have only one parent, so without this the addView below would throw
                // for a view still inside the previous page's container.
                PlayerUtils.removeFromParent(video)

                binding.coverImage.visible()
                binding.container.visible()
                binding.btnVolumeMute.apply {
                    visible()
                    setImageResource(if (player.manager().isMuted()) R.drawable.icon_short_mute else R.drawable.icon_short_unmute)
                    setOnClickListener { onMuteClicked(video, binding.btnVolumeMute, it) }
                }

                ensureTikTokView()
                tikTokView?.let {
                    // The overlay survives across calls, so it is added only when it is not
                    // already a child.
                    if (binding.container.indexOfChild(it) == -1) {
                        binding.container.addView(it, 0)
                    }
                    controller?.addControlComponent(it, true)
                }

                // When there is no movie, the video is neither added nor started and the container
                // holds only the overlay.
                movie?.let { current ->
                    val url = current.getStartMediaUrl()
                    AppLog.error("startPlay position: $position mediaUrl: $url")
                    video?.setUrl(url)
                    binding.container.addView(video, 1)
                    video?.start()
                    // Mute comes from the manager's shared flag, so the choice carries across
                    // pages.
                    video?.setMute(player.manager().isMuted())
                    player.manager().attach(AppKeys.PlayerScene.PlayerRecommend)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Only visibility changes here: the cover is shown, the mute button hidden, and the
         * container set invisible, so it keeps its layout. The player itself is not called.
         */
        fun pauseVideo() {
            AppLog.error("pauseOrStopVideo: ${position()} ${movie?.filmInfo?.filmName}")
            binding.coverImage.visible()
            binding.btnVolumeMute.hide()
            binding.container.invisible()
        }

        fun resumeVideo() {
            AppLog.error("resumeVideo: ${position()} ${movie?.filmInfo?.filmName}")
            val player = PlayerManager.Instance
            binding.btnVolumeMute.apply {
                visible()
                setImageResource(if (player.manager().isMuted()) R.drawable.icon_short_mute else R.drawable.icon_short_unmute)
            }

            binding.container.visible()
            try {
                // The container is rebuilt from scratch, overlay first and video second, matching
                // the order setupAutoPlay uses.
                binding.container.removeAllViews()
                val displayView = player.manager().currentView()
                PlayerUtils.removeFromParent(displayView)
                ensureTikTokView()

                // ensureTikTokView has just made sure the overlay exists.
                binding.container.addView(tikTokView, 0)
                binding.container.addView(displayView, 1)
                binding.container.requestLayout()
            } catch (e: Exception) {
                e.printStackTrace()
            }

            binding.coverImage.hide()
        }

        /**
         * The overlay is built once per holder, but its listener is set again on every call.
         */
        private fun ensureTikTokView() {
            if (tikTokView == null) {
                tikTokView = TikTokView(itemView.context).apply {
                    setupDefaultRecommendView()
                }
            }
            tikTokView?.setShortControlListener(controlListener)
        }

        private fun onMuteClicked(video: ExoVideoView?, btn: AppCompatImageView, v: View) {
            val player = PlayerManager.Instance
            // The shared mute flag is flipped first, and the video and icon then read the new
            // value.
            player.manager().setMuted(!player.manager().isMuted())
            video?.setMute(player.manager().isMuted())
            btn.setImageResource(
                if (player.manager().isMuted()) R.drawable.icon_short_mute else R.drawable.icon_short_unmute
            )
        }

        /**
         * Built lazily, once per holder. The content tap opens the detail screen for this page
         * through the adapter listener; getCurrentChapter returns the movie's starting chapter.
         */
        private val controlListenerLazy = lazy {
            object : TikTokView.ShortControlListener {
                override fun onContentTapWhileBusy() {
                    listener?.onClickItem(itemView, position(), movie)
                }
                override fun onBackClicked() {}
                override fun onSettingClicked() {}
                override fun onShareClicked() {}
                override fun onSaveToggled(collected: Boolean, imageView: AppCompatTextView) {}
                override fun onLikeToggled(liked: Boolean, imageView: AppCompatTextView) {}
                override fun getCurrentChapter(): ChapterModel? = movie?.chapterStart
                override fun onUnlockAdsClicked() {}
                override fun onUnlockNowClicked() {}
                override fun onEpisodeListToggled(isVisible: Boolean) {}
                override fun onLockedChapterTapped() {}
                override fun onRetryClicked() {}
                override fun onPlayerError() {}
                override fun onPlaybackCompleted() {}
            }
        }

        private val controlListener: TikTokView.ShortControlListener
            get() = controlListenerLazy.value

        private val stateListenerLazy = lazy {
            object : BaseVideoView.OnStateChangeListener {
                override fun onPlayerStateChanged(playerState: Int) {}

                // play states: -1 error, 0 idle, 3 playing, 4 paused
                override fun onPlayStateChanged(playState: Int) {
                    when (playState) {
                        -1 -> if (binding.coverImage.visibility != View.VISIBLE) {
                            binding.coverImage.visible()
                        }
                        0 -> if (binding.coverImage.visibility != View.VISIBLE) {
                            binding.coverImage.visible()
                        }
                        3 -> {
                            // A view that is playing while detached from the window is paused at
                            // once, so a page scrolled away does not keep playing.
                            if (!itemView.isAttachedToWindow) {
                                PlayerManager.Instance.manager().currentView()?.pause()
                            }
                            // When playback starts, the cover is set to invisible rather than
                            // removed, and the mute button appears.
                            if (binding.coverImage.visibility == View.VISIBLE) {
                                binding.coverImage.invisible()
                            }
                            if (binding.btnVolumeMute.visibility != View.VISIBLE) {
                                binding.btnVolumeMute.visible()
                            }
                        }
                        // A paused state removes the mute button from the layout with hide; a
                        // playing state brings it back.
                        4 -> if (binding.btnVolumeMute.visibility != View.GONE) {
                            binding.btnVolumeMute.hide()
                        }
                    }
                }
            }
        }

        private val stateListener: BaseVideoView.OnStateChangeListener
            get() = stateListenerLazy.value
    }

    // endregion
}
