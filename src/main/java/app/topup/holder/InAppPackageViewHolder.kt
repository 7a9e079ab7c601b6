/*
 * Binds one in-app coin package into a selectable card: the selection state picks the border,
 * price color and price background, then coin totals, bonus badges, the price label and a
 * percentage tag are filled from the model. Every view touched in one branch is also set in the
 * other, so a recycled holder keeps nothing from its previous package. The percentage tag may be
 * computed here and written back into the model's descriptionBonus, which later binds of the same
 * model then read directly.
 */
package app.topup.holder

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.binding.ItemInAppBinding
import app.util.AppHelper
import app.util.ViewUtils
import com.blankj.utilcode.util.StringUtils
import com.halotel.superapp.R
import com.sollano.shortbinge.data.model.PackageModel

class InAppPackageViewHolder(private val binding: ItemInAppBinding) :
    RecyclerView.ViewHolder(binding.root) {

    /**
     * Set on every bind, in all four bonus branches below, to whether model.coinBonus is above
     * zero.
     */
    private var hasCoinBonus = false

    fun bindPackage(model: PackageModel) {

        if (model.isSelected) {
            binding.itemLayout.setStrokeColor(
                ContextCompat.getColor(
                    binding.root.context,
                    R.color.color_border_package_inapp_selected
                )
            )
            binding.tvPrice.setTextColor(
                ContextCompat.getColor(
                    binding.root.context,
                    R.color.color_price_inapp_selected
                )
            )
            binding.layoutPrice.setBackgroundResource(R.drawable.bg_price_inapp_selected)
        } else {
            binding.itemLayout.setStrokeColor(
                ContextCompat.getColor(
                    binding.root.context,
                    R.color.color_border_package_inapp_normal
                )
            )

            binding.layoutPrice.setBackgroundResource(R.color.color_bg_price_inapp_normal)
            binding.tvPrice.setTextColor(
                ContextCompat.getColor(
                    binding.root.context,
                    R.color.color_price_inapp_normal
                )
            )

        }

        binding.tvTotalCoin.text = model.getTotalCoinInApp().toString()
        binding.tvCoin.text = "${model.coin}"


        // An event bonus takes the main badge, and the regular coinBonus then moves to the
        // separate event layout. Example: coinBonusEvent 50 and coinBonus 20 show "+50" on the
        // badge and "20" in layoutBonusEvent; coinBonusEvent 0 and coinBonus 20 show "+20" on the
        // badge with the event layout hidden.
        if (model.coinBonusEvent > 0) {
            binding.tvBonus.text = "+${model.coinBonusEvent}"
            ViewUtils.show(binding.ivBonus)
            if (model.coinBonus > 0) {
                hasCoinBonus = true
                binding.tvBonusEvent.text = model.coinBonus.toString()
                ViewUtils.show(binding.layoutBonusEvent)
            } else {
                hasCoinBonus = false
                binding.tvBonusEvent.text = ""
                ViewUtils.hide(binding.layoutBonusEvent)
            }
        } else {
            ViewUtils.hide(binding.layoutBonusEvent)
            if (model.coinBonus > 0) {
                hasCoinBonus = true
                binding.tvBonus.text = "+${model.coinBonus}"
                ViewUtils.show(binding.ivBonus)
            } else {
                hasCoinBonus = false
                binding.tvBonus.text = ""
                ViewUtils.hide(binding.ivBonus)
            }
        }


        // A non-empty priceText from the model wins; otherwise the numeric price is formatted,
        // with "USD" when currency is null.
        val priceText = if (!StringUtils.isEmpty(model.priceText)) {
            model.priceText
        } else {
            AppHelper.formatCurrency(model.price, model.currency ?: "USD")
        }
        binding.tvPrice.text = priceText

        if (!StringUtils.isEmpty(model.descriptionBonus)) {
            ViewUtils.show(binding.tvDiscount)
            binding.tvDiscount.text = model.descriptionBonus
        } else if (model.coin > 0) {
            // Example: coinBonus 20 and coin 100 give 20, stored as "+20%"; the coin > 0 check
            // above keeps this from dividing by zero.
            val bonus = model.coinBonus * 100 / model.coin
            if (bonus > 0) {
                model.descriptionBonus = "+${bonus}%"
            }

            if (!StringUtils.isEmpty(model.descriptionBonus)) {
                ViewUtils.show(binding.tvDiscount)
                binding.tvDiscount.text = model.descriptionBonus
            } else {
                ViewUtils.hide(binding.tvDiscount)
            }
        } else {
            ViewUtils.hide(binding.tvDiscount)
        }


    }
}
