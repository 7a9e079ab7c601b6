/*
 * Shows a film card in a RecyclerView row (title, a large and a small poster, and a label) and
 * puts the row back into its idle state, with the cover shown and no video, on every bind. The
 * holder keeps the bound model and position so that its nested listener classes can read them
 * through the holder reference. MovieControlListener opens the film screen when the content is
 * tapped while the player is busy. MovieStateListener switches the cover and the mute button on
 * each play-state change. Both listeners are built lazily, at most once per holder.
 */
package app.home2

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ActivityUtils
import com.sollano.shortbinge.App
import com.sollano.shortbinge.data.model.ChapterModel
import com.sollano.shortbinge.data.model.MovieDetailModel
import com.sollano.shortbinge.player.widget.component.TikTokView
import com.sollano.shortbinge.player.widget.controller.TikTokController
import kotlin.Lazy
import kotlin.lazy as createLazy
import app.image4.ImageLoader
import player.PlayerManager
import app.util.AppLog
import app.util.AppUtils2
import app.util.ScreenRoute
import app.util.ViewUtils
import app.binding.HomeNewForYouItemBinding
import xyz.doikki.videoplayer.player.BaseVideoView

class MovieItemHolder(val binding: HomeNewForYouItemBinding) :
    RecyclerView.ViewHolder(binding.root) {

    /**
     * Only `bind` writes `movieDetail` and `position`; `pauseOrStopVideo` and the nested listeners
     * read them, and until the first bind they stay null and -1.
     */
    private var movieDetail: MovieDetailModel? = null
    private var position = -1
    private var controller: TikTokController? = null

    init {
        // `itemView` is `binding.root`, so both lines set the same tag; any code that holds only
        // the view can use it to get back to this holder.
        binding.root.tag = this
        itemView.tag = this
        // Sets the same idle state that `pauseOrStopVideo` sets; the container is made invisible,
        // not gone, so it keeps its size in the layout.
        binding.container.removeAllViews()
        ViewUtils.show(binding.cover)
        ViewUtils.hide(binding.btnVolumeMute)
        ViewUtils.invisible(binding.container)
    }

    /**
     * The model and position are stored before `pauseOrStopVideo` runs, so its log shows the new
     * item; clearing the container leaves no video view from an earlier binding attached to this
     * row.
     */
    fun bind(movieDetail: MovieDetailModel, position: Int) {
        // Lưu model + vị trí vào holder để callback có đủ context khi cần
        binding.tvTitle.text = movieDetail.filmInfo?.filmName
        ViewUtils.hide(binding.tvDesc)
        ImageLoader.loadFilmPoster(binding.cover, movieDetail.filmInfo?.imageHome)
        ImageLoader.loadFilmPoster(binding.coverSmall, movieDetail.filmInfo?.filmImage)
        // A missing film info or label type falls back to label type 0.
        ViewUtils.setVideoLabel(binding.tvLabel, movieDetail.filmInfo?.labelType ?: 0, movieDetail.filmInfo?.labelTitle)
        this.movieDetail = movieDetail
        this.position = position
        pauseOrStopVideo()
        controller = TikTokController(this.itemView.context)
        binding.container.removeAllViews()
    }

    /**
     * Dừng phát: hiện lại ảnh cover, ẩn nút tắt âm và vùng chứa video.
     */
    fun pauseOrStopVideo() {
        AppLog.error("pauseOrStopVideo: ${position} ${movieDetail?.filmInfo?.filmName}")
        ViewUtils.show(binding.cover)
        ViewUtils.hide(binding.btnVolumeMute)
        ViewUtils.invisible(binding.container)
    }

    /**
     * Listener dành riêng cho các control của [TikTokView].
     */
    class MovieControlListener(private val holder: MovieItemHolder) :
        TikTokView.ShortControlListener {

        override fun onRetryClicked() {

        }

        override fun onContentTapWhileBusy() {
            // The holder has no activity of its own, so it uses the current top activity; when
            // there is none, the tap does nothing.
            val activity = ActivityUtils.getTopActivity()
            if (activity != null) {
                AppUtils2.openMovie(
                    activity,
                    holder.movieDetail,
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
            // Returns the start chapter of the bound film, or null before any bind.
            return holder.movieDetail?.chapterStart
        }

        override fun onLockedChapterTapped() {
        }

        override fun onUnlockNowClicked() {

        }

        override fun onUnlockAdsClicked() {

        }
    }

    /**
     * Listener lắng nghe trạng thái phát của player.
     */
    class MovieStateListener(private val holder: MovieItemHolder) : BaseVideoView.OnStateChangeListener {
        override fun onPlayerStateChanged(playerState: Int) {

        }

        override fun onPlayStateChanged(playState: Int) {
            when (playState) {
                // lỗi
                -1 -> {
                    if (holder.binding.cover.visibility != View.VISIBLE) ViewUtils.show(holder.binding.cover)
                }

                // đang phát
                3 -> {
                    // If the view starts playing while the home tab is inactive or this row is off
                    // screen, the shared video view is paused; the cover and mute updates below
                    // still run.
                    if (!App.instance.isTabHomeActive || !holder.itemView.isAttachedToWindow) {
                        PlayerManager.instance.getVideoView()?.pause()
                    }
                    if (holder.binding.cover.visibility == View.VISIBLE) ViewUtils.invisible(holder.binding.cover)
                    if (holder.binding.btnVolumeMute.visibility != View.VISIBLE) ViewUtils.show(holder.binding.btnVolumeMute)
                }

                // tạm dừng
                4 -> {
                    if (holder.binding.cover.visibility != View.VISIBLE) ViewUtils.show(holder.binding.cover)
                }

                else -> {}
            }
        }
    }

    /**
     * `lazy` creates a single listener per holder the first time `.value` is read.
     */
    private val controlListener: Lazy<MovieControlListener> = createLazy {
        MovieControlListener(this)
    }

    private val stateListener: Lazy<MovieStateListener> = createLazy {
        MovieStateListener(this)
    }
}
