/*
 * Shows a list of strings as tag rows, each inflated from ItemHomeCateFilmBinding and bound into a
 * TitleViewHolder, the only view type this adapter creates. isAnimated reports the private enabled
 * flag, which nothing here changes, so it stays true.
 */
package ranking

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseListAdapter
import app.binding.ItemHomeCateFilmBinding

class RankingTabAdapter : BaseListAdapter() {
    private var enabled = true

    override val isAnimated: Boolean get() {
        return enabled
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        // Holders of any other type are left unbound, and a null item clears the text.
        when (holder) {
            is TitleViewHolder -> {
                val title = getItem(position) as String?
                holder.bindTitle(title)
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): RecyclerView.ViewHolder {
        val binding = ItemHomeCateFilmBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return TitleViewHolder(binding)
    }
    inner class TitleViewHolder(
        private val binding: ItemHomeCateFilmBinding,
    ) : RecyclerView.ViewHolder(
        binding.root
    ) {
        fun bindTitle(
            title: String?
        ) {
            binding.textView.text = title
        }
    }
}
