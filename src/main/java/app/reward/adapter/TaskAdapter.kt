/*
 * Adapts TaskModel items into claim rows for the vertical list inside a reward section. Null items
 * go to a fallback holder, and all others go to a ClaimViewHolder that shares the given listener.
 */
package app.reward.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseListAdapter
import app.base.FallbackViewHolder
import app.binding.ItemRewardBinding
import app.reward2.ClaimViewHolder
import com.sollano.shortbinge.data.model.TaskModel
import com.sollano.shortbinge.interfaces.listener.RewardListener

class TaskAdapter(private val rewardListener: RewardListener?) : BaseListAdapter() {

    private var enabled = true

    @Suppress("UNCHECKED_CAST")
    override fun getItemViewType(position: Int): Int {
        getItem(position).run {
            // A null item maps to emptyViewType, which is rendered by FallbackViewHolder.
            if (this as TaskModel? == null) {
                return emptyViewType
            }
        }
        return contentViewType
    }

    /**
     * Returns the enabled flag, which this class never reassigns, so it stays true.
     */
    override val isAnimated: Boolean get() = enabled

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A possibly null item is passed to bind unchanged; fallback holders are skipped.
        val item = getItem(position) as TaskModel?
        if (holder is ClaimViewHolder) {
            holder.bind(item)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (viewType) {
            contentViewType -> {
                val binding = ItemRewardBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                return ClaimViewHolder(binding, rewardListener)
            }
            else -> {
                return FallbackViewHolder(parent)
            }
        }
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        if (holder is ClaimViewHolder) {
            // Each ClaimViewHolder has clearCountdown called when it is recycled, before it can be
            // bound to another item.
            holder.clearCountdown()
        }
    }

}
