/*
 * Shows a horizontal strip of movie cards in which the constructor's `viewType` decides every
 * card's size. `getItemViewType` gives ordinary movies that type, native-ad items the loading
 * type, and null items the empty type. `onCreateViewHolder` turns the type into a layout and a
 * width computed from the screen. `onBindViewHolder` fills the title, poster, label and view
 * count, and sets a click listener.
 */
package home.adapter2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.category2.CategoryAdapter
import app.base.BaseListAdapter
import app.base.FallbackViewHolder
import app.binding.ItemHomeRecommendBinding
import app.binding.ItemHomeVideoBinding
import app.binding.ItemNativeAdVideoBinding
import app.image4.ImageLoader
import app.util.ViewUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.sollano.shortbinge.data.model.MovieInfo
import com.sollano.shortbinge.interfaces.listener.OnSingleClickListener
import com.sollano.shortbinge.interfaces.listener.VideoHomeAdapterListener

class MovieGridAdapter(
    private val viewType: Int,
    val listener: VideoHomeAdapterListener?,
) : VideoAdapter() {

    private var loadMore = true

    /**
     * Takes the screen width minus six 8dp gaps, divided by 3. For example, at 1080px and density
     * 3: (1080 − 144) / 3 = 312px.
     */
    private fun computeSmallCoverWidth(): Int = (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(8f) * 6) / 3

    /**
     * With three 8dp gaps removed, 1080px at density 3 gives 1008 / 2.8 = 360px.
     */
    private fun computeWideCoverWidth(): Int = (
            (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(8f) * 3) / 2.8
            ).toInt()

    /**
     * The same 1008px divided by 3.5 gives 288px, so the cards are narrower than the wide variant.
     */
    private fun computeTallCoverWidth(): Int = (
            (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(8f) * 3) / 3.5
            ).toInt()

    /**
     * Dividing 1008 by 3.3 gives 305.45, which `toInt` truncates to 305px.
     */
    private fun computeMediumCoverWidth(): Int = (
            (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(8f) * 3) / 3.3
            ).toInt()

    override fun getItemViewType(position: Int): Int {
        val item = getItem(position) as MovieInfo?
        if (item != null) {
            // Native-ad items ignore the adapter's configured type and use the loading type, which
            // builds the ad holder.
            return if (item.isNativeAds) loadingViewType else viewType
        }
        return emptyViewType
    }

    override val isAnimated: Boolean
        get() = loadMore


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {

            // The `when` branches are tested in order, so if `emptyViewType` or `loadingViewType`
            // equals one of the literals listed above them, the literal branch wins.
            7, 8 -> {
                val binding = ItemHomeVideoBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
                binding.layoutRoot.layoutParams.width = computeTallCoverWidth()
                MovieViewHolder(binding)
            }

            23, 2 -> {
                val binding = ItemHomeVideoBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
                binding.layoutRoot.layoutParams.width = computeWideCoverWidth()
                MovieViewHolder(binding)
            }

            // No width is set here, so the width comes from the item layout itself.
            1 -> {
                val binding = ItemHomeVideoBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
                MovieViewHolder(binding)
            }

            22 -> {
                val binding = ItemHomeVideoBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
                binding.layoutRoot.layoutParams.width = computeWideCoverWidth()
                MovieViewHolder(binding)
            }

            -2 -> {
                // This is the only branch that uses the recommend layout and its narrower
                // three-across width.
                val binding = ItemHomeRecommendBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
                binding.container.layoutParams.width = computeSmallCoverWidth()
                SmallMovieViewHolder(binding)
            }

            3 -> {
                val binding = ItemHomeVideoBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
                binding.layoutRoot.layoutParams.width = computeMediumCoverWidth()
                MovieViewHolder(binding)
            }

            emptyViewType -> FallbackViewHolder(parent)

            loadingViewType -> {
                // The ad layout is inflated without a parent, so it has no parent-derived layout
                // params.
                val binding = ItemNativeAdVideoBinding.inflate(LayoutInflater.from(parent.context))
                CategoryAdapter.AdViewHolder(binding)
            }

            else -> {
                val binding = ItemHomeVideoBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
                binding.layoutRoot.layoutParams.width = computeWideCoverWidth()
                MovieViewHolder(binding)
            }
        }
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Null items return before any click listener is set.
        val info = getItem(position) as MovieInfo? ?: return
        when (holder) {
            is MovieViewHolder -> {
                holder.binding.apply {
                    txtName.text = info.filmName
                    ImageLoader.loadFilmPoster(ivCover, info.getImageHome())
                    ViewUtils.setVideoLabel(tvLabel, info.labelType, info.labelTitle)
                    ViewUtils.setCountdown(tvTotalView, info.totalView, bgTotalView)
                }
            }

            is SmallMovieViewHolder -> {
                holder.binding.apply {
                    txtName.text = info.filmName
                    ImageLoader.loadFilmPoster(ivCover, info.getImageHome())
                    ViewUtils.setVideoLabel(tvLabel, info.labelType, info.labelTitle)
                    ViewUtils.setCountdown(tvTotalView, info.totalView, bgTotalView)
                }
            }
        }
        // Runs for every non-null item, including ads, and is replaced on each bind so clicks
        // report the item now at this position.
        holder.itemView.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(view: View) {
                listener?.onClickItem(view, info)
            }
        })
    }

    private class MovieViewHolder(val binding: ItemHomeVideoBinding) : RecyclerView.ViewHolder(binding.root)

    private class SmallMovieViewHolder(val binding: ItemHomeRecommendBinding) : RecyclerView.ViewHolder(binding.root)
}
