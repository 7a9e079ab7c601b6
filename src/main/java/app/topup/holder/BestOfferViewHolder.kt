/*
 * Hands the model's best-offer list to the inner list's adapter, but only when that adapter is a
 * BestOfferAdapter. A null model forwards null, and any other adapter leaves the view unchanged.
 */
package app.topup.holder

import androidx.recyclerview.widget.RecyclerView
import com.sollano.shortbinge.data.model.TopupModel
import com.sollano.shortbinge.interfaces.listener.TopupListener
import app.binding.HolderBestOfferSubBinding
import app.topup.adapter.BestOfferAdapter

class BestOfferViewHolder(
    private val binding: HolderBestOfferSubBinding,
    private val listener: TopupListener?,
) : RecyclerView.ViewHolder(binding.root) {

    fun bindBestOffer(model: TopupModel?) {
        val adapter = binding.recyclerView.adapter
        if (adapter is BestOfferAdapter) {
            adapter.updateBestOffer(model?.bestOffer)
        }
    }
}
