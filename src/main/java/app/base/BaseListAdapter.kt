/*
 * Base adapter that keeps its own mutable item list and reports each change to RecyclerView with
 * targeted notify calls, or with a DiffUtil result when isAnimated is true. A null item gets
 * emptyViewType and any other item gets contentViewType. The update methods empty the list and
 * refill it from the new items, so passing null or an empty list leaves the adapter empty.
 */
package app.base

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.CollectionUtils

abstract class BaseListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    
    /**
     * setItems replaces this list object itself and sends no notify call, so the view is not told
     * about the change.
     */
    var items: MutableList<Any?> = ArrayList()
        private set
    
    open val contentViewType: Int = 0
    open val normalViewType: Int = 1
    open val emptyViewType: Int = -1
    open val loadingViewType: Int = -3
    open val isAnimated: Boolean = false
    
    /**
     * Used by the diff to match old and new entries; by default two equal items count as the same
     * entry.
     */
    open fun isSameItem(oldItem: Any?, newItem: Any?): Boolean {
        return oldItem == newItem
    }
    
    open val currentItems: List<Any?>
        get() = items
    
    open fun getItem(position: Int): Any? {
        return if (position in 0 until items.size) items[position] else null
    }
    
    override fun getItemCount(): Int = items.size
    
    override fun getItemId(position: Int): Long {
        // A null item gets the current time as its id, so its id may change between calls.
        return getItem(position)?.hashCode()?.toLong() ?: System.currentTimeMillis()
    }
    
    override fun getItemViewType(position: Int): Int {
        return if (getItem(position) == null) emptyViewType else contentViewType
    }
    
    /**
     * A position at or past the end appends: with 3 items, insertItem(7, x) adds x at index 3 and
     * notifies position 3. A negative position makes items.add throw.
     */
    fun insertItem(position: Int, item: Any?) {
        if (items.size > position) {
            items.add(position, item)
            notifyItemInserted(position)
        } else {
            items.add(item)
            notifyItemInserted(itemCount - 1)
        }
    }
    
    fun addItem(item: Any?) {
        items.add(item)
        notifyItemInserted(itemCount - 1)
    }
    
    /**
     * The range notice covers only the appended part: with 4 items and 2 new ones, it reports 2
     * items from position 4.
     */
    fun addItems(newItems: ArrayList<Any?>?) {
        if (CollectionUtils.isNotEmpty(newItems)) {
            val startPos = items.size
            newItems?.let { items.addAll(it) }
            notifyItemRangeInserted(startPos, itemCount - startPos)
        }
    }
    
    /**
     * No notify call is sent, so the view keeps showing the old rows until another update.
     */
    fun clearItems() {
        items.clear()
    }
    
    open val dataList: MutableList<Any?>
        get() = items
    
    /**
     * Rows after the removed one are marked changed so their bound positions refresh: removing
     * index 1 of 5 notifies removal at 1, then a change of 3 rows from 1. Removing the last row
     * skips the change notice.
     */
    fun removeItemAt(position: Int) {
        if (position in 0 until itemCount) {
            items.removeAt(position)
            notifyItemRemoved(position)
            if (position < itemCount) {
                notifyItemRangeChanged(position, itemCount - position)
            }
        }
    }
    
    fun setItems(newItems: ArrayList<Any?>) {
        items = newItems
    }
    
    /**
     * Null or empty input clears and refreshes in both modes; with animation on, a non-empty list
     * is diffed against the current items before they are replaced.
     */
    fun updateItemsDirect(newItems: List<Any?>?) {
        if (isAnimated) {
            if (CollectionUtils.isNotEmpty(newItems)) {
                dispatchDiff(items, newItems!!) {
                    items.clear()
                    items.addAll(newItems!!)
                    notifyDataSetChanged()
                }
            } else {
                items.clear()
                notifyDataSetChanged()
            }
        } else {
            items.clear()
            if (CollectionUtils.isNotEmpty(newItems)) {
                items.addAll(newItems!!)
            }
            notifyDataSetChanged()
        }
    }
    
    /**
     * Same as updateItemsDirect except that the animated path diffs against and stores a copy of
     * newItems, so later changes to the caller's list do not reach the compared list.
     */
    fun updateItemsCopied(newItems: List<Any?>?) {
        if (isAnimated) {
            if (CollectionUtils.isNotEmpty(newItems)) {
                val copiedItems = ArrayList(newItems!!)
                dispatchDiff(items, copiedItems) {
                    items.clear()
                    items.addAll(copiedItems)
                    notifyDataSetChanged()
                }
            } else {
                items.clear()
                notifyDataSetChanged()
            }
        } else {
            items.clear()
            if (CollectionUtils.isNotEmpty(newItems)) {
                items.addAll(newItems!!)
            }
            notifyDataSetChanged()
        }
    }
    
    // The diff is computed before the list is replaced, then dispatched afterwards.
    private fun dispatchDiff(oldList: List<Any?>, newList: List<Any?>, onResult: Runnable) {
        // oldList is the live items list, which onResult empties and refills only after the diff
        // has been calculated.
        val callback = object : DiffUtil.Callback() {
            override fun getOldListSize(): Int = oldList.size
            
            override fun getNewListSize(): Int = newList.size
            
            override fun areItemsTheSame(oldPosition: Int, newPosition: Int): Boolean {
                return isSameItem(oldList[oldPosition], newList[newPosition])
            }
            
            override fun areContentsTheSame(oldPosition: Int, newPosition: Int): Boolean {
                // Content matches only through equals; a null old item never matches, not even a
                // null new item.
                return oldList[oldPosition]?.equals(newList[newPosition]) ?: false
            }
        }
        val diffResult = DiffUtil.calculateDiff(callback)
        // The list swap and its full refresh run before the diff's updates are sent to this
        // adapter.
        onResult.run()
        diffResult.dispatchUpdatesTo(this)
    }
}
