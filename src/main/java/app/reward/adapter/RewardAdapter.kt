/*
 * Renders a row of check-in cells from TaskModel items, sized so seven fit across the screen.
 * getItemViewType sends null items to a fallback holder, and onCreateViewHolder fixes each cell's
 * width from calculateItemWidth. onBindViewHolder fills in the coins, name and icon, then wires a
 * click that marks the item and forwards it to rewardListener.
 */
package app.reward.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseListAdapter
import app.base.FallbackViewHolder
import app.binding.ItemCheckinBinding
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.halotel.superapp.R
import com.sollano.shortbinge.data.model.TaskModel
import com.sollano.shortbinge.interfaces.listener.OnSingleClickListener
import com.sollano.shortbinge.interfaces.listener.RewardListener

class RewardAdapter(val rewardListener: RewardListener?) : BaseListAdapter() {

    private var enabled = true

    @Suppress("UNCHECKED_CAST")
    override fun getItemViewType(position: Int): Int {
        getItem(position).run {
            // A null item maps to emptyViewType, which onCreateViewHolder turns into a
            // FallbackViewHolder.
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

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Null items get neither binding nor a click listener, matching the fallback holder chosen
        // for them.
        val item = getItem(position) as TaskModel? ?: return
        if (holder is CheckInViewHolder) {
            holder.binding.apply {
                txtCoins.text = "+${item.coin}"
                txtDay.text = item.taskName
                // Only claimedState 2 selects ic_checked_in; every other value, including
                // unexpected ones, shows ic_calendar.
                when(item.claimedState) {
                    2 -> ivCheckIn.setImageResource(R.drawable.ic_checked_in)
                    else -> ivCheckIn.setImageResource(R.drawable.ic_calendar)
                }
            }
        }
        holder.itemView.run {
            // The listener is set on any holder type with a non-null item. It captures position
            // and item as they were at bind time.
            setOnClickListener(object : OnSingleClickListener() {
                override fun onSingleClick(view: View) {
                    // The item is flagged before the callback, so the listener receives it already
                    // marked.
                    item.isCheckIn = true
                    rewardListener?.onCheckInClick(position, item)
                }
            })
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (viewType) {
            contentViewType -> {
                val binding = ItemCheckinBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                binding.container.apply {
                    // Width is set once when the holder is created; recycled cells keep it.
                    layoutParams.width = calculateItemWidth()
                }
                return CheckInViewHolder(binding)
            }
            else -> {
                return FallbackViewHolder(parent)
            }
        }
    }

    private class CheckInViewHolder(val binding: ItemCheckinBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * Equation:
     * itemSize = (screenWidth - spacingTotal - paddingTotal)/7
     *
     * spacingTotal = spacingSize * spacingCount
     * spacingCount = 6
     * spacingSize = 6.dp
     *
     * paddingTotal = parentPaddingSize * parentPaddingCount
     * parentPaddingCount = 2
     * parentPaddingSize = 28.dp
     *
     */
    private fun calculateItemWidth(): Int {
        val spacingSize = SizeUtils.dp2px(6f)
        val spacingCount = 6
        val spacingTotal = spacingSize * spacingCount

        val paddingSize = SizeUtils.dp2px(28f)
        val paddingCount = 2
        val paddingTotal = paddingSize * paddingCount

        val screenWidth = ScreenUtils.getScreenWidth()

        /**
         * Example at density 3 on a 1080 px screen: spacing is 18 px times 6, or 108, and padding
         * is 84 px times 2, or 168. Then (1080 - 108 - 168) / 7 = 114 px, with integer division
         * dropping the 6 px remainder.
         */
        return (screenWidth - spacingTotal - paddingTotal) / 7
    }

}
