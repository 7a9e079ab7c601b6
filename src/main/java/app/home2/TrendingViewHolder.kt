/*
 * Binds a ranked trending row: the model's listContent is numbered from 1, split into groups of
 * three and handed to a HomeAdapter on a horizontal inner list. The inner RecyclerView is
 * configured once in init, with the constructor position stored as its tag. bind then sets title
 * visibility, top margin and the title click handler.
 */
package app.home2

import android.text.TextUtils
import androidx.recyclerview.widget.RecyclerView
import com.halotel.superapp.R
import com.sollano.shortbinge.data.model.MovieInfo
import com.sollano.shortbinge.data.model.TabHomeModel
import com.sollano.shortbinge.interfaces.listener.HomeAdapterListener
import com.jalrolix.mocha.module.valtelix.widget.CustomLinearLayoutManager
import app.util.ViewUtils
import app.decoration.DividerDecoration
import app.binding.HolderHomeBinding
import home.adapter2.HomeAdapter

class TrendingViewHolder(
    private val binding: HolderHomeBinding,
    private val listener: HomeAdapterListener?,
    private val position: Int
) : RecyclerView.ViewHolder(binding.root) {

    init {
        setupRecycler(binding.recyclerView)
    }


    private fun setupRecycler(recyclerView: RecyclerView) {
        recyclerView.tag = position.toString()
        // Layout manager and divider are added only when missing, so a reused RecyclerView never
        // gets a second divider.
        if (recyclerView.layoutManager == null) {
            recyclerView.layoutManager = CustomLinearLayoutManager(
                recyclerView.context,
                RecyclerView.HORIZONTAL,
                false
            )
        }
        recyclerView.setHasFixedSize(true)
        recyclerView.setItemViewCacheSize(5)
        recyclerView.setNestedScrollingEnabled(false)
        if (recyclerView.itemDecorationCount <= 0) {
            recyclerView.addItemDecoration(
                DividerDecoration(
                    recyclerView.context,
                    R.drawable.divider_horiz_12
                )
            )
        }

        recyclerView.adapter = HomeAdapter(listener);
    }

    /**
     * Writes ranking onto the caller's items in place, then groups them, so 7 items become ranks 1
     * to 7 in groups [1,2,3], [4,5,6], [7]. Null or empty input gives an empty list.
     */
    private fun rankItems(items: List<MovieInfo>?): List<List<MovieInfo>> {
        var result = ArrayList<List<MovieInfo>>()
        if (items.isNullOrEmpty()) return result

        // Update ranking for all items
        items.forEachIndexed { index, movie ->
            movie.ranking = index + 1
        }

        items.chunked(3).let { result.addAll(it) }
        return result
    }

    fun bind(data: TabHomeModel?) {
        // Uses the adapter position, not the constructor's position.
        ViewUtils.setMarginTopDp(binding.root, bindingAdapterPosition)
        if (TextUtils.isEmpty(data?.title)) {
            ViewUtils.hide(binding.ivMore)
            ViewUtils.hide(binding.tvTitle)
        } else {
            ViewUtils.show(binding.ivMore)
            ViewUtils.show(binding.tvTitle)
            binding.tvTitle.text = data?.title
        }

        val adapter = binding.recyclerView.adapter
        if (adapter is HomeAdapter) {
            adapter.updateItemsCopied(rankItems(data?.listContent))
        }

        binding.layoutTitle.setOnClickListener {
            listener?.onClickTitle(it, data)
        }
    }
}
