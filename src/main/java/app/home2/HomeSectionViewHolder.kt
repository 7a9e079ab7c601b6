/*
 * Binds one recommended-content section of the home feed. The title is shown when the model has
 * one, the model's content list goes to the nested VideoAdapter, and a tap on the title is sent to
 * the optional listener along with this model.
 */
package app.home2

import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.binding.HolderRecommendBinding
import app.util.ViewUtils
import com.sollano.shortbinge.data.model.TabHomeModel
import com.sollano.shortbinge.interfaces.listener.HomeAdapterListener
import home.adapter2.VideoAdapter

class HomeSectionViewHolder(
    private val binding: HolderRecommendBinding,
    private val listener: HomeAdapterListener?
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(model: TabHomeModel?) {
        if (!TextUtils.isEmpty(model?.title)) {
            ViewUtils.show(binding.titleText)
            binding.titleText.text = model?.title
        } else {
            ViewUtils.hide(binding.titleText)
        }

        // Only a VideoAdapter receives the content. If the nested list has no adapter or an
        // adapter of another type, the items are not passed on.
        if (binding.recommendRecycler.adapter is VideoAdapter) {
            val movieAdapter = binding.recommendRecycler.adapter as VideoAdapter
            movieAdapter.updateItemsDirect(model?.listContent)
        }

        // Set on every bind, replacing the previous listener, so a tap reports the latest model.
        binding.titleText.setOnClickListener(
            View.OnClickListener { v: View ->
                onTitleClick(
                    this@HomeSectionViewHolder,
                    model,
                    v
                )
            })
    }

    companion object {
        private fun onTitleClick(
            holder: HomeSectionViewHolder,
            model: TabHomeModel?,
            v: View
        ) {
            if (holder.listener != null) {
                holder.listener.onClickTitle(v, model)
            }
        }
    }
}
