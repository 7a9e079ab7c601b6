/*
 * Shows a category's movies as list cards or grid cards, plus native ad rows for items whose
 * isNativeAds flag is set. getItemViewType picks the row kind from the item, and
 * onCreateViewHolder inflates the matching binding, using gridMode to choose the card layout. The
 * first content card inflated reports its measured height to AdStateManager.displayCount, and ad
 * rows later reuse that height. The fragment sets gridMode and nativeAd, and bindings only read
 * them when rows are created or bound.
 */
package app.category2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.template.NativeAdStyles
import app.ads3.AdStateManager
import app.base.BaseListAdapter
import app.base.FallbackViewHolder
import app.binding.CategoryVideoItemBinding
import app.binding.ItemHomeCategoryVideoBinding
import app.binding.ItemNativeAdVideoBinding
import app.image4.ImageLoader
import app.util.ViewUtils
import com.google.android.gms.ads.nativead.NativeAd
import com.sollano.shortbinge.data.model.MovieInfo
import com.sollano.shortbinge.interfaces.listener.CategoryAdapterListener
import com.sollano.shortbinge.interfaces.listener.OnSingleClickListener

/**
 * The listener may be null, and then card clicks do nothing.
 */
class CategoryAdapter(val listener: CategoryAdapterListener?) :
    BaseListAdapter() {

    /**
     * Set by the hosting fragment when an ad arrives. Ad rows fill their template only while this
     * is non-null.
     */
    var nativeAd: NativeAd? = null
    /**
     * Read only in onCreateViewHolder, so it must be set before the first holders are made.
     * Changing it later does not rebuild holders that already exist.
     */
    var gridMode = false
    var categoryId = 0L
    /**
     * Makes sure only the first content holder this adapter inflates registers a size callback,
     * whichever layout it uses.
     */
    private var listenerAdded = false

    /**
     * Both objects are cast to MovieInfo, so every list item, the ad placeholder included, must be
     * a MovieInfo. Two rows count as the same item when their filmId values match.
     */
    override fun isSameItem(oldObject: Any?, newObject: Any?): Boolean {
        return isSameFilm(oldObject as MovieInfo, newObject as MovieInfo)
    }

    fun isSameFilm(oldMovie: MovieInfo, newMovie: MovieInfo): Boolean {
        return oldMovie.filmId == newMovie.filmId
    }

    override fun getItemViewType(position: Int): Int {
        // Null items map to emptyViewType, ad placeholders to loadingViewType, and all other
        // movies to contentViewType.
        val model = getItem(position) as MovieInfo?
        if (model != null) {
            if (model.isNativeAds) return loadingViewType
            return contentViewType
        }
        return emptyViewType
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val model = getItem(position) as MovieInfo?
        if (holder is MovieViewHolder && model != null) {
            val binding = holder.binding
            binding.nameText.text = model.filmName
            ImageLoader.loadFilmPoster(binding.coverImage, model.filmImage)
            ViewUtils.setVideoLabel(binding.labelText, model.labelType, model.labelTitle)
            ViewUtils.setCountdown(binding.totalViewText, model.totalView, binding.bgTotalView)
            // A new click listener is attached on every bind, so it always captures the model now
            // bound to this position.
            binding.layoutRoot.setOnClickListener(object : OnSingleClickListener() {
                override fun onSingleClick(v: View) {
                    listener?.onClickItem(v, model)
                }
            })

        } else if (holder is MovieGridViewHolder && model != null) {
            val binding = holder.binding
            binding.tvTitle.text = model.filmName
            ImageLoader.loadFilmPoster(binding.ivCover, model.filmImage)
            ViewUtils.setVideoLabel(binding.tvLabel, model.labelType, model.labelTitle)
            ViewUtils.setCountdown(binding.tvTotalView, model.totalView, binding.bgTotalView)
            binding.layout.setOnClickListener(object : OnSingleClickListener() {
                override fun onSingleClick(v: View) {
                    listener?.onClickItem(v, model)
                }
            })
        } else if (holder is AdViewHolder && model != null) {
            val binding = holder.binding
            // Ad rows take the height of the first measured card. For example, a card measured at
            // 300 px makes the ad container 300 px tall. A count of 0 means nothing has been
            // measured yet, so the layout's own height is kept.
            if (AdStateManager.getInstance().displayCount > 0) ViewUtils.setHeight(
                binding.layoutAdNative, AdStateManager.getInstance().displayCount
            )
            if (nativeAd != null) {
                // Apply the preset
                val styles = NativeAdStyles.AdStylesBuilder().build()
                binding.templateView.setStyles(styles)
                binding.templateView.setNativeAd(nativeAd, null)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        if (viewType == contentViewType) {
            if (gridMode) {
                val binding = ItemHomeCategoryVideoBinding.inflate(
                    LayoutInflater.from(parent.context)
                )
                if (!listenerAdded) {
                    listenerAdded = true
                    ViewUtils.whenSizeKnown(binding.layout) { w, h -> trackGridImpression(w, h) }
                }
                holder =
                    MovieGridViewHolder(binding)
            } else {
                val binding = CategoryVideoItemBinding.inflate(
                    LayoutInflater.from(parent.context)
                )
                if (!listenerAdded) {
                    listenerAdded = true
                    ViewUtils.whenSizeKnown(binding.layoutRoot) { w, h -> trackImpression(w, h) }
                }
                holder = MovieViewHolder(binding)
            }
        } else if (viewType == loadingViewType) {
            val binding = ItemNativeAdVideoBinding.inflate(
                LayoutInflater.from(parent.context)
            )
            holder = AdViewHolder(binding)
        } else holder = FallbackViewHolder(parent)
        return holder
    }

    private fun trackGridImpression(w: Int, h: Int) {
        // The width is ignored. The height is stored on the shared AdStateManager instance, where
        // ad rows read it when bound.
        AdStateManager.getInstance().displayCount = h
    }

    private fun trackImpression(w: Int, h: Int) {
        AdStateManager.getInstance().displayCount = h
    }

    private class MovieViewHolder(
        internal val binding: CategoryVideoItemBinding
    ) : RecyclerView.ViewHolder(binding.root)

    private class MovieGridViewHolder(
        internal val binding: ItemHomeCategoryVideoBinding
    ) : RecyclerView.ViewHolder(binding.root)

    /**
     * Unlike the two movie holders, this holder is visible outside the adapter.
     */
    class AdViewHolder(
        internal val binding: ItemNativeAdVideoBinding
    ) : RecyclerView.ViewHolder(binding.root)


}
