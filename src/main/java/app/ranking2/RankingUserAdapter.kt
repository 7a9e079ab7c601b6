/*
 * Adapter for a ranking list of users. Each row shows a rank number, a masked user id and a view
 * count whose format depends on its size.
 */
package app.ranking2

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseListAdapter
import app.binding.ItemRankingUserBinding
import app.util.AppHelper
import com.sollano.halo.model.RankingUserInfo

class RankingUserAdapter : BaseListAdapter() {
    override val isAnimated: Boolean = true

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is RankingUserViewHolder) {
            // Rows are expected to hold RankingUserInfo. A null entry still binds and shows a
            // score of 0.
            val item: RankingUserInfo? = getItem(position) as RankingUserInfo?
            holder.bind(item, position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ItemRankingUserBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return RankingUserViewHolder(binding)
    }

    inner class RankingUserViewHolder(private val binding: ItemRankingUserBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(info: RankingUserInfo?, position: Int) {
            // The displayed rank is offset from the adapter position, so position 0 shows 4 and
            // position 5 shows 9.
            binding.txtRanking.text = (position+4).toString()
            binding.txtMsisdn.text = AppHelper.maskPhone(info?.userId.toString())

            val score = info?.viewCount ?: 0L
            // Counts of one million or more use the short form. For example, 999,999 is shown with
            // separators, while 1,000,000 is shortened.
            if (score >= 1_000_000) {
                binding.txtScore.text = AppHelper.formatShortNumber(score)
            } else {
                binding.txtScore.text = AppHelper.formatWithSeparators(score.toLong())
            }
        }
    }
}
