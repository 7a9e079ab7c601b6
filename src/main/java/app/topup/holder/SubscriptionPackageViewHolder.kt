/*
 * Binds a coin-subscription card: base and total coins, an instant bonus, a daily bonus with a
 * derived check-in amount, a period-specific background and accent color, the price, a bonus tag
 * and a marker when the user already has a VIP entry for the product. The package type picks the
 * period strings, background, accent color and the divisor used for the check-in amount, and the
 * accent color is then applied to seven text views in one place. Views are shown or hidden in
 * every branch so a recycled card keeps nothing from the previous package.
 */
package app.topup.holder

import android.text.TextUtils
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.binding.SubscriptionCoinBinding
import app.util.AppHelper
import app.util.ViewUtils
import com.blankj.utilcode.util.StringUtils
import com.halotel.superapp.R
import com.sollano.shortbinge.business.UserSession
import com.sollano.shortbinge.data.model.PackageModel

class SubscriptionPackageViewHolder(private val binding: SubscriptionCoinBinding) :
    RecyclerView.ViewHolder(binding.root) {

    fun bindPackage(model: PackageModel) {
        val coin = model.coin
        val totalSubCoin = model.getTotalSubCoin()
        // Copied into a var because it may be replaced below by coinBonusDaily split over the
        // period's days.
        var coinBonusCheckin = model.coinBonusCheckin

        binding.tvTotalCoin.text = "$totalSubCoin"
        binding.tvCoin.text = "$coin"

        // coinBonusInstantly wins and coinBonus is the fallback; the three instant views are
        // hidden only when both are zero or less.
        if (model.coinBonusInstantly > 0) {
            ViewUtils.show(binding.tvCoinBonusInstantly)
            ViewUtils.show(binding.labelInstantly)
            ViewUtils.show(binding.icBonus)
            binding.tvCoinBonusInstantly.text = model.coinBonusInstantly.toString()
        } else if (model.coinBonus > 0) {
            ViewUtils.show(binding.tvCoinBonusInstantly)
            ViewUtils.show(binding.labelInstantly)
            ViewUtils.show(binding.icBonus)
            binding.tvCoinBonusInstantly.text = model.coinBonus.toString()
        } else {
            ViewUtils.hide(binding.tvCoinBonusInstantly)
            ViewUtils.hide(binding.icBonus)
            ViewUtils.hide(binding.labelInstantly)
        }

        val priceText = if (!StringUtils.isEmpty(model.priceText)) {
            model.priceText
        } else {
            AppHelper.formatCurrency(model.price, model.currency ?: "USD")
        }


        // Declared without values; Kotlin requires every when branch to assign both before they
        // are read.
        val bonusText: String
        val color: Int

        when (model.packageType.orEmpty()) {
            "MONTHLY" -> {
                bonusText = ViewUtils.getString2(binding.root, R.string.label_per_month)
                binding.ivBackground.setBackgroundResource(R.drawable.bg_month_subscription_coin)
                color = ContextCompat.getColor(
                    binding.root.context,
                    R.color.color_label_sub_coin_month
                )
                // Used only when the model gives no positive check-in bonus. Example:
                // coinBonusDaily 300 on a monthly package gives 10 per check-in.
                if (coinBonusCheckin <= 0) {
                    coinBonusCheckin = (model.coinBonusDaily / 30)
                }


                binding.layoutPrice.setBackgroundColorRound(
                    ContextCompat.getColor(
                        binding.root.context,
                        R.color.color_bg_price_sub_coin_month
                    )
                )

                binding.tvPricePer.setText(R.string.label_per_month)
            }

            "WEEKLY" -> {
                bonusText = ViewUtils.getString2(binding.root, R.string.label_per_week)
                binding.ivBackground.setBackgroundResource(R.drawable.bg_week_subscription_coin)
                color = ContextCompat.getColor(
                    binding.root.context,
                    R.color.color_label_sub_coin_week
                )
                if (coinBonusCheckin <= 0) {
                    // Example: coinBonusDaily 70 gives 10.
                    coinBonusCheckin = (model.coinBonusDaily / 7)
                }

                binding.layoutPrice.setBackgroundColorRound(
                    ContextCompat.getColor(
                        binding.root.context,
                        R.color.color_bg_price_sub_coin_week
                    )
                )
                binding.tvPricePer.setText(R.string.label_per_week)
            }

            "YEARLY" -> {
                bonusText = ViewUtils.getString2(binding.root, R.string.label_per_year)
                binding.ivBackground.setBackgroundResource(R.drawable.bg_week_subscription_coin)
                color = ContextCompat.getColor(
                    binding.root.context,
                    R.color.color_label_sub_coin_week
                )
                if (coinBonusCheckin <= 0) {
                    // Example: coinBonusDaily 730 gives 2.
                    coinBonusCheckin = (model.coinBonusDaily / 365)
                }

                binding.layoutPrice.setBackgroundColorRound(
                    ContextCompat.getColor(
                        binding.root.context,
                        R.color.color_bg_price_sub_coin_week
                    )
                )
                binding.tvPricePer.setText(R.string.label_per_year)
            }

            else -> {
                // Unknown or null type: with no period text, tvBonusPer is hidden below, and
                // coinBonusCheckin keeps the model's value.
                bonusText = ""
                binding.ivBackground.setBackgroundResource(R.drawable.bg_week_subscription_coin)
                color = ContextCompat.getColor(
                    binding.root.context,
                    R.color.color_label_sub_coin_week
                )

                binding.tvPricePer.text = ""
            }
        }

        // The accent color picked in the when is applied after it, so each branch only has to
        // choose it.
        binding.tvDiscount.setTextColor(color)
        binding.tvCoin.setTextColor(color)
        binding.tvCoinBonusInstantly.setTextColor(color)
        binding.labelInstantly.setTextColor(color)
        binding.tvCoinBonusDaily.setTextColor(color)
        binding.tvBonusPer.setTextColor(color)
        binding.tvCoinBonusCheckIn.setTextColor(color)
        // The discount icon is set on every bind; its visibility follows descriptionBonus further
        // down.
        binding.icDiscount.setImageResource(R.drawable.ic_lift)

        if (TextUtils.isEmpty(bonusText)) {
            ViewUtils.hide(binding.tvBonusPer)
        } else {
            ViewUtils.show(binding.tvBonusPer)
            binding.tvBonusPer.text = bonusText
        }


        // All three daily views share one visibility; the check-in line formats
        // coin_bonus_check_in with coinBonusCheckin as resolved in the when.
        if (model.coinBonusDaily > 0) {
            ViewUtils.show(binding.tvCoinBonusDaily)
            ViewUtils.show(binding.icBonusDaily)
            ViewUtils.show(binding.tvCoinBonusCheckIn)
            binding.tvCoinBonusDaily.text = model.coinBonusDaily.toString()
            binding.tvCoinBonusCheckIn.text = String.format(
                ViewUtils.getString2(binding.root, R.string.coin_bonus_check_in),
                coinBonusCheckin
            )
        } else {
            ViewUtils.hide(binding.tvCoinBonusDaily)
            ViewUtils.hide(binding.icBonusDaily)
            ViewUtils.hide(binding.tvCoinBonusCheckIn)
        }


        // No discount handling here: the price label always shows priceText or the formatted
        // price.
        binding.tvPrice.text = priceText

        if (!StringUtils.isEmpty(model.descriptionBonus)) {
            ViewUtils.show(binding.tvDiscount)
            ViewUtils.show(binding.icDiscount)

            binding.tvDiscount.text = model.descriptionBonus.toString()
        } else {
            ViewUtils.hide(binding.tvDiscount)
            ViewUtils.hide(binding.icDiscount)
        }


        // Only presence matters: any VIP entry for this productId shows layoutUsing, and the price
        // stays visible.
        val userVip = UserSession.getInstance().findVipByProductId(model.productId)

        if (userVip == null) {
            ViewUtils.hide(binding.layoutUsing)
        } else {
            ViewUtils.show(binding.layoutUsing)
        }
    }


}
