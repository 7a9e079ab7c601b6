/*
 * Shows reward history entries as RecyclerView rows, reading each position's item from the
 * BaseListAdapter base through getItem. getItemViewType turns a null item into emptyViewType and a
 * non-null one into contentViewType. onCreateViewHolder uses that type to pick between the reward
 * row binding and a FallbackViewHolder. onBindViewHolder fills only reward rows, writing the coin
 * amount, date and description, and dims rewards that are not active.
 */
package app.history.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.TimeUtils
import com.sollano.shortbinge.data.model.RewardHistoryModel

import app.base.BaseListAdapter
import app.base.FallbackViewHolder

import app.binding.RewardHistoryItemBinding

import app.util.show

class RewardHistoryAdapter : BaseListAdapter() {

    private class RewardViewHolder(val binding: RewardHistoryItemBinding) :
        RecyclerView.ViewHolder(binding.root)

    /**
     * A null item at this position is what makes the row an empty placeholder rather than a reward
     * row.
     */
    override fun getItemViewType(position: Int): Int {
        return (getItem(position) as RewardHistoryModel?)?.let { contentViewType } ?: emptyViewType
    }

    /**
     * Any type other than contentViewType, including emptyViewType, gets a FallbackViewHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            contentViewType -> {
                RewardViewHolder(

                    RewardHistoryItemBinding.inflate(

                        LayoutInflater.from(parent.context), parent, false
                    )
                )
            }

            else -> FallbackViewHolder(parent)
        }

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position) as RewardHistoryModel?
        if (holder is RewardViewHolder && item != null) {
            holder.binding.apply {
                tvTitle.text = item.coinReward.toString()
                tvSubTitle.show()
                // expiredDate is read as epoch milliseconds and shown as day/month/year with
                // 24-hour time.
                tvDate.text = TimeUtils.millis2String(item.expiredDate, "dd/MM/yyyy HH:mm:ss")
                tvDesc.text = item.description
                // Both branches set every alpha because a recycled row keeps the alpha of the item
                // it showed before. An inactive reward is drawn at 65% opacity and an active one
                // at full opacity.
                if (item.isActive) {
                    mainLayout.alpha = 1F
                    ivCoins.alpha = 1F
                    tvTitle.alpha = 1F
                    tvSubTitle.alpha = 1F
                    tvDesc.alpha = 1F
                    tvDate.alpha = 1F
                } else {
                    mainLayout.alpha = .65F
                    ivCoins.alpha = .65F
                    tvTitle.alpha = .65F
                    tvSubTitle.alpha = .65F
                    tvDesc.alpha = .65F
                    tvDate.alpha = .65F
                }
            }
        }
    }
}
