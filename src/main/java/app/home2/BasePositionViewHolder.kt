package app.home2

import android.view.View
import androidx.recyclerview.widget.RecyclerView

// Base view holder that keeps an item position (-1 until set)
abstract class BasePositionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * Stays -1 until setItemPosition is called; callers should treat -1 as not yet positioned.
     */
    private var itemPosition = -1

    fun getItemPosition(): Int {
        return itemPosition
    }

    fun setItemPosition(position: Int) {
        this.itemPosition = position
    }

    /** The name the home adapters use for setItemPosition. */
    fun setPosition(position: Int) = setItemPosition(position)

    /** The name the home adapters use for setItemPosition. */
    fun bindPosition(position: Int) = setItemPosition(position)

    /**
     * Subclasses react here when their item gains or loses selection.
     */
    abstract fun onSelectionChanged(selected: Boolean)

    abstract fun onRecycle()

    abstract fun onRefresh()
}
