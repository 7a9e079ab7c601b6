/*
 * Binds a titled home section whose inner list shows the model's listWatching. The title is shown
 * only when non-empty, a tap on the title layout passes the view and the whole model to the
 * listener, and the position hooks do nothing.
 */
package app.home2

import android.text.TextUtils
import com.sollano.shortbinge.data.model.TabHomeModel
import com.sollano.shortbinge.interfaces.listener.HomeAdapterListener
import app.util.ViewUtils
import app.binding.NewForYouBinding
import home.adapter2.FeaturedAdapter as NewForYouAdapter

class NewForYouViewHolder(
    private val binding: NewForYouBinding,
    private val listener: HomeAdapterListener?,
) : BasePositionViewHolder(binding.root) {

    override fun onRecycle() {}

    override fun onSelectionChanged(hasFocus: Boolean) {}

    override fun onRefresh() {}

    fun bind(data: TabHomeModel) {
        data.apply {
            if (!TextUtils.isEmpty(title)) {
                ViewUtils.show(binding.title)
                binding.title.setText(title)
            } else {
                ViewUtils.hide(binding.title)
            }

            binding.titleLayout.setOnClickListener {
                listener?.onClickTitle(it, this)
            }

            // Update the inner RecyclerView's items
            val adapter = binding.recyclerView.adapter
            // Items reach the inner list only when its adapter is the aliased adapter type; any
            // other adapter is left unchanged.
            if (adapter is NewForYouAdapter) {
                adapter.updateItemsDirect(listWatching)
            }
        }
    }
}
