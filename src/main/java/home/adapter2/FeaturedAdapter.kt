/*
 * Lists featured movies as fixed-width MovieItemHolder cards, each bound with its item and
 * position. A null item gets an empty FallbackViewHolder. Tapping a card reports the
 * MovieDetailModel to the optional listener.
 */
package home.adapter2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseListAdapter
import app.base.FallbackViewHolder
import app.binding.HomeNewForYouItemBinding
import app.home2.MovieItemHolder
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.sollano.shortbinge.data.model.MovieDetailModel
import com.sollano.shortbinge.interfaces.listener.HomeAdapterListener
import com.sollano.shortbinge.interfaces.listener.OnSingleClickListener

class FeaturedAdapter(
    val listener: HomeAdapterListener?
) : BaseListAdapter() {

    override var isAnimated: Boolean = true

    private fun computeItemWidth(): Int {
        // Takes the screen width, subtracts two 8dp gaps and divides by 2.8, so about 2.8 cards
        // fit on screen. For example, at 1080px and density 3: 1080 - 48 = 1032, and 1032 / 2.8
        // gives 368px.
        val availableWidth = ScreenUtils.getScreenWidth() - (SizeUtils.dp2px(8f) * 2)
        return (availableWidth / 2.8).toInt()
    }

    override fun getItemViewType(position: Int): Int {
        if (getItem(position) as MovieDetailModel? != null) {
            return contentViewType
        }
        return emptyViewType
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == contentViewType) {
            val binding = HomeNewForYouItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            binding.layoutRoot.layoutParams.width = computeItemWidth()
            MovieItemHolder(binding)
        } else {
            FallbackViewHolder(parent)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Null items return early, so fallback holders get neither data nor a click handler.
        val item = getItem(position) as MovieDetailModel? ?: return

        when (holder) {
            is MovieItemHolder -> holder.bind(item, position)
        }

        // Set on every bind, replacing the previous item's handler on a reused view.
        holder.itemView.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(view: View) {
                listener?.onClickItem(view, item)
            }
        })
    }
}
