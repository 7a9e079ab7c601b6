/*
 * Binds one in-app coin package row: total and base coins, a bonus line, the price, a percentage
 * discount label, and then the countdown inherited from CountdownViewHolder. The countdown runs
 * from whatever remainingMillis updateRemaining last stored, so it stays hidden until that time is
 * set.
 */
package app.topup.holder

import com.blankj.utilcode.util.StringUtils
import com.sollano.shortbinge.data.model.PackageModel
import com.sollano.shortbinge.interfaces.listener.TopupListener
import app.binding.ItemBestOfferInAppBinding
import app.util.AppHelper
import app.util.ViewUtils

@Suppress("DEPRECATION", "LocalVariableName", "PropertyName")
class CoinPackageViewHolder(
    private val binding: ItemBestOfferInAppBinding,
    listener: TopupListener?,
) : CountdownViewHolder(binding, listener) {

    private var hasBonus: Boolean = false

    fun bind(model: PackageModel) {
        packageModel = model

        binding.tvTotalCoin.text = model.getTotalCoinInApp().toString()
        binding.tvCoin.text = model.coin.toString()
        
        // An event bonus takes precedence for the shown text, but hasBonus still reflects only
        // coinBonus.
        if (model.coinBonusEvent > 0L) {
            binding.tvBonus.text = "+" + model.coinBonusEvent
            hasBonus = model.coinBonus > 0L
        } else if (model.coinBonus > 0L) {
            hasBonus = true
            binding.tvBonus.text = "+" + model.coinBonus
        } else {
            hasBonus = false
            binding.tvBonus.text = ""
        }

        val tmpTvPrice = if (!StringUtils.isEmpty(model.priceText)) {
            model.priceText
        } else {
            // Used only when priceText is empty. A null currency falls back to USD.
            AppHelper.formatCurrency(model.price, model.currency ?: "USD")
        }
        binding.tvPrice.text = tmpTvPrice

        if (!StringUtils.isEmpty(model.descriptionBonus)) {
            ViewUtils.show(binding.tvDiscount)
            binding.tvDiscount.text = model.descriptionBonus
        } else {
            if (model.coin <= 0L) {
                ViewUtils.hide(binding.tvDiscount)
            } else {
                // Integer percentage, e.g. coinBonus 50 on coin 200 gives 25 and "+25%", while 2
                // on 300 gives 0 and no label. The result is written back into the model, so a
                // later bind of the same model takes the first branch.
                val xNum = (model.coinBonus * 100) / model.coin
                if (xNum > 0L) {
                    model.descriptionBonus = "+$xNum%"
                }
                if (!StringUtils.isEmpty(model.descriptionBonus)) {
                    ViewUtils.show(binding.tvDiscount)
                    binding.tvDiscount.text = model.descriptionBonus
                } else {
                    ViewUtils.hide(binding.tvDiscount)
                }
            }
        }

        startCountdown(binding.layoutTimer.root, binding.layoutTimer.tvHour, binding.layoutTimer.tvMinute, binding.layoutTimer.tvSecond)
    }
}
