/*
 * Builds the home screen as a vertical list of sections, one per TabHomeModel, where the type
 * number chooses the section layout. getItemViewType sends sections without data to emptyViewType.
 * onCreateViewHolder inflates the layout for each type and, for most types, sets up an inner
 * horizontal or grid RecyclerView with its own child adapter. onBindViewHolder then passes the
 * model to the matching holder. All inner lists share one RecycledViewPool, every holder receives
 * the same listener, and each banner pager gets the single lazily built BannerAdapter.
 */
package home.adapter2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseListAdapter
import app.base.FallbackViewHolder
import app.binding.BannerHolderBinding
import app.binding.HolderAdsBinding
import app.binding.HolderEndMessageBinding
import app.binding.HolderHomeBinding
import app.binding.HolderLimitedDiscountBinding
import app.binding.HolderLimitedFreeBinding
import app.binding.HolderRecommendBinding
import app.binding.NewForYouBinding
import app.decoration.DividerDecoration
import com.jalrolix.mocha.ui.GridSpacingDecoration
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
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.SizeUtils
import com.halotel.superapp.R
import com.sollano.shortbinge.data.model.TabHomeModel
import com.sollano.shortbinge.interfaces.listener.HomeAdapterListener
import com.sollano.shortbinge.widgets.BannerViewPagerKT
import com.sollano.shortbinge.widgets.recycler.CustomGridLayoutManager
import com.jalrolix.mocha.module.valtelix.widget.CustomLinearLayoutManager

class HomeAdapter2(
    private val listener: HomeAdapterListener
) : BaseListAdapter() {
    override var isAnimated: Boolean = true

    /**
     * Converted from dp to pixels once, when the adapter is created. These values become the
     * banner pager's side and vertical padding.
     */
    private val horizontalPadding = SizeUtils.dp2px(16f)
    private val verticalPadding = SizeUtils.dp2px(48f)

    /**
     * Holds only the pager from the most recently created banner holder, because each new type-0
     * holder overwrites it.
     */
    private var bannerPager: BannerViewPagerKT? = null

    /**
     * One pool serves every nested list below, so spare item holders can move between rows instead
     * of being inflated again for each row.
     */
    private val recycledViewPool by lazy { RecyclerView.RecycledViewPool() }
    /**
     * Created when the first banner holder is made, then reused by every banner pager after it.
     */
    private val bannerAdapter by lazy { BannerAdapter(listener) }


    /**
     * Called after the adapter is set on the pager. Clipping is turned off so neighbouring pages
     * drawn inside the padding stay visible. Autoplay is turned on and looping is turned off.
     */
    private fun setupBannerPager(bannerPager: BannerViewPagerKT) {
        bannerPager.setClipToPadding(false)
        bannerPager.setClipChildren(false)

        // Reads the pager's first child and turns off its overscroll effect, so the pager must
        // already have a child at this point.
        bannerPager.getChildAt(0).overScrollMode = View.OVER_SCROLL_NEVER

        // The page margin, scroll duration and transform arguments are passed as raw numbers. Only
        // the paddings go through dp2px.
        bannerPager.setPageMargin(8)

        bannerPager.setHorizontalPadding(horizontalPadding)


        bannerPager.setScrollDuration(700)

        bannerPager.setVerticalPadding(verticalPadding)

        bannerPager.setPageTransform(
            8,
            0.7f
        )

        bannerPager.setAutoPlay(true)

        bannerPager.setLoopEnabled(false)

    }

    override fun getItemViewType(position: Int): Int {
        // Returns the item's own type only when the section has data. Types 5, 3 and 0 need a
        // non-empty listWatching. Every other type needs a non-empty listContent, except 10 and
        // -1, which pass without it. For example, a null item or a type-1 section with an empty
        // listContent yields emptyViewType.
        val item = getItem(position) as TabHomeModel?
        if (item != null) {
            val isValid = when (item.type) {
                5, 3, 0 -> CollectionUtils.isNotEmpty(item.listWatching)
                else -> CollectionUtils.isNotEmpty(item.listContent) || item.type == 10 || item.type == -1
            }
            if (isValid) return item.type
        }
        return emptyViewType
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Types not listed here, such as 6 or 9, fall through to FallbackViewHolder. emptyViewType
        // does too, unless it equals one of the listed numbers.
        return when (viewType) {
            0 -> {
                val binding = BannerHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                bannerPager = binding.viewPagerBanner
                bannerPager?.setAdapter(bannerAdapter)

                // The !! holds because bannerPager is assigned just above on this same thread.
                setupBannerPager(bannerPager!!)
                BannerViewHolder(binding, listener)
            }

            1 -> {
                val binding =
                    HolderHomeBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                binding.recyclerView.apply {
                    // Keeps any layout manager the layout already defines, and otherwise installs
                    // a 3-column grid.
                    if (layoutManager == null) {
                        layoutManager = CustomGridLayoutManager(context, 3)
                    }
                    // A fixed size lets the inner list skip relayout when its contents change.
                    // Turning off nested scrolling leaves scroll handling to the outer list.
                    setHasFixedSize(true)
                    isNestedScrollingEnabled = false

                    // Adds the spacing decoration only when none is present, so spacing is never
                    // applied twice.
                    if (itemDecorationCount <= 0) {
                        val space = SizeUtils.dp2px(10f)
                        addItemDecoration(GridSpacingDecoration(3, space, true))
                    }

                    // MovieGridAdapter receives the section's view type. Types 1, 2, 7, 8 and -2
                    // all use it.
                    adapter = MovieGridAdapter(viewType, listener)
                    setRecycledViewPool(recycledViewPool)
                }
                VideoRowViewHolder(binding, listener)
            }

            2 -> {
                val binding =
                    HolderHomeBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                binding.recyclerView.apply {
                    if (layoutManager == null) {
                        layoutManager = CustomLinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                    }
                    setHasFixedSize(true)
                    isNestedScrollingEnabled = false

                    if (itemDecorationCount <= 0) {
                        addItemDecoration(DividerDecoration(context, R.drawable.divider_horiz_8dp))
                    }

                    adapter = MovieGridAdapter(viewType, listener)
                    setRecycledViewPool(recycledViewPool)
                }
                TitledVideoViewHolder(binding, listener)
            }

            3 -> {
                val binding =
                    HolderHomeBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                binding.recyclerView.apply {
                    if (layoutManager == null) {
                        layoutManager = CustomLinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                    }
                    setHasFixedSize(true)
                    isNestedScrollingEnabled = false

                    if (itemDecorationCount <= 0) {
                        addItemDecoration(DividerDecoration(context, R.drawable.divider_horiz_8dp))
                    }

                    // Type 3 rows use ContentListAdapter instead of MovieGridAdapter.
                    adapter = ContentListAdapter(listener)
                    setRecycledViewPool(recycledViewPool)
                }
                ContinueWatchingViewHolder(binding, listener)
            }

            4 -> {
                val binding =
                    HolderHomeBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                // No inner list is configured here. TrendingViewHolder receives the binding and
                // the view type as they are.
                TrendingViewHolder(binding, listener, viewType)
            }

            5 -> {
                val binding2 =
                    NewForYouBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                binding2.recyclerView.apply {
                    if (layoutManager == null) {
                        layoutManager = CustomLinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                    }
                    setHasFixedSize(true)
                    isNestedScrollingEnabled = false

                    if (itemDecorationCount <= 0) {
                        // Type 5 uses NewForYouBinding, FeaturedAdapter and the plain
                        // divider_horiz drawable instead of the 8dp divider.
                        addItemDecoration(DividerDecoration(context, R.drawable.divider_horiz))
                    }

                    adapter = FeaturedAdapter(listener)
                    setRecycledViewPool(recycledViewPool)
                }
                NewForYouViewHolder(binding2, listener)
            }

            7 -> {
                val binding =
                    HolderLimitedFreeBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                binding.recyclerView.apply {
                    if (layoutManager == null) {
                        layoutManager = CustomLinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                    }
                    setHasFixedSize(true)
                    isNestedScrollingEnabled = false

                    if (itemDecorationCount <= 0) {
                        addItemDecoration(DividerDecoration(context, R.drawable.divider_horiz_8dp))
                    }

                    adapter = MovieGridAdapter(viewType, listener)
                    setRecycledViewPool(recycledViewPool)
                }
                BannerRowHolder(binding, listener)
            }

            8 -> {
                val binding =
                    HolderLimitedDiscountBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                binding.recyclerView.apply {
                    if (layoutManager == null) {
                        layoutManager = CustomLinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                    }
                    setHasFixedSize(true)
                    isNestedScrollingEnabled = false

                    if (itemDecorationCount <= 0) {
                        addItemDecoration(DividerDecoration(context, R.drawable.divider_horiz_8dp))
                    }

                    adapter = MovieGridAdapter(viewType, listener)
                    setRecycledViewPool(recycledViewPool)
                }
                CountdownHolder(binding, listener)
            }

            -2 -> {
                val binding =
                    HolderRecommendBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                // This layout names its list recommendRecycler rather than recyclerView.
                binding.recommendRecycler.apply {
                    if (layoutManager == null) {
                        layoutManager = CustomLinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                    }
                    setHasFixedSize(true)
                    isNestedScrollingEnabled = false

                    if (itemDecorationCount <= 0) {
                        addItemDecoration(DividerDecoration(context, R.drawable.divider_horiz_8dp))
                    }

                    adapter = MovieGridAdapter(viewType, listener)
                    setRecycledViewPool(recycledViewPool)
                }
                HomeSectionViewHolder(binding, listener)
            }

            10 -> {
                val binding =
                    HolderEndMessageBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                // Type 10 passes getItemViewType without any content and gets a holder built from
                // the binding alone.
                PlaceholderViewHolder(binding)
            }

            -1 -> { // Ads
                // Ad rows are filled through loadAd, not bind.
                val binding = HolderAdsBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                HomeAdViewHolder(binding)
            }

            else -> FallbackViewHolder(parent)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A null item returns early, so the holder at that position receives no data.
        val item = getItem(position) as TabHomeModel? ?: return
        // PlaceholderViewHolder and FallbackViewHolder match no branch here, so they stay exactly
        // as inflated.
        when (holder) {
            is BannerViewHolder -> {
                // Banner and new-for-you holders get their position before their data. The
                // banner's data is listWatching, not listContent.
                holder.bindPosition(position)
                holder.setBanners(item.listWatching)
            }
            is TitledVideoViewHolder -> holder.bind(item)
            is ContinueWatchingViewHolder -> holder.bind(item)
            is HomeSectionViewHolder -> holder.bind(item)
            is BannerRowHolder -> holder.bind(item)
            is CountdownHolder -> holder.bind(item)
            is VideoRowViewHolder -> holder.bind(item)
            is TrendingViewHolder -> holder.bind(item)
            is NewForYouViewHolder -> {
                holder.bindPosition(position)
                holder.bind(item)
            }

            is HomeAdViewHolder -> holder.loadAd(item)
        }
    }
}
