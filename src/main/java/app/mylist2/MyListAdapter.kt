/*
 * Shows a user's watched films as RecyclerView rows, each with a cover, title, episode progress,
 * time since watching and a horizontal list of category tags. The adapter inflates each row, wires
 * row taps, long presses and save-icon taps to the optional listener, and each holder binds the
 * MyListModel that getItem returns. One selectMode flag, shared by every holder, switches rows
 * between a checkbox and a save icon. Setting the flag does not redraw rows, so they change only
 * on the next bind or a holder's refresh. Diffing treats two items as the same row when their film
 * ids match.
 */
package app.mylist2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseDiffAdapter
import app.base.BaseViewHolder
import app.binding.ItemWatchHistoryBinding
import app.decoration.DividerDecoration
import app.image4.ImageLoader
import app.tag.TagListAdapter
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
import kotlin.math.roundToInt

class MyListAdapter(val listener: MyListActionListener?) : BaseDiffAdapter() {
    /**
     * Read by bindItem and refresh in every holder; setSelectMode only stores it, so visible rows
     * keep their old look until rebound or refreshed.
     */
    private var selectMode: Boolean = false

    fun isSelectMode(): Boolean {
        return selectMode
    }

    fun setSelectMode(selectMode: Boolean) {
        this.selectMode = selectMode
    }

    /**
     * Both arguments are cast with as, so every item in the list must be a non-null MyListModel or
     * the cast throws.
     */
    override fun areItemsSame(oldItem: Any?, newItem: Any?): Boolean {
        return isSameMovie(oldItem as MyListModel, newItem as MyListModel)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindItem(holder as MyListViewHolder, position)
    }

    /**
     * Ids are compared with ==, so two items whose filmInfo or filmId is null count as the same
     * film, since null == null.
     */
    fun isSameMovie(oldItem: MyListModel, newItem: MyListModel): Boolean {
        val movie1 = oldItem.filmInfo?.filmId
        val movie2 = newItem.filmInfo?.filmId
        return movie1 == movie2
    }

    fun bindItem(holder: MyListViewHolder, position: Int) {
        holder.bindItem(position, getItem(position) as MyListModel?)
    }

    /**
     * Click handlers are attached only when a listener exists at creation time. Each handler reads
     * holder.adapterPosition when the tap happens, so it reports the row's current item after
     * moves.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyListViewHolder {
        val binding = ItemWatchHistoryBinding.inflate(LayoutInflater.from(parent.context), parent, false)

        val holder = MyListViewHolder(binding)
        val listener = this.listener
        listener?.let {
            binding.root.setOnClickListener { v ->
                listener.onClickItem(holder, getItem(holder.adapterPosition)!! as MyListModel)
            }
            binding.root.setOnLongClickListener { v ->
                listener.onLongClickItem(holder, getItem(holder.adapterPosition)!! as MyListModel)
                // Returning true marks the long press as handled, so releasing the finger does not
                // also fire the row's click handler.
                return@setOnLongClickListener true
            }
            binding.saveIcon.setOnClickListener { v ->
                listener.onSaveClick(holder, getItem(holder.adapterPosition)!! as MyListModel)
            }
        }

        return holder
    }

    inner class MyListViewHolder(private val binding: ItemWatchHistoryBinding) : BaseViewHolder(binding.root) {

        private fun getHorizontalAdapter() = rankAdapter.value

        /**
         * This lazy must be declared above the init block, because Kotlin runs initializers in
         * source order and init reads it through getHorizontalAdapter.
         */
        private val rankAdapter: Lazy<TagListAdapter> = lazy { createHorizontalAdapter(this) }

        init {
            binding.categoryList.run {
                // Tags scroll sideways with a 5 dp gap between them.
                layoutManager = CustomLinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                addItemDecoration(DividerDecoration(SizeUtils.dp2px(5f)))
                adapter = getHorizontalAdapter()
                // A tap on the category list counts as a click on the whole item
                addOnItemTouchListener(TapClickListener(itemView.context) { onItemTap(this@MyListAdapter, this@MyListViewHolder) })
            }
            // The cover width comes from the screen width: a 1080 px screen gives 1080 / 3.4 =
            // 317.6, which rounds to 318 px.
            binding.image.layoutParams.width = ScreenUtils.getScreenWidth().div(3.4f).roundToInt()
            // The icon stays hidden until bindItem shows it outside select mode.
            binding.saveIcon.hide()
        }

        private fun onItemTap(mainAdapter: MyListAdapter, holder: MyListViewHolder) {
            // Uses the same listener callback as a tap on the row root, and does nothing when the
            // adapter has no listener.
            mainAdapter.listener?.onClickItem(holder, getItem(holder.adapterPosition)!! as MyListModel)
        }

        override fun bindItem(position: Int, item: Any?) {
            // A non-MyListModel item returns early and leaves the row showing whatever was bound
            // before.
            if (item !is MyListModel) return
            binding.run {
                ImageLoader.loadImage(image, item.filmInfo?.filmImage
                        ?: "")
                title.text = item.filmInfo?.filmName
                // A missing chapterStart shows episode 0. totalChapter is passed as it is, even
                // when null.
                episodeText.text = App.getInstance()
                        .getString(R.string.item_my_list_desc, item.chapterStart?.index
                                ?: 0, item.filmInfo?.totalChapter)
                // timeWatched is divided by 1000 before formatting, so 90000 becomes 90. A missing
                // value becomes 0.
                watchedTimeText.text = itemView.context.getString(R.string.watch_history_ago, AppHelper.formatRelativeTime((item.chapterStart?.timeWatched
                        ?: 0L) / 1000,
                        itemView.context))
                // The row's category tags are copied into the tag adapter, whose item count then
                // decides below whether the tag list is shown.
                getHorizontalAdapter().updateItemsCopied(item.filmInfo?.listCate)

                // In select mode the checkbox shows the item's selection and the save icon is
                // hidden. Otherwise the save icon shows the saved state and the checkbox is
                // removed from layout.
                if (isSelectMode()) {
                    cbIcon.visibility = View.VISIBLE
                    setSelectState(item.isSelect)
                    saveIcon.hide()
                } else {
                    // isSaved() can be null, and setSavedState treats null the same as not saved.
                    setSavedState(item.filmInfo?.isSaved())
                    saveIcon.show()
                    cbIcon.visibility = View.GONE
                }
                // While a save request is processing, the save icon is drawn at half opacity.
                setProcessingState(item.isProcessing)
                if (getHorizontalAdapter().itemCount > 0)
                    categoryList.show()
                else categoryList.hide()
            }
        }

        fun setSelectState(selected: Boolean) {
            if (selected) {
                binding.cbIcon.setImageResource(R.drawable.ic_drama_cb_selected)
            } else binding.cbIcon.setImageResource(R.drawable.ic_drama_cb_normal)
        }

        fun setSavedState(saved: Boolean?) {
            if (saved == true) {
                binding.saveIcon.setImageResource(R.drawable.ic_saved_my_list)
            } else {
                binding.saveIcon.setImageResource(R.drawable.ic_non_my_list)
            }
        }

        fun setProcessingState(processing: Boolean) {
            binding.saveIcon.alpha = if (processing) 0.5f else 1f
        }

        /**
         * Re-applies only the select-mode and save or checkbox state for the current item. The
         * image, texts, tags and processing opacity stay as they were last bound.
         */
        fun refresh() {
            val item = getItem(adapterPosition) as MyListModel?

            item?.run {
                val binding = this@MyListViewHolder.binding
                if (isSelectMode()) {
                    binding.cbIcon.visibility = View.VISIBLE
                    setSelectState(item.isSelect)
                    binding.saveIcon.hide()
                } else {
                    setSavedState(item.filmInfo?.isSaved())
                    binding.saveIcon.show()
                    binding.cbIcon.visibility = View.GONE
                }
            }
        }

        private fun createHorizontalAdapter(holder: MyListViewHolder): TagListAdapter {
            // Every row's tag adapter gets the bg_tag_cate color, resolved from the row's context.
            return TagListAdapter(ContextCompat.getColor(holder.itemView.context, R.color.bg_tag_cate))
        }
    }

    /**
     * Adds save-icon taps to the row click and long-press callbacks that MyListAdapterListener
     * supplies.
     */
    interface MyListActionListener : MyListAdapterListener {
        fun onSaveClick(holder: MyListViewHolder, model: MyListModel)

    }
}
