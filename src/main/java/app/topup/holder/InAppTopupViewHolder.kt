/*
 * Binds the in-app section of the topup screen. It shows a localized coins title only for the
 * title section, then pushes the model's in-app list and best offers into two nested adapters.
 * Either update is skipped when that RecyclerView has no adapter of the expected type, and a null
 * model passes null lists.
 */
package app.topup.holder

import androidx.recyclerview.widget.RecyclerView
import com.halotel.superapp.R
import com.sollano.shortbinge.data.model.TopupModel
import com.sollano.shortbinge.interfaces.listener.TopupListener
import app.binding.IapHolderBinding
import app.topup.adapter.BestOfferAdapter
import app.topup.adapter.InAppAdapter
import app.util.ViewUtils

class InAppTopupViewHolder(
    private val binding: IapHolderBinding,
    private val listener: TopupListener?,
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(model: TopupModel?, isTitleSection: Boolean) {
        val tvTitle = binding.tvTitle
        if (isTitleSection) {
            val context = tvTitle.context
            tvTitle.text = context.getString(R.string.coins)
            ViewUtils.show(tvTitle)
        } else {
            ViewUtils.hide(tvTitle)
        }
        
        val adapter = binding.recyclerView.adapter
        if (adapter is InAppAdapter) {
            adapter.updateIapList(model?.listIAP)
        }
        
        val offerAdapter = binding.recyclerBestOffer.adapter
        if (offerAdapter is BestOfferAdapter) {
            offerAdapter.updateBestOffer(model?.bestOffer)
        }
    }
}
