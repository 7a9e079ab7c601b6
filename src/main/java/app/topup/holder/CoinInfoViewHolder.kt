/*
 * Writes the main coin count and the total coin bonus from a topup model's coin info into two text
 * views. Either shows 0 when the model or its coin info is null.
 */
package app.topup.holder

import androidx.recyclerview.widget.RecyclerView
import com.sollano.shortbinge.data.model.TopupModel
import com.sollano.shortbinge.interfaces.listener.TopupListener
import app.binding.HolderCoinsBinding

class CoinInfoViewHolder(
    private val binding: HolderCoinsBinding,
    private val listener: TopupListener?,
) : RecyclerView.ViewHolder(binding.root) {

    fun bindCoinInfo(model: TopupModel?) {
        val coin = model?.coinInfo?.coinMain ?: 0L
        binding.tvCoin.text = "$coin"
        val bonus = model?.coinInfo?.getTotalCoinBonus() ?: 0L
        binding.tvBonus.text = "$bonus"
    }
}
