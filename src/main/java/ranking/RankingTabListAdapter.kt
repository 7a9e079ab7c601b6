/*
 * Shows ranking tabs as a menu in which one row is highlighted as selected. selectedPosition
 * starts at 0 and is compared with each row's position while binding. A click first reports the
 * tab to onTabSelected and then moves the selection, which rebinds both the old and the new row.
 * List updates go through ListAdapter, with DiffUtil matching tabs by id and comparing their
 * contents with equals.
 */
package ranking

import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.binding.ItemRankingMenuBinding
import com.halotel.superapp.R
import com.sollano.halo.model.RankingTab

class RankingTabListAdapter(private val onTabSelected: (RankingTab) -> Unit) :
    ListAdapter<RankingTab, RecyclerView.ViewHolder>(TabDiffCallback()) {
    inner class TabViewHolder(private val binding: ItemRankingMenuBinding) :
        RecyclerView.ViewHolder(binding.root) {

        init {
            binding.root.setOnClickListener {
                // NO_POSITION means the holder has no current adapter position, for example while
                // it is being removed, so the click is ignored.
                val position = adapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    val tab = getItem(position)
                    onTabSelected(tab)
                    setSelectedPosition(position)
                }
            }
        }

        fun bindTab(tab: RankingTab, isSelected: Boolean) {
            binding.apply {
                tvTitle.text = tab.title

                if (isSelected) {
                    // setTextAppearance(int) needs API 23, so on older devices only the colour and
                    // the indicator change.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        tvTitle.setTextAppearance(R.style.LabelT14Medium)
                    }
                    tvTitle.setTextColor(
                        ContextCompat.getColor(
                            root.context, R.color.red_500
                        )
                    )
                    viewIndicator.visibility = View.VISIBLE
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        tvTitle.setTextAppearance(R.style.LabelT14Regular)
                    }
                    tvTitle.setTextColor(
                        ContextCompat.getColor(
                            root.context, R.color.grey_800
                        )
                    )
                    // INVISIBLE rather than GONE keeps the indicator's space, so the row layout
                    // does not shift when the selection moves.
                    viewIndicator.visibility = View.INVISIBLE
                }
            }
        }
    }
    /**
     * This holds a position, not a tab id: submitting a new list does not move it, so it keeps
     * pointing at the same index.
     */
    private var selectedPosition: Int = 0

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindTabViewHolder(holder as TabViewHolder, position)
    }

    fun bindTabViewHolder(holder: TabViewHolder, position: Int) {
        val currentTab = getItem(
            position
        )
        val isSelected = position == selectedPosition
        holder.bindTab(currentTab, isSelected)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TabViewHolder {
        val binding = ItemRankingMenuBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return TabViewHolder(binding)
    }

    /**
     * Both rows are rebound: selecting 2 while 0 is selected notifies rows 0 and 2, and selecting
     * the current row notifies that row twice.
     */
    fun setSelectedPosition(position: Int) {
        val previousSelected = selectedPosition
        selectedPosition = position
        notifyItemChanged(previousSelected)
        notifyItemChanged(selectedPosition)
    }

    private class TabDiffCallback : DiffUtil.ItemCallback<RankingTab>() {
        override fun areItemsTheSame(oldItem: RankingTab, newItem: RankingTab): Boolean {
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: RankingTab, newItem: RankingTab): Boolean {
            return oldItem == newItem
        }
    }

}
