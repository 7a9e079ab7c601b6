/*
 * Shows a banner cover in a list row and, when asked to autoplay, mounts the app-wide video view
 * from `PlayerManager` with a `TikTokView` overlay into the row's container. `bind` resets the row
 * to its cover state. `setupAutoPlay` releases the shared view and attaches this holder's
 * controller and state listener. It then moves the view into the container with the overlay at
 * index 0 and the video at index 1, sets the URL and starts playback. `resumeVideo` mounts the
 * same view again without restarting it, and `pauseOrStopVideo` shows the cover again. The mute
 * flag is kept in `PlayerManager`, and each path here copies it to the button icon and to the
 * view.
 */
package app.home2

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.blankj.utilcode.util.ActivityUtils
import com.halotel.superapp.R
import com.sollano.shortbinge.App
import com.sollano.shortbinge.data.model.ChapterModel
import com.sollano.shortbinge.data.model.MovieDetailModel
import com.sollano.shortbinge.player.widget.component.TikTokView
import com.sollano.shortbinge.player.widget.controller.TikTokController
import kotlin.Lazy
import kotlin.lazy as createLazy
import app.image4.ImageLoader
import player.PlayerManager
import player.PlayerUtils
import analytics.AnalyticsEvent
import app.util.AppKeys
import app.util.AppLog
import app.util.AppUtils2
import app.util.ScreenRoute
import app.util.ViewUtils
import adapter.BaseViewHolder
import app.binding.ItemFlashHotBinding
import xyz.doikki.videoplayer.player.BaseVideoView

class MovieVideoHolder(val binding: ItemFlashHotBinding) :
    BaseViewHolder(binding) {

    /**
     * `bind` creates a new controller each time; `setupAutoPlay` only creates one when it is still
     * null.
     */
    private var controller: TikTokController?= null
    private var movieDetail: MovieDetailModel? = null
    /**
     * Created once per holder by `ensureTikTokView` and reused across binds, so its listener and
     * its place in the container carry over.
     */
    private var tikTokView: TikTokView? = null

    init {
        binding.root.tag = this
        itemView.tag = this
        binding.container.removeAllViews()
        ViewUtils.show(binding.ivCover)
        ViewUtils.hide(binding.btnVolumeMute)
        ViewUtils.invisible(binding.container)
    }

    fun bind(movieDetail: MovieDetailModel?, position: Int) {
        // Lưu dữ liệu vào holder
        ViewUtils.show(binding.ivCover)
        ImageLoader.loadBanner(binding.ivCover, movieDetail?.filmInfo?.imageHome)
        ViewUtils.setVideoLabel(binding.tvLabel, movieDetail?.filmInfo?.labelType ?: 0, movieDetail?.filmInfo?.labelTitle)
        this.movieDetail = movieDetail
        // The position goes to the base class, and `position()` reads it back in the log calls
        // below.
        updatePosition(position)
        pauseOrStopVideo()
        // Each bind replaces the controller, so an overlay registered with the previous controller
        // is not registered with the new one until `setupAutoPlay` runs.
        controller = TikTokController(this.itemView.context)
        binding.container.removeAllViews()
    }

    /**
     * Dừng phát: hiện lại ảnh cover, ẩn nút tắt âm và vùng chứa video.
     */
    fun pauseOrStopVideo() {
        AppLog.error("pauseOrStopVideo: ${position()} ${movieDetail?.filmInfo?.filmName}")
        ViewUtils.show(binding.ivCover)
        ViewUtils.hide(binding.btnVolumeMute)
        ViewUtils.invisible(binding.container)
    }

    /**
     * Only moves the shared view and the overlay back into this row and syncs the mute icon; it
     * calls neither `setUrl` nor `start`, so playback goes on from whatever state the view is in.
     */
    fun resumeVideo() {
        AppLog.error("resumeVideo: ${position()} ${movieDetail?.filmInfo?.filmName}")
        ViewUtils.show(binding.btnVolumeMute)
        binding.btnVolumeMute.setImageResource(if (PlayerManager.instance.isMute()) R.drawable.ic_volume_mute else R.drawable.ic_volume_play)
        ViewUtils.show(binding.container)
        try {
            // The container is emptied and the video view is detached from its old parent first,
            // because an Android view can have only one parent and `addView` throws otherwise.
            binding.container.removeAllViews()
            val videoView = PlayerManager.instance.getVideoView()
            PlayerUtils.removeFromParent(videoView)
            ensureTikTokView()
            // The order matches `setupAutoPlay`: overlay at index 0, video at index 1.
            binding.container.addView(tikTokView!!, 0)
            binding.container.addView(videoView, 1)
            binding.container.requestLayout()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        ViewUtils.hide(binding.ivCover)
    }

    /**
     * Gán các thành phần cần thiết cho [TikTokView] bao gồm video, cover, điều khiển và nút tắt âm.
     *
     * @param position Vị trí item trong RecyclerView.
     */
    fun setupAutoPlay(
        position: Int,
        saveProgress: Boolean,
    ) {
        AppLog.error("setupAutoPlay: ${position} ${movieDetail?.filmInfo?.filmName}")
        if (controller == null) controller = TikTokController(this.itemView.context)
        // Lấy [VideoView] dùng chung từ player
        val videoView = PlayerManager.instance.getVideoView()

        // Releasing the shared view stops whatever another row was playing on it before this row's
        // controller and URL are applied.
        videoView?.release()

        videoView?.setVideoController(controller!!)

        // Đăng ký lại các listener cho [VideoView] của item mới này
        videoView?.setOnStateChangeListener(stateListener.value)
        videoView?.setLogActionListener { onLogAction(it) }

        try {
            PlayerUtils.removeFromParent(videoView)
            ViewUtils.show(binding.ivCover)
            ViewUtils.show(binding.container)
            ViewUtils.show(binding.btnVolumeMute)
            binding.btnVolumeMute.setImageResource(if (PlayerManager.instance.isMute()) R.drawable.ic_volume_mute else R.drawable.ic_volume_play)
            // Each call replaces the click listener. A click flips the global mute flag, applies
            // it to the view and refreshes the icon from the flag.
            binding.btnVolumeMute.setOnClickListener {
                PlayerManager.instance.setMute(!PlayerManager.instance.isMute())
                videoView?.setMute(PlayerManager.instance.isMute())
                binding.btnVolumeMute.setImageResource(if (PlayerManager.instance.isMute()) R.drawable.ic_volume_mute else R.drawable.ic_volume_play)
            }
            ensureTikTokView()
            tikTokView?.apply {
                // The overlay is kept across calls, so it is added only when it is not already a
                // child; adding it again would throw.
                if (binding.container.indexOfChild(this) == -1) {
                    binding.container.addView(this, 0)
                }
                controller?.addControlComponent(this, true)
            }
            // With no bound film, nothing is loaded or started, and the container holds only the
            // overlay.
            movieDetail?.let { filmDetailModel ->

                val mediaUrl = filmDetailModel.startMediaUrl

                AppLog.error("startPlay position: $position mediaUrl: $mediaUrl")
                videoView?.setUrl(mediaUrl)
                // The video is inserted at index 1, after the overlay at index 0.
                binding.container.addView(videoView, 1)
                videoView?.start()

                // The global mute state is applied again right after `start`, so a new item plays
                // with the same mute setting.
                videoView?.setMute(PlayerManager.instance.isMute())
                binding.container.requestLayout()
                PlayerManager.instance.setScene(AppKeys.PlayerScene.HomeFlashHot)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Đảm bảo [tikTokView] đã được khởi tạo duy nhất, tránh việc tạo dư cho từng lần bind.
     */
    private fun ensureTikTokView() {
        // The overlay is built and set up only on the first call; every later call only sets its
        // control listener again, which is the same lazy instance.
        if (tikTokView == null) {
            tikTokView = TikTokView(itemView.context)
            tikTokView!!.setupDefaultFlashHotView()
        }
        tikTokView!!.setShortControlListener(controlListener.value)
    }

    private fun onLogAction(action: AnalyticsEvent) {
    }

    /**
     * Listener lắng nghe trạng thái phát của player (được gắn lên video view).
     */
    private val stateListener: Lazy<BaseVideoView.OnStateChangeListener> = createLazy {
        object : BaseVideoView.OnStateChangeListener {
            override fun onPlayerStateChanged(playerState: Int) {
            }

            /**
             * Error and not-yet-playing states bring the cover back. The playing state hides the
             * cover and shows the mute button. The paused state hides only the mute button and
             * leaves the cover as it is.
             */
            override fun onPlayStateChanged(playState: Int) {
                when (playState) {
                    // lỗi
                    -1 -> {
                        if (binding.ivCover.visibility != View.VISIBLE) ViewUtils.show(binding.ivCover)
                    }

                    // chưa phát
                    0 -> {
                        if (binding.ivCover.visibility != View.VISIBLE) ViewUtils.show(binding.ivCover)
                    }

                    // đang phát
                    3 -> {
                        // If the view starts playing while the home tab is inactive or this row is
                        // detached, the shared view is paused.
                        if (!App.instance.isTabHomeActive || !itemView.isAttachedToWindow) {
                            PlayerManager.instance.getVideoView()?.pause()
                        }
                        if (binding.ivCover.visibility == View.VISIBLE) ViewUtils.invisible(binding.ivCover)
                        if (binding.btnVolumeMute.visibility != View.VISIBLE) ViewUtils.show(binding.btnVolumeMute)
                    }

                    // tạm dừng
                    4 -> {
                        if (binding.btnVolumeMute.visibility != View.GONE) ViewUtils.hide(binding.btnVolumeMute)
                    }

                    else -> {
                    }
                }
            }
        }
    }

    /**
     * Listener dành riêng cho các control của [TikTokView].
     */
    private val controlListener: Lazy<TikTokView.ShortControlListener> = createLazy {
        object : TikTokView.ShortControlListener {
            override fun onRetryClicked() {

            }

            override fun onContentTapWhileBusy() {
                // Opens the film screen from the current top activity; when there is none, the tap
                // is ignored.
                val activity = ActivityUtils.getTopActivity()
                if (activity != null) {
                    AppUtils2.openMovie(
                        activity,
                        movieDetail,
                        screen = ScreenRoute.Home
                    )
                }
            }

            override fun onEpisodeListToggled(show: Boolean) {

            }

            override fun onSaveToggled(
                saved: Boolean,
                addView: AppCompatTextView
            ) {

            }

            override fun onPlayerError() {
                // A player error shows the cover again over the failed video.
                if (binding.ivCover.visibility != View.VISIBLE) ViewUtils.show(binding.ivCover)
            }

            override fun onPlaybackCompleted() {

            }

            override fun onLikeToggled(selected: Boolean, likeView: AppCompatTextView) {
            }

            override fun onBackClicked() {
            }
            override fun onSettingClicked() {
            }
            override fun onShareClicked() {
            }
            override fun getCurrentChapter(): ChapterModel? {
                // Returns the bound film's start chapter, or null if no film is bound.
                return movieDetail?.chapterStart
            }

            override fun onLockedChapterTapped() {
            }

            override fun onUnlockNowClicked() {

            }

            override fun onUnlockAdsClicked() {

            }
        }
    }
}
