/*
 * Shows home rows in which each list item is a list of up to three movies, laid out as three fixed
 * cover cards side by side. `getItemViewType` picks a content row for non-null lists and a
 * fallback row otherwise. `onCreateViewHolder` sizes each row from the screen width.
 * `HomeRowViewHolder` builds three nested category lists once, at construction, and `bind` then
 * fills or hides each card from the matching list index.
 */
package home.adapter2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseListAdapter
import app.base.FallbackViewHolder
import app.binding.CoverItemBinding
import app.binding.ItemHomeRowTrendingBinding
import app.image4.ImageLoader
import app.util.ViewUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.google.android.flexbox.FlexboxLayoutManager
import com.sollano.shortbinge.R
import com.sollano.shortbinge.data.model.MovieInfo
import com.sollano.shortbinge.interfaces.listener.HomeAdapterListener
import com.sollano.shortbinge.interfaces.listener.OnSingleClickListener

class HomeAdapter(
    private val listener: HomeAdapterListener?
) : BaseListAdapter() {

    private var loadMore = true

    /**
     * Takes the screen width, minus 16dp of margin, divided by 1.5. For example, on a 1080px
     * screen at density 3: (1080 − 48) / 1.5 = 688px.
     */
    private fun computeCoverWidth(): Int = (
            (ScreenUtils.getScreenWidth() -
                    SizeUtils.dp2px(16f)) / 1.5
            ).toInt()

    /**
     * A null row becomes the fallback row, so one empty slot does not break the list.
     */
    override fun getItemViewType(position: Int): Int {
        return if (getItem(position) as List<MovieInfo>? != null)
            contentViewType
        else
            emptyViewType
    }

    override val isAnimated: Boolean
        get() = loadMore

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            contentViewType -> {
                val binding = ItemHomeRowTrendingBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
                // The width is set once, when the holder is created, so every recycled row keeps
                // the same width.
                binding.root.layoutParams.width = computeCoverWidth()
                HomeRowViewHolder(binding, listener)
            }

            else -> FallbackViewHolder(parent)
        }
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Holders of other types, such as the fallback, are left unbound.
        when (val item = holder) {
            is HomeRowViewHolder -> item.bind(getItem(position) as List<MovieInfo>?)
        }
    }

    private class HomeRowViewHolder(
        private val binding: ItemHomeRowTrendingBinding,
        val listener: HomeAdapterListener?
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Each card owns its own adapter, so the category chips of one card never show another
         * card's data.
         */
        private val firstCateAdapter by lazy { newFirstCateAdapter() }
        private val secondCateAdapter by lazy { newSecondCateAdapter() }
        private val thirdCateAdapter by lazy { newThirdCateAdapter() }

        /**
         * Reading the lazy adapters here creates all three as soon as the holder is built.
         */
        init {
            setupRecycler(binding.layoutItem1.rvCate, firstCateAdapter)
            setupRecycler(binding.layoutItem2.rvCate, secondCateAdapter)
            setupRecycler(binding.layoutItem3.rvCate, thirdCateAdapter)
        }

        /**
         * A list shorter than three gives null for the missing indices, so those cards are hidden
         * rather than showing stale data.
         */
        fun bind(list: List<MovieInfo>?) {
            bindItem(binding.layoutItem1, list?.getOrNull(0), firstCateAdapter)
            bindItem(binding.layoutItem2, list?.getOrNull(1), secondCateAdapter)
            bindItem(binding.layoutItem3, list?.getOrNull(2), thirdCateAdapter)
        }

        private fun bindItem(item: CoverItemBinding, info: MovieInfo?, cateAdapter: CategoryAdapter?) {
            // The listener is replaced on every bind, so it always reports the `info` of the
            // current bind, including null.
            item.root.setOnClickListener(object : OnSingleClickListener() {
                override fun onSingleClick(view: View) {
                    listener?.onClickItem(view, info)
                }
            })

            if (info == null) {
                ViewUtils.hide(item.root)
            } else {
                ViewUtils.show(item.root)
                val maxCount = 3
                // Category lists longer than three show only the first three; for example, five
                // categories show indices 0 to 2.
                if ((info.listCate?.size ?: 0) > maxCount) {
                    cateAdapter?.updateItemsCopied(info.listCate?.subList(0, maxCount))
                } else {
                    cateAdapter?.updateItemsCopied(info.listCate)
                }
                item.tvTitle.text = info.filmName
                ImageLoader.loadFilmPoster(item.ivCover, info.filmImage)

                // Rank -1 hides the badge. Ranks 1 to 9 show the matching number image. Any other
                // value, such as 0 or 10, also hides it.
                if (info.ranking != -1) {
                    ViewUtils.show(item.ivRank)
                    when (info.ranking) {
                        1 -> item.ivRank.setImageResource(R.drawable.ic_number_1)
                        2 -> item.ivRank.setImageResource(R.drawable.ic_number_2)
                        3 -> item.ivRank.setImageResource(R.drawable.ic_number_3)
                        4 -> item.ivRank.setImageResource(R.drawable.ic_number_4)
                        5 -> item.ivRank.setImageResource(R.drawable.ic_number_5)
                        6 -> item.ivRank.setImageResource(R.drawable.ic_number_6)
                        7 -> item.ivRank.setImageResource(R.drawable.ic_number_7)
                        8 -> item.ivRank.setImageResource(R.drawable.ic_number_8)
                        9 -> item.ivRank.setImageResource(R.drawable.ic_number_9)
                        else -> ViewUtils.hide(item.ivRank)
                    }
                } else {
                    ViewUtils.hide(item.ivRank)
                }
            }
        }

        private fun newFirstCateAdapter() = CategoryAdapter()

        private fun newSecondCateAdapter() = CategoryAdapter()

        private fun newThirdCateAdapter() = CategoryAdapter()

        /**
         * The layout manager is installed only when the view has none, so a view that already has
         * one keeps it. The adapter is attached each time.
         */
        private fun setupRecycler(view: RecyclerView, adapter: RecyclerView.Adapter<*>) {
            if (view.layoutManager == null) {
                val manager = FlexboxLayoutManager(itemView.context)
                // Lays out the chips in a row that wraps onto new lines, aligned to the start.
                manager.setFlexDirection(0)
                manager.setFlexWrap(1)
                manager.setJustifyContent(0)
                manager.setAlignItems(0)
                view.layoutManager = manager
            }
            view.adapter = adapter
        }
    }
}
