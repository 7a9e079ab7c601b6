package app.foryou2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.viewpager.widget.PagerAdapter
import app.image4.ImageLoader
import com.halotel.superapp.R
import com.sollano.shortbinge.data.model.MovieDetailModel
import com.sollano.shortbinge.player.widget.component.TikTokView
import com.sollano.shortbinge.widgets.ReadMoreTextView

/**
 * Pages of the vertical For You pager: one item_tik_tok page per movie, showing its start
 * chapter. Each page keeps its ViewHolder as the view's tag, so the fragment finds the page of a
 * position (and its TikTokView and player container) among the pager's children.
 */
class MoviePagerAdapter(private val movies: List<MovieDetailModel>) : PagerAdapter() {

    class ViewHolder(itemView: View) {
        var position: Int = 0
        val tikTokView: TikTokView = itemView.findViewById(R.id.tiktok_View)!!
        val container: FrameLayout = itemView.findViewById(com.appsflyer.R.id.container)!!
        private val titleView: AppCompatTextView = tikTokView.findViewById(R.id.tv_title)!!
        private val descView: ReadMoreTextView = tikTokView.findViewById(R.id.tv_desc)!!
        private val thumbView: AppCompatImageView = tikTokView.findViewById(R.id.iv_thumb)!!
        private val episodeView: AppCompatTextView = tikTokView.findViewById(R.id.tv_episode_bottom)!!

        init {
            itemView.tag = this
            tikTokView.setupDefaultForYouView()
        }

        fun bind(movie: MovieDetailModel) {
            ImageLoader.loadWithBlackPlaceholder(thumbView, movie.startMediaImage)
            titleView.text = movie.startMediaName
            val desc = movie.startMediaDesc
            descView.text = desc
            descView.visibility = if (desc.isNotEmpty()) View.VISIBLE else View.GONE
            episodeView.text = episodeView.context.getString(
                R.string.label_list_episode_for_you,
                movie.chapterStart?.index ?: 0,
                movie.filmInfo?.totalChapter ?: 0
            )
            tikTokView.setMediaItem(movie.convert2MediaItem())
        }
    }

    override fun getCount(): Int = movies.size

    override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = LayoutInflater.from(container.context).inflate(R.layout.item_tik_tok, container, false)
        val holder = ViewHolder(view)
        holder.position = position
        holder.bind(movies[position])
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    // Pages are rebuilt on notifyDataSetChanged, since the list is changed in place.
    override fun getItemPosition(obj: Any): Int = POSITION_NONE
}
