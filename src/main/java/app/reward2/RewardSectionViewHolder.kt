/*
 * Binds one reward section: it sets the title and pushes the section's tasks into the nested
 * list's TaskAdapter. The title falls back to a string resource when it is null or empty. One-time
 * tasks take precedence over daily tasks, and when both are empty or the model is null the adapter
 * receives null.
 */
package app.reward2

import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.CollectionUtils
import com.halotel.superapp.R
import com.sollano.shortbinge.data.model.RewardModel
import com.sollano.shortbinge.interfaces.listener.RewardListener
import app.binding.EarnRewardHolderBinding
import app.reward.adapter.TaskAdapter

class RewardSectionViewHolder(private val binding: EarnRewardHolderBinding, listener: RewardListener?) : RecyclerView.ViewHolder(binding.getRoot()) {
    private val listener: RewardListener?

    init {
        this.listener = listener
    }

    fun bind(rewardModel: RewardModel?) {
        // A null model also lands here, because the safe call yields null and isNullOrEmpty is
        // then true.
        if (rewardModel?.title.isNullOrEmpty()) binding.tvTitle.setText(R.string.earn_reward)
        else binding.tvTitle.text = rewardModel?.title

        val adapter = binding.recyclerView.adapter
        // Items are pushed only when the list already has its TaskAdapter attached; otherwise this
        // bind leaves the list unchanged.
        if (adapter is TaskAdapter) {
            val localAdapter = adapter
            // When both lists are non-empty, only the one-time list is shown and the daily list is
            // ignored.
            if (rewardModel != null && CollectionUtils.isNotEmpty(rewardModel.listOneTime)) {
                localAdapter.updateItemsDirect(rewardModel.listOneTime)
            } else if (rewardModel != null && CollectionUtils.isNotEmpty(rewardModel.listDaily)) {
                localAdapter.updateItemsDirect(rewardModel.listDaily)
            } else localAdapter.updateItemsDirect(null)
        }
    }
}
