/*
 * Turns a list of MovieDetailModel items into full-page vertical player items. onCreateViewHolder
 * inflates item_tik_tok into a TikTokViewHolder, which finds its child views once and prepares the
 * TikTokView for this feed. onBindViewHolder hands each position to bindItem, which fetches the
 * item from the base list adapter, records the position on the holder and fills it through bind.
 * The holder stores itself in the item view's tag and exposes its player and container views.
 */
package app.foryou

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseListAdapter
import app.image4.ImageLoader
import com.halotel.superapp.R
import com.sollano.shortbinge.data.model.MovieDetailModel
import com.sollano.shortbinge.player.widget.component.TikTokView
import com.sollano.shortbinge.widgets.ReadMoreTextView

class TikTokAdapter : BaseListAdapter() {

    class TikTokViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Set only through setBoundPosition; it stays 0 until the first bind with a non-null item.
         */
        private var position: Int = 0
        private var tikTokView: TikTokView
        private var titleView: AppCompatTextView
        private var descView: ReadMoreTextView
        private var thumbView: AppCompatImageView
        private var episodeView: AppCompatTextView
        private var containerView: FrameLayout

        init {
            // The text and image views are looked up inside tikTokView, not itemView; each !!
            // throws while the holder is being created if the layout lacks that view.
            tikTokView = itemView.findViewById(R.id.tiktok_View)!!
            titleView = tikTokView.findViewById(R.id.tv_title)!!
            descView = tikTokView.findViewById(R.id.tv_desc)!!
            thumbView = tikTokView.findViewById(R.id.iv_thumb)!!
            episodeView = tikTokView.findViewById(R.id.tv_episode_bottom)!!

            // Looked up on itemView, so this view may sit outside tikTokView.
            containerView = itemView.findViewById(com.appsflyer.R.id.container)!!
            // Lets code that holds only the item view get back to this holder and its player.
            itemView.tag = this
            tikTokView.setupDefaultForYouView()
        }

        fun getBoundPosition(): Int {
            return position
        }

        fun setBoundPosition(position: Int) {
            this.position = position
        }

        fun getContainer(): FrameLayout = containerView


        fun bind(movieDetailModel: MovieDetailModel) {
            ImageLoader.loadWithBlackPlaceholder(thumbView, movieDetailModel.startMediaImage)
            titleView.text = movieDetailModel.startMediaName
            val movieDesc = movieDetailModel.startMediaDesc
            descView.text = movieDesc
            // The description view is hidden when the text is empty, so a page with no description
            // leaves no blank row.
            val isShowDesc = movieDesc.isNotEmpty()
            descView.visibility = if (isShowDesc) View.VISIBLE else View.GONE
            val chapterStart = movieDetailModel.chapterStart
            // The chapter index and the total chapter count each fall back to 0 when missing; with
            // index 3 and 40 chapters, the format string receives (3, 40).
            episodeView.text = episodeView.context.getString(R.string.label_list_episode_for_you, chapterStart?.index
                    ?: 0, movieDetailModel.filmInfo?.totalChapter ?: 0)

            // The player gets its media item from the same model that fills the text and thumbnail
            // views above.
            val mediaItem = movieDetailModel.convert2MediaItem()
            tikTokView.setMediaItem(mediaItem)
        }

        fun getTikTokView(): TikTokView = tikTokView

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val tikTokViewHolder = holder as TikTokViewHolder
        bindItem(tikTokViewHolder, position)
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        detachViewHolder(holder as TikTokViewHolder)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TikTokViewHolder {
        val context = parent.context
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.item_tik_tok, parent, false)
        val viewHolder = TikTokViewHolder(view)
        return viewHolder
    }

    fun bindItem(holder: TikTokViewHolder, position: Int) {
        val context = holder.itemView.context
        val item = getItem(position) as MovieDetailModel?
        item?.let {
            holder.setBoundPosition(position)
            holder.bind(it)
        }
    }

    fun detachViewHolder(holder: TikTokViewHolder) {
        // This calls the base class method directly. onViewDetachedFromWindow overrides it and
        // delegates here, so calling super from this method does not re-enter the override.
        super.onViewDetachedFromWindow(holder)
    }

}
