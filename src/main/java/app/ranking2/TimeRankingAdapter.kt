/*
 * Shows a row of time-range labels with one selected item. Entries are strings, and null entries
 * fall back to an empty view type. The selected label gets the selected background and white bold
 * text; the others use the unselected look. A tap moves the selection, redraws the old and new
 * rows, then reports the tap to the optional listener.
 */
package app.ranking2

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseListAdapter
import app.base.FallbackViewHolder
import app.binding.TimeRankingItemBinding
import com.halotel.superapp.R
import com.sollano.shortbinge.interfaces.listener.TimeRankingAdapterListener

class TimeRankingAdapter(val listener: TimeRankingAdapterListener?) : BaseListAdapter() {

    override fun getItemViewType(position: Int): Int {
        // A null entry maps to emptyViewType, which onCreateViewHolder answers with a
        // FallbackViewHolder.
        val item: String? = getItem(position) as String?
        return (if (item != null) contentViewType else emptyViewType)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == contentViewType) {
            val binding = TimeRankingItemBinding.inflate(LayoutInflater.from(parent.context))
            return TimeItemViewHolder(binding)
        }
        return FallbackViewHolder(parent)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position) as String?
        if (holder is TimeItemViewHolder && item != null) {
            val binding = holder.binding
            binding.tv.text = item

            if (position == selectedPosition) {
                binding.container.setBackgroundResource(R.drawable.bg_item_selected)
                binding.tv.setTextColor(
                    ContextCompat.getColor(
                        holder.itemView.context,
                        R.color.white
                    )
                )
                binding.tv.setTypeface(null, Typeface.BOLD)
            } else {
                binding.container.setBackgroundResource(R.drawable.bg_item_unselected)
                binding.tv.setTextColor(
                    ContextCompat.getColor(
                        holder.itemView.context,
                        R.color.textColorSecond
                    )
                )
                binding.tv.setTypeface(null, Typeface.NORMAL)
            }
        }
    }

    /**
     * Starts at 0, so the first label appears selected before any tap. It is shared by all holders
     * of this adapter.
     */
    private var selectedPosition: Int = 0

    inner class TimeItemViewHolder(val binding: TimeRankingItemBinding) :
        RecyclerView.ViewHolder(binding.getRoot()) {
        init {
            // Set once per holder in init, so the handler reads the holder's position at click
            // time rather than at bind time.
            binding.container.setOnClickListener { v: View ->
                onItemClick(
                    this@TimeRankingAdapter,
                    this,
                    v
                )
            }
        }

        private fun onItemClick(
            adapter: TimeRankingAdapter,
            holder: TimeItemViewHolder,
            view: View
        ) {
            val oldSelected = adapter.selectedPosition
            adapter.selectedPosition = holder.bindingAdapterPosition
            // Both rows must be notified: the old one to drop the selected style and the new one
            // to gain it. For example, moving from 0 to 2 redraws rows 0 and 2, and tapping the
            // selected row redraws it twice.
            adapter.notifyItemChanged(oldSelected)
            adapter.notifyItemChanged(adapter.selectedPosition)

            val listener = adapter.listener
            if(listener!=null){
                // The listener receives only the tapped position, after the selection has changed
                // and the redraws have been requested.
                listener.onClickItem(holder.position)
            }
        }
    }
}
