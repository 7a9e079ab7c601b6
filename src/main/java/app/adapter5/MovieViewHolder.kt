/*
 * Shows one movie search result: poster, counts, optional description, title and a horizontal
 * strip of category tags. The tag adapter gets no listener, so the tags do not handle clicks
 * themselves. Instead a tap detector on the strip forwards the item stored in bind to
 * clickItemSearch, the same call SearchAdapter wires to a click on the whole row.
 */
package app.adapter5

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.MovieSearchItemBinding
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.halotel.superapp.R
import com.sollano.shortbinge.data.model.MovieInfo
import com.sollano.shortbinge.interfaces.listener.SearchAdapterListener
import com.sollano.shortbinge.ui.search.SearchModel2
import com.sollano.shortbinge.widgets.TapClickListener
import app.decoration.DividerDecoration
import kotlin.math.roundToInt
import app.image4.ImageLoader
import app.util.AppHelper
import app.util.ViewUtils

class MovieViewHolder(
    private val binding: MovieSearchItemBinding,
    private val listener: SearchAdapterListener
) : RecyclerView.ViewHolder(binding.root) {

    private var adapter: TagAdapter
    /**
     * Holds the last bound SearchModel2 so the tap handler on the tag strip can report it.
     */
    private var item: Any? = null
    init {
        val tagColor = ContextCompat.getColor(itemView.context, R.color.bg_tag_cate)
        adapter = TagAdapter(tagColor)
        binding.rvCate.apply {
            layoutManager = LinearLayoutManager(itemView.context, RecyclerView.HORIZONTAL, false)
            addItemDecoration(DividerDecoration(SizeUtils.dp2px(5F)))
            adapter = this@MovieViewHolder.adapter
            isClickable = false
            isNestedScrollingEnabled = true
            // a tap on the category tags opens the movie
            addOnItemTouchListener(TapClickListener(itemView.context) {
                listener.clickItemSearch(item)
            })
        }
        // Poster width is a fixed share of the screen width: on a 1080px screen, 1080 / 3.4 =
        // 317.6, which rounds to 318px.
        binding.img.layoutParams.width = (ScreenUtils.getScreenWidth() / 3.4f).roundToInt()
    }

    fun bind(position: Int, data: Any?) {
        item = data
        val searchModel = (data as SearchModel2)
        // The data of a movie row must be a MovieInfo, otherwise the cast throws.
        val movieInfo = searchModel.data as MovieInfo
        ImageLoader.loadFilmPoster(binding.img, movieInfo.filmImage)
        binding.countLike.text = AppHelper.formatCompactCount(movieInfo.totalSave)
        binding.countPlay.text = AppHelper.formatCompactCount(movieInfo.totalView)
        // The description view is hidden for null or empty text and shown again otherwise, because
        // a recycled holder may still carry the previous visibility.
        if(movieInfo.filmDesc.isNullOrEmpty()) {
            ViewUtils.hide(binding.tvDes)
        } else {
            ViewUtils.show(binding.tvDes)
            binding.tvDes.text = movieInfo.filmDesc
        }
        binding.countSave.text = AppHelper.formatCompactCount(movieInfo.totalSave)
        // spannableName is used when present, with the plain filmName as the fallback.
        binding.title.text = movieInfo.spannableName ?: movieInfo.filmName
        adapter.updateItemsCopied(movieInfo.listCate)
    }

}
