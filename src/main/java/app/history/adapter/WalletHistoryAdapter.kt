/*
 * Shows coin consumption history rows and passes taps to an optional WalletHistoryListener. The
 * view type comes from whether the item is null, and only non-null items get the consumption
 * binding. Binding fills the title, the consumed amount with a minus prefix, the date and the
 * poster image. It then attaches a click handler that reports the bound position and item back to
 * the listener.
 */
package app.history.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.TimeUtils
import com.sollano.shortbinge.data.model.ConsumptionModel
import com.sollano.shortbinge.interfaces.listener.OnSingleClickListener
import com.sollano.shortbinge.interfaces.listener.WalletHistoryListener

import app.base.BaseListAdapter
import app.base.FallbackViewHolder

import app.binding.ItemConsumptionHistoryBinding

import app.image4.ImageLoader
import app.util.hide
import app.util.show

class WalletHistoryAdapter(val listener: WalletHistoryListener?) : BaseListAdapter() {

    private class WalletViewHolder(val binding: ItemConsumptionHistoryBinding) :
        RecyclerView.ViewHolder(binding.root)

    /**
     * A null item maps to emptyViewType and ends up in a FallbackViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        return (getItem(position) as ConsumptionModel?)?.let { contentViewType } ?: emptyViewType
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            contentViewType -> {
                WalletViewHolder(

                    ItemConsumptionHistoryBinding.inflate(

                        LayoutInflater.from(parent.context), parent, false
                    )
                )
            }

            else -> FallbackViewHolder(parent)
        }

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position) as ConsumptionModel?
        if (holder is WalletViewHolder && item != null) {
            holder.binding.apply {
                txtEpisode.text = item.title
                // Entries unlocked through ads carry no coin cost, so the coin icon is hidden
                if (item.coinConsumed.orEmpty().contains("ADS")) {
                    ivCoin.hide()
                } else {
                    ivCoin.show()
                }
                // coinConsumed is printed as given after a minus sign, including entries that
                // mention ADS.
                txtCoins.text = "-${item.coinConsumed}"
                txtDate.text = TimeUtils.millis2String(item.consumedDate, "dd/MM/yyyy HH:mm:ss")
                ImageLoader.loadFilmPoster(ivCover, item.imageUrl)
                // Every bind sets a new click listener, which replaces the one a recycled row
                // carried. The position and item are captured at bind time.
                container.setOnClickListener(object : OnSingleClickListener() {
                    override fun onSingleClick(view: View) {
                        // If no listener was passed to the adapter, the tap does nothing.
                        listener?.onConsumptionClick(position, item)
                    }
                })
            }
        }
    }
}
