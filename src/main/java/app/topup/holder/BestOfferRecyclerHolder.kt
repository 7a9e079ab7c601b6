/*
 * Passes a topup model's best offers to the nested RecyclerView's adapter. If no adapter is
 * attached, or it is not a BestOfferAdapter, binding does nothing. A null model passes null on.
 */
package app.topup.holder

import androidx.recyclerview.widget.RecyclerView
import com.sollano.shortbinge.data.model.TopupModel
import com.sollano.shortbinge.interfaces.listener.TopupListener
import app.binding.HolderBestOfferSubBinding
import app.topup.adapter.BestOfferAdapter

class BestOfferRecyclerHolder(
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
