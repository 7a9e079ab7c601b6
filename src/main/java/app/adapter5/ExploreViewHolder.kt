/*
 * Builds the explore row: a titled block whose tags wrap across lines in a flexbox grid. The tags
 * come from a TagAdapter running in flex mode, which reports taps to the shared listener. The
 * layout manager, spacing decoration and padding are set once in init, and bind only swaps the tag
 * list.
 */
package app.adapter5

import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.binding.RecentSearchItemBinding
import com.blankj.utilcode.util.SizeUtils
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxItemDecoration
import com.google.android.flexbox.FlexboxLayoutManager
import com.halotel.superapp.R
import com.sollano.shortbinge.data.api.response.Explore
import com.sollano.shortbinge.interfaces.listener.SearchAdapterListener
import com.sollano.shortbinge.ui.search.SearchModel2
import app.util.AppHelper

class ExploreViewHolder(
    private val binding: RecentSearchItemBinding,
    private val listener: SearchAdapterListener
) : RecyclerView.ViewHolder(binding.root) {

    private var adapter: TagAdapter

    init {
        // The row reuses the recent-searches layout, so its clear button is hidden here.
        binding.icClear.visibility = View.GONE
        val rv = binding.rv
        val layoutManager = FlexboxLayoutManager(itemView.context, FlexDirection.ROW)
        // Flex wrap 1 lets tags flow onto new lines, and align and justify 0 pack them at the
        // start.
        layoutManager.setFlexWrap(1)
        layoutManager.setAlignItems(0)
        layoutManager.setJustifyContent(0)
        rv.layoutManager = layoutManager
        val tagColor = ContextCompat.getColor(itemView.context, R.color.bg_tag_cate)
        // The third argument puts TagAdapter in flex mode, which gives each tag
        // FlexboxLayoutManager layout params with 6dp side margins.
        adapter = TagAdapter(tagColor, listener, true)
        binding.rv.adapter = adapter
        val itemDecoration = FlexboxItemDecoration(rv.context)
        itemDecoration.setOrientation(FlexboxItemDecoration.HORIZONTAL)
        val tagSpace = SizeUtils.dp2px(10f)
        // FlexboxItemDecoration inserts this drawable, built from the 10dp value, between items
        // along each row.
        itemDecoration.setDrawable(AppHelper.buildGradientDrawable(tagSpace, tagSpace))
        rv.addItemDecoration(itemDecoration)

        binding.title.setText(R.string.explore)
        binding.rv.setPadding(
            SizeUtils.dp2px(10f),
            SizeUtils.dp2px(6f),
            SizeUtils.dp2px(10f),
            SizeUtils.dp2px(6f)
        )
    }

    fun bind(position: Int, data: Any?) {
        val searchModel = (data as SearchModel2)
        // When data is null the adapter keeps its previous tags, and a value that is not an
        // ArrayList fails the cast.
        searchModel.data?.let {
            adapter.updateItemsCopied(it as ArrayList<Explore>)
        }
    }

}
