/*
 * Shows the recent-searches row: a title, a clear button that calls clearRecentSearch, and a
 * horizontal strip of past queries. The strip is drawn by a TagAdapter that holds the listener, so
 * tapping a query calls clickContentSearch.
 */
package app.adapter5

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.RecentSearchItemBinding
import com.blankj.utilcode.util.SizeUtils
import com.halotel.superapp.R
import com.sollano.shortbinge.interfaces.listener.SearchAdapterListener
import com.sollano.shortbinge.ui.search.SearchModel2
import app.decoration.DividerDecoration

class RecentSearchViewHolder(private val binding: RecentSearchItemBinding, private val listener: SearchAdapterListener) :
    RecyclerView.ViewHolder(binding.root) {

    private var adapter: TagAdapter

    init {
        val tagColor = ContextCompat.getColor(itemView.context, R.color.bg_tag_cate)
        adapter = TagAdapter(tagColor, listener)
        binding.rv.apply {
            layoutManager = LinearLayoutManager(itemView.context, RecyclerView.HORIZONTAL, false)
            this.adapter = this@RecentSearchViewHolder.adapter
            // Fixed size tells RecyclerView that changes to the tag list do not resize the strip
            // itself.
            setHasFixedSize(true)
            addItemDecoration(DividerDecoration(SizeUtils.dp2px(10F)))
        }
        // The padding is uneven: 6dp at the start, 16dp at the end, 4dp on top and none below.
        binding.rv.setPadding(
            SizeUtils.dp2px(6f),
            SizeUtils.dp2px(4f),
            SizeUtils.dp2px(16F),
            0
        )
        binding.title.setText(R.string.recent_searches)
        binding.icClear.setOnClickListener {
            listener.clearRecentSearch()
        }
    }

    fun bind(position: Int, data: Any?) {
        val searchModel = (data as SearchModel2)
        // The safe cast passes null on to the adapter when data is not an ArrayList, instead of
        // throwing.
        val items = searchModel.data as? ArrayList<*>
        adapter.updateItemsCopied(items)
    }

}
