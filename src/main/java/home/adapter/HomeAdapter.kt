/*
 * Drives the home screen list, where each TabHomeModel row becomes one section chosen by its type
 * field. getItemViewType turns the row's type into a view type, falling back to emptyViewType when
 * a row lacks the list that its section needs. onCreateViewHolder then inflates the matching
 * layout and, for horizontal sections, wires a nested RecyclerView with an inner adapter and one
 * shared view pool. onBindViewHolder dispatches on the holder's class to hand it the row. Banner
 * holders stop auto-scrolling when they are detached, and the HomeAdapterListener is passed to
 * every holder and inner adapter that takes one.
 */
package home.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.SizeUtils
import com.halotel.superapp.R
import com.sollano.shortbinge.data.model.TabHomeModel
import com.sollano.shortbinge.interfaces.listener.HomeAdapterListener
import com.jalrolix.mocha.module.valtelix.widget.CustomLinearLayoutManager

import app.decoration.DividerDecoration
import app.base.BaseListAdapter
import app.base.FallbackViewHolder

import app.binding.HolderAdsBinding
import app.binding.HolderEndMessageBinding
import app.binding.HolderHomeBinding
import app.binding.HolderLimitedDiscountBinding
import app.binding.HolderLimitedFreeBinding
import app.binding.MovieBannerBinding
import app.binding.NewForYouBinding
import app.binding.HolderRecommendBinding

import home.adapter2.ContentListAdapter as ContentHistoryAdapter
import home.adapter2.FeaturedAdapter
import home.adapter2.MovieGridAdapter as HomeLibraryAdapter

import app.home2.BannerRowHolder
import app.home2.BannerViewHolder
import app.home2.ContinueWatchingViewHolder
import app.home2.CountdownHolder
import app.home2.HomeAdViewHolder
import app.home2.HomeSectionViewHolder
import app.home2.NewForYouViewHolder
import app.home2.PlaceholderViewHolder
import app.home2.TitledVideoViewHolder
import app.home2.TrendingViewHolder
import app.home2.VideoRowViewHolder

class HomeAdapter(
    private val listener: HomeAdapterListener,
) : BaseListAdapter() {

    /**
     * One pool is shared by the nested lists of types 1, 2, 3, 5, 7, 8, 22, 23 and -2, so their
     * item views can be reused across rows. Because the inner adapters differ, a view type number
     * must mean the same item layout in each of them. Lazy creation defers the pool until the
     * first such row is built.
     */
    private val recycledViewPool by lazy {
        createRecycledViewPool()
    }

    private fun createRecycledViewPool() = RecyclerView.RecycledViewPool()

    private val smallSpacing = SizeUtils.dp2px(16f)
    private val largeSpacing = SizeUtils.dp2px(48f)

    /**
     * Worked cases: a type 3 row with an empty listWatching yields emptyViewType, and so does a
     * type 2 row with an empty listContent. Rows of type 0, 10 or -1 pass through whatever their
     * content holds, as does a type 3 or 5 row that has watching items. A null item also yields
     * emptyViewType.
     */
    override fun getItemViewType(position: Int): Int {
        val item = getItem(position) as TabHomeModel?
        if (item != null) {
            // Types 5 and 3 need watching items; the rest need content unless they are 0, 10 or -1
            if (5 == item.type || 3 == item.type) {
                return when {
                    CollectionUtils.isNotEmpty(item.listWatching) -> {
                        item.type
                    }

                    else -> {
                        emptyViewType
                    }
                }
            } else if (item.type != 0 && !CollectionUtils.isNotEmpty(item.listContent) && 10 != item.type && -1 != item.type) {
                return emptyViewType
            }
            return item.type
        }
        return emptyViewType
    }

    private var snapToCenter = true

    /**
     * snapToCenter is private and never reassigned in this class, so isAnimated reports true.
     */
    override val isAnimated: Boolean get() {
        return snapToCenter
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Rows with no item are left unbound.
        val item = getItem(position) as TabHomeModel? ?: return

        // Dispatch goes by holder class, not by view type. Two different classes named
        // BannerViewHolder are matched: the app.home2 one and the home.banner one that type 0
        // creates. Holders not listed here, such as the placeholder and fallback ones, get nothing
        // bound.
        when (holder) {
            is BannerViewHolder -> {
                holder.setPosition(position)
                holder.setBanners(item.listWatching)
            }

            is home.banner.BannerViewHolder -> {
                holder.bindBanners(item.listContent)
            }

            is TitledVideoViewHolder -> {
                holder.bind(item)
            }

            is ContinueWatchingViewHolder -> {
                holder.bind(item)
            }

            is HomeSectionViewHolder -> {
                holder.bind(item)
            }

            is BannerRowHolder -> {
                holder.bind(item)
            }

            is CountdownHolder -> {
                holder.bind(item)
            }

            is VideoRowViewHolder -> {
                holder.bind(item)
            }

            is TrendingViewHolder -> {
                holder.bind(item)
            }

            is NewForYouViewHolder -> {
                // This holder receives its adapter position before its data, as does the app.home2
                // banner holder.
                holder.setPosition(position)
                holder.bind(item)
            }

            is HomeAdViewHolder -> holder.loadAd(item)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Shared setup of a horizontal row; the divider is added only once
        fun RecyclerView.setupLayoutManager(dividerRes: Int) {
            if (layoutManager == null) {
                layoutManager = CustomLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            }
            setHasFixedSize(true)
            // Disabling nested scrolling keeps the horizontal child from taking part in nested
            // scrolling with the outer vertical list.
            isNestedScrollingEnabled = false
            if (itemDecorationCount <= 0) {
                addItemDecoration(DividerDecoration(context, dividerRes))
            }
        }

        // Each case inflates a fresh binding with attachToParent false, since RecyclerView
        // attaches the view itself. Types 1 and 22 share a case, as do types 2 and 23; each passes
        // its own viewType into HomeLibraryAdapter, so the inner adapter receives which member of
        // the pair it serves.
        return when (viewType) {
            -1 -> {
                val binding = HolderAdsBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                HomeAdViewHolder(binding)
            }

            0 -> {
                val binding = MovieBannerBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                home.banner.BannerViewHolder(binding, listener, viewType)
            }

            1, 22 -> {
                val binding = HolderHomeBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                binding.recyclerView.setupLayoutManager(R.drawable.divider_horiz_8dp)
                binding.recyclerView.adapter = HomeLibraryAdapter(viewType, listener)
                binding.recyclerView.setRecycledViewPool(recycledViewPool)
                VideoRowViewHolder(binding, listener)
            }

            3 -> {
                val binding = HolderHomeBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                binding.recyclerView.setupLayoutManager(R.drawable.divider_horiz_8dp)
                binding.recyclerView.adapter = ContentHistoryAdapter(listener)
                binding.recyclerView.setRecycledViewPool(recycledViewPool)
                ContinueWatchingViewHolder(binding, listener)
            }

            4 -> {
                val binding = HolderHomeBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                // Type 4 inflates the same row layout as types 1 and 3 but sets no layout manager,
                // adapter or shared pool here; only the binding, listener and viewType reach
                // TrendingViewHolder.
                TrendingViewHolder(binding, listener, viewType)
            }

            5 -> {
                val binding = NewForYouBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                // Type 5 uses the plain horizontal divider rather than the 8dp one used by the
                // other rows.
                binding.recyclerView.setupLayoutManager(R.drawable.divider_horiz)
                binding.recyclerView.adapter = FeaturedAdapter(listener)
                binding.recyclerView.setRecycledViewPool(recycledViewPool)
                NewForYouViewHolder(binding, listener)
            }

            2, 23 -> {
                val binding = HolderHomeBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                binding.recyclerView.setupLayoutManager(R.drawable.divider_horiz_8dp)
                binding.recyclerView.adapter = HomeLibraryAdapter(viewType, listener)
                binding.recyclerView.setRecycledViewPool(recycledViewPool)
                TitledVideoViewHolder(binding, listener)
            }

            -2 -> {
                val binding = HolderRecommendBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                binding.recommendRecycler.setupLayoutManager(R.drawable.divider_horiz_8dp)
                binding.recommendRecycler.adapter = HomeLibraryAdapter(viewType, listener)
                binding.recommendRecycler.setRecycledViewPool(recycledViewPool)
                HomeSectionViewHolder(binding, listener)
            }

            7 -> {
                val binding = HolderLimitedFreeBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                binding.recyclerView.setupLayoutManager(R.drawable.divider_horiz_8dp)
                binding.recyclerView.adapter = HomeLibraryAdapter(viewType, listener)
                binding.recyclerView.setRecycledViewPool(recycledViewPool)
                BannerRowHolder(binding, listener)
            }

            8 -> {
                val binding = HolderLimitedDiscountBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                binding.recyclerView.setupLayoutManager(R.drawable.divider_horiz_8dp)
                binding.recyclerView.adapter = HomeLibraryAdapter(viewType, listener)
                binding.recyclerView.setRecycledViewPool(recycledViewPool)
                CountdownHolder(binding, listener)
            }

            10 -> {
                val binding = HolderEndMessageBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                PlaceholderViewHolder(binding)
            }

            else -> FallbackViewHolder(parent)
        }
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        (holder as? home.banner.BannerViewHolder)?.stopAutoScroll()
    }

}
