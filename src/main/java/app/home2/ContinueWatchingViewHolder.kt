/*
 * Binds one home-feed section of watching items. bind shows or hides the title from the model,
 * passes the model's watching list to the nested list's adapter, and sets a title-row click that
 * reports back to the optional listener. The holder keeps no state beyond its binding and
 * listener, so each bind redraws everything from the model it is given.
 */
package app.home2

import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.binding.HolderHomeBinding
import app.util.ViewUtils
import com.sollano.shortbinge.data.model.TabHomeModel
import com.sollano.shortbinge.interfaces.listener.HomeAdapterListener
import home.adapter2.ContentListAdapter

class ContinueWatchingViewHolder(
    private val binding: HolderHomeBinding,
    private val listener: HomeAdapterListener?
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(model: TabHomeModel?) {
        // The more icon stays hidden in both branches. Only the title's visibility depends on
        // whether the model has a non-empty title.
        if (!TextUtils.isEmpty(model?.title)) {
            ViewUtils.show(binding.tvTitle)
            ViewUtils.hide(binding.ivMore)
            binding.tvTitle.text = model?.title
        } else {
            ViewUtils.hide(binding.tvTitle)
            ViewUtils.hide(binding.ivMore)
        }

        // Watching items are pushed only into a ContentListAdapter; any other adapter is left
        // untouched.
        if (binding.recyclerView.adapter is ContentListAdapter) {
            val movieAdapter = binding.recyclerView.adapter as ContentListAdapter
            movieAdapter.updateItemsDirect(model?.listWatching)
        }

        // The listener is set on every bind and replaces the previous one, so a tap reports the
        // model from the latest bind.
        binding.layoutTitle.setOnClickListener(
            View.OnClickListener { v: View ->
                onTitleClick(
                    this@ContinueWatchingViewHolder,
                    model,
                    v
                )
            })
    }

    companion object {
        private fun onTitleClick(
            holder: ContinueWatchingViewHolder,
            model: TabHomeModel?,
            v: View
        ) {
            if (holder.listener != null) {
                holder.listener.onClickTitle(v, model)
            }
        }
    }
}
