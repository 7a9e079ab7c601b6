/*
 * Lists continue-watching entries as fixed-width cards. A non-null MovieDetailModel gets a
 * WatchingItemHolder sized by computeItemWidth, and a null item gets an empty FallbackViewHolder.
 * On bind a card shows the start media name, an HTML chapter line, the poster and a progress bar.
 * Tapping a card reports its item to the optional listener.
 */
package home.adapter2

import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseListAdapter
import app.base.FallbackViewHolder
import app.binding.ItemHomeWatchingBinding
import app.image4.ImageLoader
import app.util.hide
import app.util.show
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.halotel.superapp.R
import com.sollano.shortbinge.data.model.MovieDetailModel
import com.sollano.shortbinge.interfaces.listener.ContinueWatchingAdapterListener
import com.sollano.shortbinge.interfaces.listener.OnSingleClickListener

class ContentListAdapter(
    val listener: ContinueWatchingAdapterListener?
) : BaseListAdapter() {

    override var isAnimated: Boolean = true

    private fun computeItemWidth(): Int {
        // Takes the screen width, subtracts three 8dp gaps and divides by 3.3, so part of a fourth
        // card shows at the edge. For example, at 1080px and density 3: 1080 - 72 = 1008, and 1008
        // / 3.3 gives 305px.
        val totalWidth = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(8f) * 3
        return (totalWidth / 3.3).toInt()
    }

    override fun getItemViewType(position: Int): Int {
        if (getItem(position) as MovieDetailModel? != null) {
            return contentViewType
        }
        return emptyViewType
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = if (viewType == contentViewType) {
            val binding = ItemHomeWatchingBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            // The width is set once when the holder is created, not at bind, so each card keeps
            // the width computed at that moment.
            binding.container.layoutParams.width = computeItemWidth()
            WatchingItemHolder(binding)
        } else {
            FallbackViewHolder(parent)
        }
        return itemView
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A null item returns before the click handler is set, so the fallback holder stays inert.
        val item = getItem(position) as MovieDetailModel? ?: return

        if (holder is WatchingItemHolder) {
            holder.binding.run {
                txtName.setText(item.getStartMediaName())
                // A missing chapter index or total chapter count is shown as 0. The formatted
                // resource string is parsed as HTML, so its markup is rendered.
                txtDesc.setText(Html.fromHtml(txtDesc.context.getString(R.string.watching_desc, item.chapterStart?.index ?: 0, item.filmInfo?.totalChapter ?: 0), Html.FROM_HTML_MODE_LEGACY))
                ImageLoader.loadFilmPoster(ivCover, item.filmInfo?.getImageHome())

                // Both branches are needed because holders are reused. Without hide, a recycled
                // card would keep the previous item's progress bar.
                if (item.getWatchingProgress() > 0) {
                    progressBar.show()
                    progressBar.setProgress(item.getWatchingProgress())
                } else {
                    progressBar.hide()
                }
            }
        }

        holder.itemView.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(view: View) {
                listener?.onClickItem(view, item)
            }
        })
    }

    private class WatchingItemHolder(val binding: ItemHomeWatchingBinding) : RecyclerView.ViewHolder(binding.root)
}
