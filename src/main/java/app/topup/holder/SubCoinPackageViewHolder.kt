/*
 * Binds one subscription coin package row: total and base coins, an instant bonus, a per-period
 * color scheme and label chosen by packageType, a daily bonus with a per-check-in share, the
 * price, a discount label and the inherited countdown. The when block sets the period label,
 * background, color and check-in fallback, and the color is then applied to every value text. Each
 * optional line is shown or hidden on every bind, since recycled holders keep earlier visibility.
 */
package app.topup.holder

import android.text.TextUtils
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.StringUtils
import com.halotel.superapp.R
import com.sollano.shortbinge.data.model.PackageModel
import com.sollano.shortbinge.interfaces.listener.TopupListener
import app.binding.ItemBestOfferSubCoinBinding
import app.util.AppHelper
import app.util.ViewUtils

@Suppress("LocalVariableName", "PropertyName")
class SubCoinPackageViewHolder(
    private val binding: ItemBestOfferSubCoinBinding,
    listener: TopupListener?,
) : CountdownViewHolder(binding, listener) {

    fun bind(model: PackageModel) {
        packageModel = model

        val coinValue = model.coin
        val totalSubCoinValue = model.getTotalSubCoin()
        // A var because a missing check-in bonus is derived from the daily bonus for the known
        // periods below.
        var coinBonusCheckinValue = model.coinBonusCheckin
        
        binding.totalCoinText.text = totalSubCoinValue.toString()
        binding.coinText.text = coinValue.toString()

        // An instant bonus takes precedence over coinBonus. With neither, all three bonus views
        // are hidden.
        if (model.coinBonusInstantly > 0L) {
            ViewUtils.show(binding.instantlyBonusText)
            ViewUtils.show(binding.instantlyLabel)
            ViewUtils.show(binding.bonusIcon)
            binding.instantlyBonusText.text = model.coinBonusInstantly.toString()
        } else if (model.coinBonus > 0L) {
            ViewUtils.show(binding.instantlyBonusText)
            ViewUtils.show(binding.instantlyLabel)
            ViewUtils.show(binding.bonusIcon)
            binding.instantlyBonusText.text = model.coinBonus.toString()
        } else {
            ViewUtils.hide(binding.instantlyBonusText)
            ViewUtils.hide(binding.bonusIcon)
            ViewUtils.hide(binding.instantlyLabel)
        }

        val formattedPrice = if (!StringUtils.isEmpty(model.priceText)) {
            model.priceText
        } else {
            AppHelper.formatCurrency(model.price, model.currency ?: "USD")
        }
        
        // A null packageType falls into the else branch.
        val packageType = model.packageType ?: ""
        var labelPerText: String = ""

        // Assigned exactly once in each branch, which the compiler checks for this val.
        val finalColor: Int
        when(packageType) {
            "WEEKLY" -> {
                labelPerText = ViewUtils.getString(binding.root, R.string.label_per_week)
                binding.backgroundImage.setBackgroundResource(R.drawable.bg_subscriber_coins_other)
                finalColor = ContextCompat.getColor(binding.root.context, R.color.color_label_sub_coin_week)

                // Only applies when no positive check-in bonus was given. A weekly daily bonus of
                // 70 gives 10 per check-in, and integer division drops remainders.
                if (coinBonusCheckinValue <= 0L) coinBonusCheckinValue = model.coinBonusDaily / 7
                
                binding.priceLayout.setBackgroundColorRound(ContextCompat.getColor(binding.root.context, R.color.color_bg_price_sub_coin_week))
                binding.pricePerText.setText(R.string.label_per_week)
            }
            "MONTHLY" -> {
                labelPerText = ViewUtils.getString(binding.root, R.string.label_per_month)
                binding.backgroundImage.setBackgroundResource(R.drawable.bg_subscriber_coins_month)
                finalColor = ContextCompat.getColor(binding.root.context, R.color.color_label_sub_coin_month)

                // E.g. 70 / 30 gives 2.
                if (coinBonusCheckinValue <= 0L) coinBonusCheckinValue = model.coinBonusDaily / 30
                
                binding.priceLayout.setBackgroundColorRound(ContextCompat.getColor(binding.root.context, R.color.color_bg_price_sub_coin_month))
                binding.pricePerText.setText(R.string.label_per_month)
            }
            "YEARLY" -> {
                labelPerText = ViewUtils.getString(binding.root, R.string.label_per_year)
                binding.backgroundImage.setBackgroundResource(R.drawable.bg_subscriber_coins_other)
                finalColor = ContextCompat.getColor(binding.root.context, R.color.color_label_sub_coin_week)

                // A daily bonus under 365 gives 0 here.
                if (coinBonusCheckinValue <= 0L) coinBonusCheckinValue = model.coinBonusDaily / 365
                
                binding.priceLayout.setBackgroundColorRound(ContextCompat.getColor(binding.root.context, R.color.color_bg_price_sub_coin_week))
                binding.pricePerText.setText(R.string.label_per_year)
            }
            else -> {
                binding.backgroundImage.setBackgroundResource(R.drawable.bg_subscriber_coins_other)
                finalColor = ContextCompat.getColor(binding.root.context, R.color.color_label_sub_coin_week)
                binding.pricePerText.setText("")
            }
        }
        
        binding.discountText.setTextColor(finalColor)
        binding.coinText.setTextColor(finalColor)
        binding.instantlyBonusText.setTextColor(finalColor)
        binding.instantlyLabel.setTextColor(finalColor)
        binding.dailyBonusText.setTextColor(finalColor)
        binding.bonusPerText.setTextColor(finalColor)
        binding.checkInBonusText.setTextColor(finalColor)
        binding.discountIcon.setImageResource(R.drawable.ic_lift)

        // Empty only for unknown package types or an empty resource string.
        if (TextUtils.isEmpty(labelPerText)) {
            ViewUtils.hide(binding.bonusPerText)
        } else {
            ViewUtils.show(binding.bonusPerText)
            binding.bonusPerText.text = labelPerText
        }

        // The check-in line depends on the daily bonus. When shown it can read 0, as in a yearly
        // package with a daily bonus below 365 and no check-in bonus.
        if (model.coinBonusDaily > 0L) {
            ViewUtils.show(binding.dailyBonusText)
            ViewUtils.show(binding.bonusDailyIcon)
            ViewUtils.show(binding.checkInBonusText)
            binding.dailyBonusText.text = model.coinBonusDaily.toString()
            
            // String.format uses the default locale to fill the resource's placeholder with the
            // check-in value.
            val txtCheckinBonus = String.format(ViewUtils.getString(binding.root, R.string.coin_bonus_check_in), coinBonusCheckinValue)
            binding.checkInBonusText.text = txtCheckinBonus
        } else {
            ViewUtils.hide(binding.dailyBonusText)
            ViewUtils.hide(binding.bonusDailyIcon)
            ViewUtils.hide(binding.checkInBonusText)
        }

        binding.priceText.text = formattedPrice

        // Unlike the in-app row, no percentage is derived here. Only a given descriptionBonus is
        // shown.
        if (!StringUtils.isEmpty(model.descriptionBonus)) {
            ViewUtils.show(binding.discountText)
            ViewUtils.show(binding.discountIcon)
            binding.discountText.text = model.descriptionBonus.toString()
        } else {
            ViewUtils.hide(binding.discountText)
            ViewUtils.hide(binding.discountIcon)
        }

        // Runs from the remaining time last set through updateRemaining. Under one second, the
        // timer stays hidden.
        startCountdown(binding.timerLayout.root, binding.timerLayout.tvHour, binding.timerLayout.tvMinute, binding.timerLayout.tvSecond)
    }
}
