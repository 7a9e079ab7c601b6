/*
 * Builds the outer reward list from RewardModel items. A model with listCheckIn becomes a check-in
 * row holding a nested RewardAdapter, and a model with one-time or daily tasks becomes a section
 * holding a nested TaskAdapter. Null or empty models go to a fallback holder. onCreateViewHolder
 * sets up each nested list and its adapter once per holder, and onBindViewHolder hands the model
 * to the holder. One rewardListener is shared by the nested adapters and the holders. Attach,
 * detach and recycle events reach only the check-in holders.
 */
package app.reward.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseListAdapter
import app.base.FallbackViewHolder
import app.binding.CheckInHolderBinding
import app.binding.EarnRewardHolderBinding
import app.decoration.DividerDecoration
import app.reward2.RewardSectionViewHolder
import app.reward2.RewardViewHolder
import com.blankj.utilcode.util.CollectionUtils
import com.halotel.superapp.R
import com.sollano.shortbinge.data.model.RewardModel
import com.sollano.shortbinge.interfaces.listener.RewardListener
import com.jalrolix.mocha.module.valtelix.widget.CustomLinearLayoutManager

class RewardAdapter2(private val rewardListener: RewardListener?) : BaseListAdapter() {

    private var enabled = true

    override fun getItemViewType(position: Int): Int {
        val item = getItem(position) as RewardModel?
        when {
            item != null -> {
                when {
                    // A non-null listCheckIn wins over any one-time or daily lists, even when it
                    // is empty.
                    item.listCheckIn != null -> {
                        return REWARD_VIEW
                    }
                    // A section needs a non-empty one-time or daily list. If both are empty, the
                    // row falls back to emptyViewType.
                    CollectionUtils.isNotEmpty(item.listOneTime) -> {
                        return SUBSECTION_VIEW
                    }
                    CollectionUtils.isNotEmpty(item.listDaily) -> {
                        return SUBSECTION_VIEW
                    }
                    else -> {
                        return emptyViewType
                    }
                }
            }
            else -> {
                return emptyViewType
            }
        }
    }

    override val isAnimated: Boolean get() = enabled

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The item may be null and is passed to the holder unchanged; fallback holders receive
        // nothing.
        val item = getItem(position) as RewardModel?
        if (holder is RewardViewHolder) {
            holder.bind(item)
        } else if (holder is RewardSectionViewHolder) {
            holder.bind(item)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (viewType) {
            REWARD_VIEW -> {
                val binding = CheckInHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                binding.recyclerView.apply {
                    // A layout manager is created only when the inflated list has none. A divider
                    // is added only when no decoration exists, so this code never stacks a second
                    // divider on a holder's nested list.
                    layoutManager ?: run {
                        layoutManager = CustomLinearLayoutManager(parent.context, LinearLayoutManager.HORIZONTAL, false)
                    }
                    // Fixed size and disabled nested scrolling are applied once per holder here,
                    // not on every bind.
                    setHasFixedSize(true)
                    isNestedScrollingEnabled = false
                    if (itemDecorationCount == 0) {
                        addItemDecoration(DividerDecoration(parent.context, R.drawable.divider_horiz_6dp, false))
                    }
                    // Each check-in holder gets its own RewardAdapter instance, built with the
                    // same listener.
                    adapter = RewardAdapter(rewardListener)
                }
                return RewardViewHolder(binding, rewardListener)
            }
            SUBSECTION_VIEW -> {
                val binding = EarnRewardHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                binding.recyclerView.apply {
                    layoutManager ?: run {
                        layoutManager = CustomLinearLayoutManager(parent.context, LinearLayoutManager.VERTICAL, false)
                    }
                    setHasFixedSize(true)
                    isNestedScrollingEnabled = false
                    if (itemDecorationCount == 0) {
                        addItemDecoration(DividerDecoration(parent.context, R.drawable.divider_vert_12dp, false))
                    }
                    // Each section holder likewise gets its own TaskAdapter with the shared
                    // listener.
                    adapter = TaskAdapter(rewardListener)
                }
                return RewardSectionViewHolder(binding, rewardListener)
            }
            else -> {
                return FallbackViewHolder(parent)
            }
        }
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        // onBindComplete runs on every attach, so a holder scrolled back into view triggers it
        // again.
        if (holder is RewardViewHolder) {
            holder.onBindComplete()
        }
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        // Detach and recycle both call holder.onViewRecycled, so one holder can receive it twice
        // in a row.
        if (holder is RewardViewHolder) {
            holder.onViewRecycled()
        }
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        if (holder is RewardViewHolder) {
            holder.onViewRecycled()
        }
    }

    companion object {
        /**
         * These values must stay distinct from emptyViewType, or getItemViewType results become
         * ambiguous in onCreateViewHolder.
         */
        private const val REWARD_VIEW = 0
        private const val SUBSECTION_VIEW = 1
    }

}
