/*
 * updateIapList copies the packages into BaseListAdapter's items. Each row is an
 * InAppPackageViewHolder bound with its PackageModel. The click listener is set once per holder
 * when it is created. On a tap it reads the holder's current position and passes that index and
 * the pack to TopupListener.onClickTopup.
 */
package app.topup.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseListAdapter
import app.binding.ItemInAppBinding
import app.topup.holder.InAppPackageViewHolder
import com.sollano.shortbinge.data.model.PackageModel
import com.sollano.shortbinge.interfaces.listener.TopupListener

/**
 * The coin packs of the top-up screen: a card per pack; a tap hands the pack to the listener,
 * which starts its purchase.
 */
class InAppAdapter(private val listener: TopupListener?) : BaseListAdapter() {

    fun updateIapList(packages: ArrayList<PackageModel>?) {
        updateItemsDirect(packages?.let { ArrayList<Any?>(it) })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder = InAppPackageViewHolder(ItemInAppBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        // Because the position is looked up at tap time, the listener stays correct after the
        // holder is rebound to another row.
        holder.itemView.setOnClickListener {
            val position = holder.bindingAdapterPosition
            // NO_POSITION is reported while a row is being removed or the data is changing; taps
            // in that window are dropped.
            if (position != RecyclerView.NO_POSITION) {
                listener?.onClickTopup(position, getItem(position) as PackageModel?)
            }
        }
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A null item leaves the holder showing whatever it was last bound to.
        val model = getItem(position) as PackageModel? ?: return
        (holder as InAppPackageViewHolder).bindPackage(model)
    }
}
