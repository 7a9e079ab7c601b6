/*
 * Inflates item_tik_tok rows and fills each one with a chapter's thumbnail, the film title and an
 * "index/total" episode label, plus the movie's save count and saved state. The movie-level data
 * comes from a single MovieInfo that setMovieInfo stores and that every row reads at bind time.
 * Rows bound before setMovieInfo therefore show an empty title and a total of 0 until they are
 * bound again.
 */
package com.sollano.shortbinge.ui.player.detail

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseListAdapter
import com.blankj.utilcode.util.CollectionUtils
import com.halotel.superapp.R
import com.sollano.shortbinge.business.RemoteConfigHelper
import com.sollano.shortbinge.data.model.ChapterModel
import com.sollano.shortbinge.data.model.MovieInfo
import com.sollano.shortbinge.player.widget.component.TikTokView
import app.image4.ImageLoader

class ChapterAdapter : BaseListAdapter() {
    private var enabled = true
    private var mMovieInfo: MovieInfo? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChapterViewHolder {
        return ChapterViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_tik_tok, parent, false)!!
        )
    }

    /**
     * enabled is private and never reassigned here, so rows are always reported as animated.
     */
    override val isAnimated: Boolean get() = enabled

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindChapter(holder as ChapterViewHolder, position)
    }

    fun bindChapter(holder: ChapterViewHolder, position: Int) {
        val context = holder.itemView.context
        // A null item skips the chapter fields, but the save label below is still set.
        val chapterModel = getItem(position) as ChapterModel?
        if (chapterModel != null) {
            holder.chapterPosition = position
            ImageLoader.loadWithBlackPlaceholder(holder.thumbView, chapterModel.videoImage)
            holder.titleView.text = mMovieInfo?.filmName?:""
            holder.titleView.isSelected = true
            // For example, index 3 with totalChapter 40 shows "3/40"; without movie info it shows
            // "3/0".
            holder.episodeView.text = "${chapterModel.index}/${mMovieInfo?.totalChapter?:0}"
        }

        mMovieInfo?.let { movieInfo ->
            holder.tikTokView.setLabelSave(movieInfo.totalSave, movieInfo.isSaved())
        }
    }

    fun setMovieInfo(movieInfo: MovieInfo?) {
        mMovieInfo = movieInfo
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        // Delegates to detachChapterHolder, which only calls the base implementation.
        detachChapterHolder(holder as ChapterViewHolder)
    }

    fun detachChapterHolder(holder: ChapterViewHolder) {
        super.onViewDetachedFromWindow(holder)
    }

    class ChapterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tikTokView: TikTokView = itemView.findViewById(R.id.tiktok_View)!!
        val titleView = tikTokView.findViewById<AppCompatTextView>(R.id.tv_title_top)!!
        val episodeView = tikTokView.findViewById<AppCompatTextView>(R.id.tv_episode)!!
        val thumbView = tikTokView.findViewById<AppCompatImageView>(R.id.iv_thumb)!!
        val container = itemView.findViewById<FrameLayout>(com.appsflyer.R.id.container)!!
        /**
         * Updated only when binding finds a non-null item.
         */
        var chapterPosition = 0

        init {
            // Storing the holder in the view's tag lets code that has only the view get back its
            // holder.
            itemView.tag = this
            // The settings control is shown only when remote config supplies report reasons.
            tikTokView.setShowSetting(CollectionUtils.isNotEmpty(RemoteConfigHelper.instance.reportMovieReasons))
            tikTokView.setupDefaultDetailView()
        }
    }
}
