/*
 * View holder base whose bindItem hook does nothing until a subclass overrides it.
 */
package app.base

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    
    open fun bindItem(position: Int, item: Any?) {
    }
}
