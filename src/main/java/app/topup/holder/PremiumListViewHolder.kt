/*
 * Binds a section row that holds a nested package list: an optional membership title, then the
 * section's listSub handed to the nested adapter.
 */
package app.topup.holder

import androidx.recyclerview.widget.RecyclerView
import app.binding.HolderSubBinding
import app.topup.PackageAdapter as SubscriptionPremiumAdapter
import app.util.ViewUtils
import com.halotel.superapp.R
import com.sollano.shortbinge.data.model.TopupModel
import com.sollano.shortbinge.interfaces.listener.TopupListener

class PremiumListViewHolder(
    private val binding: HolderSubBinding,
    private val listener: TopupListener?
) : RecyclerView.ViewHolder(binding.root) {

    fun bindPremium(model: TopupModel?, showTitle: Boolean) {

        if (showTitle) {
            binding.txtTitle.text =
                binding.txtTitle.context.getString(R.string.membership)
            ViewUtils.show(binding.txtTitle)
        } else {
            ViewUtils.hide(binding.txtTitle)
        }


        val adapterPackage = binding.recyclerView.adapter
        // Data reaches the list only when its adapter is a PackageAdapter; with no adapter or
        // another type, nothing is updated.
        if (adapterPackage is SubscriptionPremiumAdapter) {
            adapterPackage.updateData(model?.listSub)
        }

    }


}
