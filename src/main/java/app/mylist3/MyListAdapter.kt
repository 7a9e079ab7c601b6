/*
 * Fills a RecyclerView with MyListModel items in two row kinds: film rows and an add entry.
 * Diffing matches rows by film id, getItemViewType picks the row kind from isAddMyList, and
 * onCreateViewHolder inflates the matching binding. Film rows forward clicks to the listener, and
 * the selectionMode flag decides whether a checkbox and a dimmed cover appear. refreshSelection
 * and applySelection update one visible row without a full rebind, and the add entry opens the
 * home deep link unless selection mode is on.
 */
package app.mylist3

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseDiffAdapter
import app.base.BaseViewHolder
import app.base.FallbackViewHolder
import app.binding.AddMyListItemBinding
import app.binding.ItemHomeVideoBinding
import app.image4.DeepLinkRouter
import app.image4.ImageLoader
import app.util.ViewUtils
import com.blankj.utilcode.util.ActivityUtils
import com.halotel.superapp.R
import com.sollano.shortbinge.data.model.MyListModel
import com.sollano.shortbinge.interfaces.listener.MyListAdapterListener
import com.sollano.shortbinge.interfaces.listener.OnSingleClickListener

class MyListAdapter(private val listener: MyListAdapterListener?) : BaseDiffAdapter() {

    /**
     * Read at bind time and inside click handlers; changing it triggers no redraw here, so rows
     * change only when rebound or refreshed.
     */
    var selectionMode: Boolean = false

    override fun isContentSame(oldItem: Any, newItem: Any): Boolean {
        return isSameItem(oldItem as MyListModel, newItem as MyListModel)
    }

    override fun areItemsSame(oldItem: Any, newItem: Any): Boolean {
        return haveSameFilmId(oldItem as MyListModel, newItem as MyListModel)
    }

    /**
     * Null items and items with isAddMyList map to the add row, and everything else is a film row.
     * Example: an item with isAddMyList true gets emptyViewType and is built as an
     * AddItemViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        val item = getItem(position) as MyListModel?
        return if (item != null) {
            if (item.isAddMyList) emptyViewType else defaultViewType
        } else {
            emptyViewType
        }
    }

    fun isSameItem(oldItem: MyListModel, newItem: MyListModel): Boolean {
        return true
    }

    /**
     * Two items whose filmInfo or filmId is null compare equal here, because both ids are null.
     */
    fun haveSameFilmId(oldItem: MyListModel, newItem: MyListModel): Boolean {
        val idA = oldItem.filmInfo?.filmId
        val idB = newItem.filmInfo?.filmId
        return idA == idB
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Every holder passed here has to be a BaseViewHolder, or the cast throws
        // ClassCastException.
        bindViewHolder(holder as BaseViewHolder, position)
    }

    fun bindViewHolder(holder: BaseViewHolder, position: Int) {
        val item = getItem(position) as MyListModel?
        if (holder is MovieItemViewHolder && item != null) {
            // Only film rows that have an item are bound here; add rows keep the click handler set
            // in onCreateViewHolder.
            val bd = holder.binding
            val poster = item.filmInfo?.filmImage ?: ""
            ImageLoader.loadFilmPoster(bd.ivCover, poster)
            // 配置视频标签（利用 labelType）
            ViewUtils.setVideoLabel(bd.tvLabel, item.filmInfo?.labelType ?: 0, item.filmInfo?.labelTitle)
            // A missing totalView becomes 0L and a missing label type becomes 0 before reaching
            // ViewUtils.
            ViewUtils.setCountdown(bd.tvTotalView, item.filmInfo?.totalView ?: 0L, bd.bgTotalView)
            bd.txtName.text = item.filmInfo?.filmName ?: ""

            // Set again on each bind so a recycled row reports the item now at this position.
            bd.layoutRoot.setOnClickListener { v -> dispatchItemClick(holder, item, v) }
            // Every branch sets both alpha and checkbox state, because recycled rows keep the look
            // of their previous item.
            if (selectionMode) {
                bd.cb.visibility = View.VISIBLE
                if (item.isSelect) {
                    bd.cb.setImageResource(R.drawable.ic_drama_cb_selected)
                    bd.ivCover.alpha = 0.4f
                } else {
                    bd.ivCover.alpha = 1f
                    bd.cb.setImageResource(R.drawable.ic_drama_cb_normal)
                }
            } else {
                bd.ivCover.alpha = 1f
                bd.cb.visibility = View.GONE
            }
        }
    }

    private fun dispatchItemClick(holder: BaseViewHolder, folderModel: MyListModel, v: View) {
        listener?.onClickItem(holder, folderModel)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == defaultViewType) {
            // Inflated without the parent, so the XML layout parameters of the row's root are not
            // resolved against the RecyclerView.
            val binding = ItemHomeVideoBinding.inflate(LayoutInflater.from(parent.context))
            MovieItemViewHolder(binding)
        } else if (viewType == emptyViewType) {
            val bd = AddMyListItemBinding.inflate(LayoutInflater.from(parent.context))
            val vh = AddItemViewHolder(bd)
            // The handler checks selectionMode at click time, so taps on the add entry do nothing
            // while selecting.
            vh.itemView.setOnClickListener(object : OnSingleClickListener() {
                override fun onSingleClick(v: View) {
                    if (!selectionMode) {
                        DeepLinkRouter.getInstance().open(
                            ActivityUtils.getTopActivity(),
                            DeepLinkRouter.getInstance().homeDeepLink()
                        )
                    }
                }
            })
            vh
        } else {
            // Any other view type gets a fallback row.
            FallbackViewHolder(parent)
        }
    }

    /**
     * Holds the add entry row; its click behavior is attached in onCreateViewHolder, not here.
     */
    inner class AddItemViewHolder(private val bd: AddMyListItemBinding) : BaseViewHolder(bd.root)

    inner class MovieItemViewHolder(val binding: ItemHomeVideoBinding) : BaseViewHolder(binding.root) {
        /**
         * Redraws the checkbox and cover alpha from the item now at adapterPosition, using the
         * same rules as bindViewHolder.
         */
        fun refreshSelection() {
            val item = getItem(adapterPosition) as MyListModel?
            if (item != null) {
                if (selectionMode) {
                    binding.cb.visibility = View.VISIBLE
                    if (item.isSelect) {
                        binding.cb.setImageResource(R.drawable.ic_drama_cb_selected)
                        binding.ivCover.alpha = 0.4f
                    } else {
                        binding.ivCover.alpha = 1f
                        binding.cb.setImageResource(R.drawable.ic_drama_cb_normal)
                    }
                } else {
                    binding.ivCover.alpha = 1f
                    binding.cb.visibility = View.GONE
                }
            }
        }

        /**
         * Sets the selected look straight from the argument without reading the item or
         * selectionMode, so checkbox visibility is left as it was.
         */
        fun applySelection(selected: Boolean) {
            if (selected) {
                binding.cb.setImageResource(R.drawable.ic_drama_cb_selected)
                binding.ivCover.alpha = 0.4f
            } else {
                binding.ivCover.alpha = 1f
                binding.cb.setImageResource(R.drawable.ic_drama_cb_normal)
            }
        }
    }
}
