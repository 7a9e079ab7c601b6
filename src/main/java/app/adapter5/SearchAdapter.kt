/*
 * Drives the search screen list, where each SearchModel2 item's type picks one of five row
 * holders: recent searches, explore tags, section titles, a native ad slot and movie results.
 * getItemViewType reads the type, onCreateViewHolder builds the matching holder, and
 * onBindViewHolder dispatches on the holder's class. The native ad is held in a field rather than
 * in the list, so the ad row shows whatever ad is set when it is bound.
 */
package app.adapter5

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseListAdapter
import app.binding.ItemNativeAdSearchVideoBinding
import app.binding.MovieSearchItemBinding
import app.binding.RecentSearchItemBinding
import com.google.android.gms.ads.nativead.NativeAd
import com.sollano.shortbinge.interfaces.listener.SearchAdapterListener
import com.sollano.shortbinge.ui.search.SearchModel2
import app.template.NativeAdStyles

class SearchAdapter(
    private val listener: SearchAdapterListener,
) : BaseListAdapter() {

    companion object {}

    var nativeAd: NativeAd? = null
    private var enabled = true

    override fun getItemViewType(position: Int): Int {
        // A null item maps to emptyViewType, and an item that is not a SearchModel2 makes the cast
        // throw.
        return (getItem(position) as SearchModel2?)?.type ?: emptyViewType
    }

    /**
     * Reports the private enabled flag, which starts true and is not changed in this class.
     */
    override val isAnimated: Boolean get() {
        return enabled
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is RecentSearchViewHolder -> holder.bind(position, getItem(position))
            is ExploreViewHolder -> holder.bind(position, getItem(position))
            is TitleViewHolder -> holder.bind(position, getItem(position))
            is MovieViewHolder -> holder.bind(position, getItem(position))
            is NativeAdViewHolder -> {
                // With no ad set, the ad row is left unbound.
                nativeAd?.let { nativeAdValue ->
                    val styles = NativeAdStyles.AdStylesBuilder().build()
                    holder.binding.templateView.setStyles(styles)
                    holder.binding.templateView.setNativeAd(nativeAdValue, null)
                }
            }
        }
    }

    // 0 -> recent searches, 1 -> explore, 2 -> title, 5 -> native ad, else -> movie
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> {
                val binding = RecentSearchItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent, false
                )
                RecentSearchViewHolder(binding, listener)
            }

            1 -> {
                val binding = RecentSearchItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent, false
                )
                ExploreViewHolder(binding, listener)
            }

            2 -> {
                // Title rows need no inflated layout, since TitleViewHolder styles this bare text
                // view itself.
                val binding = AppCompatTextView(parent.context)
                TitleViewHolder(binding)
            }
            5 -> {
                val binding = ItemNativeAdSearchVideoBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent, false
                )
                return NativeAdViewHolder(binding)
            }
            else -> {
                // Every unlisted view type gets a movie holder, including emptyViewType unless it
                // equals one of the numbers above.
                MovieViewHolder(
                    MovieSearchItemBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent, false
                    ), listener
                ).also { holder ->
                    holder.itemView.setOnClickListener {
                        // The position is read when the click happens, so the reported item
                        // matches the row's current place after list changes.
                        listener.clickItemSearch(getItem(holder.adapterPosition))
                    }
                }
            }
        }
    }

    /**
     * binding is public so onBindViewHolder can reach the template view.
     */
    open class NativeAdViewHolder(val binding : ItemNativeAdSearchVideoBinding) : RecyclerView.ViewHolder(binding.root) {}
}
