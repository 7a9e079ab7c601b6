/*
 * Shows watch-history movies in a RecyclerView as fixed-width cells, four across the screen. A
 * null item maps to the empty view type and gets a fallback holder. Binding fills the name, a
 * chapter line from an HTML string resource, the poster and a progress bar, and a click passes the
 * view and item to listener. isAnimated reports hasMore, which nothing here sets to false.
 */
package app.topup

import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseListAdapter
import app.base.FallbackViewHolder
import app.binding.ItemProfileHistoryWatchingBinding
import app.image4.ImageLoader
import app.util.ViewUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.halotel.superapp.R
import com.sollano.shortbinge.data.model.MovieDetailModel
import com.sollano.shortbinge.interfaces.listener.ContinueWatchingAdapterListener
import com.sollano.shortbinge.interfaces.listener.OnSingleClickListener

class ContinueWatchingAdapter : BaseListAdapter() {
    var listener: ContinueWatchingAdapterListener? = null
    private var hasMore = true

    private fun getItemWidth(): Int {
        // Subtracts three 8dp gaps and divides by four. For example, on a 1080px screen at density
        // 3 this is (1080 - 3 × 24) / 4 = 252px.
        return (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(8f) * 3) / 4
    }

    override fun getItemViewType(position: Int): Int {
        val media = getItem(position) as MovieDetailModel?
        media ?: return emptyViewType
        return contentViewType
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == contentViewType) {
            val binding = ItemProfileHistoryWatchingBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            // The width is set once when the holder is created, so every content cell shares the
            // value computed at that moment.
            binding.layout.layoutParams.width = getItemWidth()
            return ContinueWatchingHolder(binding)
        }
        return FallbackViewHolder(parent)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A null item returns here, before any click listener is attached.
        val media = getItem(position) as MovieDetailModel? ?: return
        if (holder is ContinueWatchingHolder) {
            val binding = holder.binding
            binding.txtName.text = media.getStartMediaName()
            // Flag 0 is the legacy HTML mode. A missing chapter index or total chapter count shows
            // as 0.
            binding.txtDesc.text = Html.fromHtml(
                binding.txtDesc.context.getString(
                    R.string.watching_desc,
                    media.chapterStart?.index ?: 0,
                    media.filmInfo?.totalChapter ?: 0
                ),
                0
            )
            ImageLoader.loadFilmPoster(binding.ivCover, media.filmInfo?.filmImage)
            // The bar is hidden when progress is 0 or below, so a recycled holder does not keep
            // the previous item's progress.
            if (media.getWatchingProgress() > 0) {
                ViewUtils.show(binding.progressBar)
                binding.progressBar.progress = media.getWatchingProgress()
            } else {
                ViewUtils.hide(binding.progressBar)
            }
        }
        // A new listener is set on every bind, so a recycled view reports its current item.
        // listener is read at click time, so it can be assigned after binding.
        holder.itemView.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(view: View) {
                listener?.onClickItem(view, media)
            }
        })
    }

    private class ContinueWatchingHolder(val binding: ItemProfileHistoryWatchingBinding) :
        RecyclerView.ViewHolder(binding.root)

    override val isAnimated: Boolean get() {
        return hasMore
    }
}
