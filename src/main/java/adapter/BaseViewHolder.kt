package adapter

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/**
 * Holder of one banner page built from a view binding. It remembers the item position it was
 * last bound to (updatePosition), which position() reports; NO_POSITION until then.
 */
open class BaseViewHolder(binding: ViewBinding) : com.zhpan.bannerview.BaseViewHolder<Any?>(binding.root) {

    private var boundPosition = RecyclerView.NO_POSITION

    fun updatePosition(position: Int) {
        boundPosition = position
    }

    fun position(): Int = boundPosition
}
