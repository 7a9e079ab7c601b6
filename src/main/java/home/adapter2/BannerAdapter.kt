/*
 * Feeds the home banner pager with movie cards. Each item is inflated as an ItemFlashHotBinding
 * and wrapped in a MovieVideoHolder. On bind, the holder first gets a click handler that reports
 * the tapped MovieDetailModel to the optional listener, and then draws the item. HomeAdapter2
 * builds one instance of this adapter and gives it to every banner pager it creates.
 */
package home.adapter2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import adapter.BaseBindingAdapter
import adapter.BaseViewHolder
import app.binding.ItemFlashHotBinding
import app.home2.MovieVideoHolder
import com.sollano.shortbinge.data.model.MovieDetailModel
import com.sollano.shortbinge.interfaces.listener.BannerHomeAdapterListener
import com.sollano.shortbinge.interfaces.listener.OnSingleClickListener

class BannerAdapter constructor(
    val listener: BannerHomeAdapterListener?
): BaseBindingAdapter() {

    /**
     * Only ItemFlashHotBinding maps to MovieVideoHolder. Any other binding gets the base class's
     * holder, which bindClickListener later gives a click handler but no data.
     */
    override fun createViewHolder(binding: ViewBinding): BaseViewHolder {
        return when (binding) {
            is ItemFlashHotBinding -> MovieVideoHolder(binding)
            else -> super.createViewHolder(binding)
        }
    }

    override fun onBindItem(
        holder: BaseViewHolder,
        item: Any?,
        position: Int,
        subPosition: Int
    ) {
        // Items must be MovieDetailModel or null, because any other type makes this cast throw.
        bindClickListener(holder, item as MovieDetailModel?, position, subPosition)
    }

    override fun onCreateBinding(parent: ViewGroup): ViewBinding {
        val layoutInflater = LayoutInflater.from(parent.context)
        // attachToRoot is false, so the parent supplies layout params while the recycling
        // container adds the view itself.
        return ItemFlashHotBinding.inflate(layoutInflater, parent, false)
    }

    protected fun bindClickListener(
        holder: BaseViewHolder,
        item: MovieDetailModel?,
        position: Int,
        subPosition: Int
    ) {
        // A view holds one click listener, so each bind replaces the handler left by the previous
        // item. A null listener makes taps do nothing.
        holder.itemView.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(view: View) {
                listener?.onClickItem(view, item)
            }
        })

        when(holder) {
            is MovieVideoHolder -> {
                holder.bind(item, position)
            }
        }
    }

}
