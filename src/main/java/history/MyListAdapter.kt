/*
 * Shows watch-history entries in a RecyclerView, each row with a poster, title, episode progress,
 * relative watch time and a horizontal strip of category tags. onCreateViewHolder wires row click,
 * long click and save-icon click to the optional Listener, and each handler looks up the model
 * from the holder's current adapter position at the moment of the tap. bindHolder fills a row
 * through ViewHolder.bindItem. The adapter-wide selectionMode flag decides whether a row shows a
 * checkbox or a save icon, and refreshSelection updates just those icons without a full rebind.
 * Two items count as the same entry when their film ids match.
 */
package history

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter5.TagAdapter
import app.base.BaseDiffAdapter
import app.base.BaseViewHolder
import app.binding.ItemWatchHistoryBinding
import app.image4.ImageLoader
import app.util.AppHelper
import app.util.hide
import app.util.show
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.halotel.superapp.R
import com.sollano.shortbinge.App
import com.sollano.shortbinge.data.model.MyListModel
import com.sollano.shortbinge.interfaces.listener.MyListAdapterListener
import com.sollano.shortbinge.widgets.TapClickListener
import com.jalrolix.mocha.module.valtelix.widget.CustomLinearLayoutManager
import app.decoration.DividerDecoration
import kotlin.math.roundToInt

class MyListAdapter(val listener: Listener?) : BaseDiffAdapter() {
    override fun areItemsSame(oldItem: Any, newItem: Any): Boolean {
        return isSameItem(oldItem as MyListModel, newItem as MyListModel)
    }

    fun isSameItem(oldItem: MyListModel, newItem: MyListModel): Boolean {
        // Items with no filmInfo or no filmId compare as the same, because null == null is true
        // here.
        return oldItem.filmInfo?.filmId == newItem.filmInfo?.filmId
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindHolder(holder as ViewHolder, position)
    }

    fun bindHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position) as MyListModel
        holder.bindItem(position, item)
    }

    inner class ViewHolder(private val binding: ItemWatchHistoryBinding): BaseViewHolder(binding.root){
        /**
         * Built once per holder, the first time the init block below reads it.
         */
        private val tagAdapter by lazy { createTagAdapter() }

        init {
            binding.categoryList.apply {
                layoutManager = CustomLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                val padding = SizeUtils.dp2px(5f)
                addItemDecoration(DividerDecoration(padding))
                adapter = tagAdapter
                // A tap on the category list counts as a click on the whole item
                addOnItemTouchListener(TapClickListener(itemView.context) { listener(this@ViewHolder) })
            }

            // The poster width is fixed from the screen width, so 1080 px gives 1080 / 3.4 =
            // 317.6, rounded to 318 px.
            binding.image.layoutParams.width = (ScreenUtils.getScreenWidth() / 3.4f).roundToInt()
            // Stays hidden until bindItem or refreshSelection picks a mode.
            binding.saveIcon.hide()
        }

        private fun listener(holder: ViewHolder) {
            listener?.let {
                val model = getItem(holder.adapterPosition) as MyListModel
                it.onClickItem(holder, model)
            }
        }

        private fun createTagAdapter(): TagAdapter {
            val color = ContextCompat.getColor(binding.root.context, R.color.bg_tag_cate)
            return TagAdapter(color)
        }

        override fun bindItem(position: Int, item: Any?) {
            if (item is MyListModel) {
                ImageLoader.loadFilmPoster(binding.image, item.filmInfo?.filmImage.orEmpty())
                binding.title.text = item.filmInfo?.filmName
                // The current chapter index falls back to 0 when chapterStart is missing, while
                // the total chapter count is passed on even if it is null.
                binding.episodeText.text = App.instance.getString(
                    R.string.item_my_list_desc,
                    item.chapterStart?.index ?: 0,
                    item.filmInfo?.totalChapter
                )
                // timeWatched is divided by 1000 before formatting, so 90000 becomes 90; a missing
                // value becomes 0.
                binding.watchedTimeText.text = itemView.context.getString(
                    R.string.watch_history_ago, AppHelper.formatRelativeTime(
                        ((item.chapterStart?.timeWatched) ?: 0L) / 1000L,
                        itemView.context
                    )
                )
                // The strip gets this film's categories on every bind, so a recycled row does not
                // keep the previous film's tags.
                tagAdapter.updateItemsCopied(item.filmInfo?.listCate)

                // In selection mode the checkbox shows the item's isSelect state and the save icon
                // is hidden; otherwise the save icon shows the saved state and the checkbox is
                // removed from layout.
                if (selectionMode) {
                    binding.cbIcon.visibility = View.VISIBLE
                    setSelectedState(item.isSelect)
                    binding.saveIcon.hide()
                }else{
                    setSavedState(item.filmInfo?.isSaved())
                    binding.saveIcon.show()
                    binding.cbIcon.visibility = View.GONE
                }
                // A save or unsave in progress dims the save icon to half opacity.
                setProcessingState(item.isProcessing)

                // This reads the tag count after the update above, so a film without categories
                // gets no empty strip.
                if(tagAdapter.itemCount > 0) {
                    binding.categoryList.show()
                }else{
                    binding.categoryList.hide()
                }
            }
        }

        /**
         * Repeats the mode branch of bindItem for an already bound row, so a change to one of the
         * two branches has to be made in the other as well.
         */
        fun refreshSelection() {
            // The method returns without touching the views when no model is found at this
            // position.
            val item = getItem(adapterPosition) as MyListModel?
            item ?: return
            if (selectionMode) {
                binding.cbIcon.visibility = View.VISIBLE
                setSelectedState(item.isSelect)
                binding.saveIcon.hide()
            } else {
                setSavedState(item.filmInfo?.isSaved())
                binding.saveIcon.show()
                binding.cbIcon.visibility = View.GONE
            }
        }

        fun setSelectedState(selected: Boolean) {
            val icon = if (selected) R.drawable.ic_drama_cb_selected else R.drawable.ic_drama_cb_normal
            binding.cbIcon.setImageResource(icon)
        }

        fun setSavedState(isSaved: Boolean?) {
            // A null saved state shows the not-saved icon.
            val icon = if (isSaved == true) R.drawable.ic_saved_my_list else R.drawable.ic_non_my_list
            binding.saveIcon.setImageResource(icon)
        }

        fun setProcessingState(isProcessing: Boolean) {
            binding.saveIcon.alpha = if (isProcessing) 0.5f else 1f
        }
    }

    /**
     * onCheckItem is what a tap on the save icon triggers; row clicks and long clicks go to
     * onClickItem and onLongClickItem from MyListAdapterListener.
     */
    interface Listener: MyListAdapterListener {
        fun onCheckItem(holder: ViewHolder, item: MyListModel)
    }

    /**
     * Rows read this flag only while binding or in refreshSelection, so changing it does not
     * redraw rows by itself.
     */
    var selectionMode = false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemWatchHistoryBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        val holder = ViewHolder(binding)
        // With a null listener no click handlers are attached at all.
        listener?.let { listener ->
            binding.root.setOnClickListener {
                val model = getItem(holder.adapterPosition) as MyListModel
                listener.onClickItem(holder, model)
            }
            binding.root.setOnLongClickListener {
                val model = getItem(holder.adapterPosition) as MyListModel
                listener.onLongClickItem(holder, model)
                // Returning true marks the long press as consumed, so Android does not also
                // deliver a normal click.
                true
            }
            binding.saveIcon.setOnClickListener {
                val item = getItem(holder.adapterPosition) as MyListModel
                listener.onCheckItem(holder, item)
            }
        }
        return holder
    }
}
