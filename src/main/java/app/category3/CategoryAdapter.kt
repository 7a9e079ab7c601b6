/*
 * Binds a mixed list of movie entries and native ad slots into a RecyclerView, choosing a row type
 * per item and creating a matching holder. The first movie row created reports its measured
 * height, which is stored in AdStateManager.displayCount. Ad rows then use that height so they
 * match a movie row. The ad itself is supplied through setNativeAd and drawn into ad rows at bind
 * time.
 */
package app.category3

import app.template.NativeAdStyles
import app.ads3.AdStateManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseListAdapter
import app.base.FallbackViewHolder
import com.google.android.gms.ads.nativead.NativeAd
import com.sollano.shortbinge.data.model.MovieInfo
import com.sollano.shortbinge.interfaces.listener.CategoryAdapterListener
import com.sollano.shortbinge.interfaces.listener.OnSingleClickListener
import app.binding.CategoryVideoItemBinding
import app.binding.ItemNativeAdVideoBinding
import app.image4.ImageLoader
import app.util.ViewUtils

class CategoryAdapter(val listener: CategoryAdapterListener?) :
    BaseListAdapter() {

    /**
     * Shared by every ad row; while null, ad rows are bound with no ad content.
     */
    private var nativeAd: NativeAd? = null
    /**
     * Set to true when the first contentViewType holder is created and never reset.
     */
    private var listenerAttached: Boolean = false

    /**
     * Items that are not MovieInfo get emptyViewType and a FallbackViewHolder; a MovieInfo with
     * isNativeAds set gets loadingViewType, which onCreateViewHolder turns into an ad row.
     */
    override fun getItemViewType(position: Int): Int {
        val movieInfo = getItem(position) as? MovieInfo
        return when {
            movieInfo == null -> emptyViewType
            movieInfo.isNativeAds -> loadingViewType
            else -> contentViewType
        }
    }

    open class AdViewHolder(val binding: ItemNativeAdVideoBinding) :
        RecyclerView.ViewHolder(binding.root)

    private class MovieViewHolder(val binding: CategoryVideoItemBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val movieInfo = getItem(position) as? MovieInfo ?: return
        when (holder) {
            is MovieViewHolder -> {
                val itemHolder = holder.binding

                // Set data
                itemHolder.nameText.text = movieInfo.filmName
                ImageLoader.loadFilmPoster(itemHolder.coverImage, movieInfo.filmImage)
                ViewUtils.setVideoLabel(
                    itemHolder.labelText,
                    movieInfo.labelType,
                    movieInfo.labelTitle
                )
                ViewUtils.setCountdown(
                    itemHolder.totalViewText,
                    movieInfo.totalView,
                    itemHolder.bgTotalView
                )

                // Click listener
                itemHolder.layoutRoot.setOnClickListener(object : OnSingleClickListener() {
                    override fun onSingleClick(v: View) {
                        // movieInfo is captured at this bind, and a recycled row gets a new
                        // listener when it is rebound. A null adapter listener makes the click do
                        // nothing.
                        listener?.onClickItem(v, movieInfo)
                    }
                })

            }

            is AdViewHolder -> {
                val itemHolder = holder.binding

                // While displayCount is 0 or less, the ad container keeps its layout height. For
                // example, a movie row measured at 480 px gives each ad row bound afterwards a 480
                // px container.
                if (AdStateManager.getInstance().displayCount > 0) {
                    ViewUtils.setHeight(itemHolder.layoutAdNative, AdStateManager.getInstance().displayCount)
                }

                //Show ads
                nativeAd?.let { nativeAd ->
                    val styles = NativeAdStyles.AdStylesBuilder().build()
                    itemHolder.templateView.setStyles(styles)
                    itemHolder.templateView.setNativeAd(nativeAd, null)
                }
            }

            else -> {

            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            contentViewType -> {
                val layoutView = CategoryVideoItemBinding.inflate(LayoutInflater.from(parent.context))
                // Only the first inflated item reports its size
                if (!listenerAttached) {
                    listenerAttached = true
                    ViewUtils.whenSizeKnown(layoutView.layoutRoot) { rootWidth, rootHeight ->
                        onViewportChanged(rootWidth, rootHeight)
                    }
                }
                MovieViewHolder(layoutView)
            }

            loadingViewType -> {
                val layoutView = ItemNativeAdVideoBinding.inflate(LayoutInflater.from(parent.context))
                AdViewHolder(layoutView)
            }

            else -> FallbackViewHolder(parent)
        }
    }

    /**
     * Only the height is kept; rootWidth is ignored. Ad rows bound before this runs keep their old
     * height until they are bound again.
     */
    private fun onViewportChanged(rootWidth: Int, rootHeight: Int) {
        val height: Int = rootHeight
        AdStateManager.getInstance().displayCount = height
    }

    /**
     * Only stores the ad and triggers no rebind, so rows already on screen show it after their
     * next bind.
     */
    fun setNativeAd(nativeAd: NativeAd?) {
        this.nativeAd = nativeAd
    }
}
