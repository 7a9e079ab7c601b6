/*
 * Binds a section row whose title is always hidden and whose nested list gets the model's
 * listSubCoin.
 */
package app.topup.holder

import androidx.recyclerview.widget.RecyclerView
import app.binding.HolderSubBinding
import app.topup.PackageAdapter as SubscriptionCoinAdapter
import app.util.ViewUtils
import com.sollano.shortbinge.data.model.TopupModel
import com.sollano.shortbinge.interfaces.listener.TopupListener

class SubCoinListViewHolder(
    private val binding: HolderSubBinding,
    private val listener: TopupListener?
) :
    RecyclerView.ViewHolder(binding.root) {


    fun bindSubCoins(model: TopupModel?) {
        ViewUtils.hide(binding.txtTitle)
        val adapterSubCoin = binding.recyclerView.adapter


        // Updates only when the adapter is a PackageAdapter; otherwise the list keeps its current
        // data.
        if (adapterSubCoin is SubscriptionCoinAdapter) {
            adapterSubCoin.updateData(model?.listSubCoin)
        }

    }


}
