/*
 * Binds a video row: the title shows only when non-empty, the inner VideoAdapter gets listContent,
 * and a title tap reports the possibly null model to the listener.
 */
package app.home2

import android.text.TextUtils
import androidx.recyclerview.widget.RecyclerView
import com.sollano.shortbinge.data.model.TabHomeModel
import com.sollano.shortbinge.interfaces.listener.HomeAdapterListener
import app.util.ViewUtils
import app.binding.HolderHomeBinding
import home.adapter2.VideoAdapter

class VideoRowViewHolder(
    private val binding: HolderHomeBinding,
    private val listener: HomeAdapterListener?,
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(data: TabHomeModel?) {
        if (!TextUtils.isEmpty(data?.title)) {
            ViewUtils.show(binding.tvTitle)
            binding.tvTitle.text = data?.title
        } else {
            ViewUtils.hide(binding.tvTitle)
        }


        val adapter = binding.recyclerView.adapter
        if (adapter is VideoAdapter) {
            adapter.updateItemsDirect(data?.listContent)
        }

        binding.layoutTitle.setOnClickListener {
            listener?.onClickTitle(it, data)
        }

        // Bottom padding is set to 0 on every bind, overriding any padding the layout defines.
        ViewUtils.setPaddingBottom(binding.root, 0)
    }
}
