/*
 * Backs a RecyclerView adapter with an AsyncListDiffer over untyped items, so subclasses only
 * decide which items match and whether their content matches. Items go in through submitItems or
 * appendItems, the differ works out the changes and updates this adapter, and getItem,
 * getItemCount and getCurrentItems all read the differ's committed list.
 */
package app.base

import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

abstract class BaseDiffAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    
    open val defaultViewType: Int = 0
    open val emptyViewType: Int = -1
    
    abstract fun areItemsSame(oldItem: Any, newItem: Any): Boolean
    
    /**
     * Returning false by default makes every matched item count as changed, so each matched row is
     * rebound on every submit unless a subclass overrides this.
     */
    open fun isContentSame(oldItem: Any, newItem: Any): Boolean {
        return false
    }
    
    private val diffCallback = object : DiffUtil.ItemCallback<Any>() {
        override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
            return areItemsSame(oldItem, newItem)
        }
        
        override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
            return isContentSame(oldItem, newItem)
        }
    }
    
    /**
     * The differ is built on first access rather than during construction, and it takes this
     * adapter as the target of its updates.
     */
    private val differLazy = lazy { createDiffer() }
    
    private val differ: AsyncListDiffer<Any>
        get() = differLazy.value
    
    private fun createDiffer(): AsyncListDiffer<Any> {
        return AsyncListDiffer(this, diffCallback)
    }
    
    /**
     * Out-of-range positions give null rather than throwing.
     */
    fun getItem(position: Int): Any? {
        return if (position in 0 until differ.currentList.size) differ.currentList[position] else null
    }
    
    override fun getItemCount(): Int = differ.currentList.size
    
    fun getCurrentItems(): List<Any> {
        return differ.currentList
    }
    
    /**
     * lastSubmittedSize records the requested size at once, while currentList only changes when
     * the diff commits; a null list counts as 0.
     */
    fun submitItems(items: List<Any>?, commitCallback: Runnable? = null) {
        differ.submitList(items, commitCallback)
        lastSubmittedSize = items?.size ?: 0
    }
    
    var lastSubmittedSize: Int = 0
        private set
    
    /**
     * Builds on the committed list, so items submitted but not yet committed are left out; null
     * input does nothing.
     */
    fun appendItems(newItems: List<Any>?) {
        if (newItems != null) {
            val combined = mutableListOf<Any>()
            combined.addAll(getCurrentItems())
            combined.addAll(newItems)
            submitItems(combined)
            lastSubmittedSize = combined.size
        }
    }
}
