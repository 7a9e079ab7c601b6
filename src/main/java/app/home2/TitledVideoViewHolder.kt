/*
 * Binds a titled video row. Title and more-icon visibility follow the title and type, the inner
 * VideoAdapter gets listContent, and a title tap reports the model to the listener.
 */
package app.home2

import android.text.TextUtils
import androidx.recyclerview.widget.RecyclerView
import com.sollano.shortbinge.data.model.TabHomeModel
import com.sollano.shortbinge.interfaces.listener.HomeAdapterListener
import app.util.ViewUtils
import app.binding.HolderHomeBinding
import home.adapter2.VideoAdapter

class TitledVideoViewHolder(
    private val binding: HolderHomeBinding,
    private val listener: HomeAdapterListener?,
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(data: TabHomeModel?) {
        if (!TextUtils.isEmpty(data?.title)) {
            ViewUtils.show(binding.tvTitle)
            // The more icon appears only for type 2 with a non-empty title; with an empty title it
            // is hidden.
            if (data?.type == 2) {
                ViewUtils.show(binding.ivMore)
            } else {
                ViewUtils.hide(binding.ivMore)
            }
            binding.tvTitle.text = data?.title
        } else {
            ViewUtils.hide(binding.tvTitle)
            ViewUtils.hide(binding.ivMore)
        }

        // A null model hides both views and passes a null list to the adapter. The click listener
        // is reset on every bind and may report null.
        val adapter = binding.recyclerView.adapter
        if (adapter is VideoAdapter) {
            adapter.updateItemsDirect(data?.listContent)
        }

        binding.layoutTitle.setOnClickListener {
            listener?.onClickTitle(it, data)
        }
    }
}
