/*
 * Binds a best-offer subscription card that also shows a countdown timer run by the inherited
 * CountdownViewHolder. The model is stored in the inherited packageModel first, then name,
 * background image, period icon and label, colors from the model, regular or discounted price,
 * bonus tag and HTML-decoded description are filled in, and the countdown starts last. Unlike
 * PackageViewHolder it has no VIP check, no flag-driven variants and no shimmer, and it shows name
 * and description without trimming.
 */
package app.topup.holder

import android.graphics.Color
import androidx.core.content.ContextCompat
import app.binding.ItemBestOfferSubPremiumBinding
import app.image4.ImageLoader
import app.util.AppHelper
import app.util.ViewUtils
import com.blankj.utilcode.util.EncodeUtils
import com.blankj.utilcode.util.StringUtils
import com.halotel.superapp.R
import com.sollano.shortbinge.data.model.PackageModel
import com.sollano.shortbinge.interfaces.listener.TopupListener

class PackageViewHolder2(
    private val binding: ItemBestOfferSubPremiumBinding,
    listener: TopupListener?
) : CountdownViewHolder(binding, listener) {

    fun bindPackage(model: PackageModel) {
        packageModel = model

        binding.tvName.text = model.productName
        ImageLoader.loadDefaultPlaceholder(binding.ivBackground, model.imgBg)
        val priceText = if (!StringUtils.isEmpty(model.priceText)) {
            model.priceText
        } else {
            AppHelper.formatCurrency(model.price, model.currency ?: "USD")
        }


        // "#" plus each color field must parse with Color.parseColor, or it throws
        // IllegalArgumentException.
        val colorTitle = Color.parseColor("#" + model.colorTitle)
        val colorDesc1 = Color.parseColor("#" + model.colorDesc1)
        val colorDesc2 = Color.parseColor("#" + model.colorDesc2)
        val colorPrice = Color.parseColor("#" + model.colorPrice)


        // A null packageType becomes "" and takes the else branch: weekly icon and an empty period
        // label.
        when (model.packageType.orEmpty()) {
            "MONTHLY" -> {
                binding.icPackage.setImageResource(R.drawable.ic_month)
                binding.tvName.setTextColor(
                    ContextCompat.getColor(
                        binding.root.context,
                        R.color.color_label_package_month
                    )
                )
                binding.tvDesc.text = model.description

                binding.tvPricePer.setText(R.string.label_per_month)
            }

            "WEEKLY" -> {
                binding.icPackage.setImageResource(R.drawable.ic_week)
                binding.tvDesc.text = model.description
                binding.tvPricePer.setText(R.string.label_per_week)
            }

            "YEARLY" -> {
                binding.icPackage.setImageResource(R.drawable.ic_year)
                binding.tvDesc.text = model.description
                binding.tvPricePer.setText(R.string.label_per_year)
            }

            else -> {
                binding.icPackage.setImageResource(R.drawable.ic_week)
                binding.tvDesc.text = model.description
                binding.tvPricePer.text = ""
            }
        }

        // Applied after the when so they hold for every package type.
        binding.tvName.setTextColor(colorTitle)
        binding.tvDesc.setTextColor(colorDesc1)
        binding.tvCancelAnytime.setTextColor(colorDesc2)
        binding.tvPrice.setTextColor(colorPrice)
        binding.tvPricePer.setTextColor(colorPrice)

        // A negative priceDiscount shows only the regular price; zero or more strikes the regular
        // price through and shows priceDiscountText or the formatted priceDiscount.
        if (model.priceDiscount < 0) {
            ViewUtils.hide(binding.tvPriceOriginal)
            binding.tvPrice.text = priceText
        } else {
            ViewUtils.show(binding.tvPriceOriginal)
            ViewUtils.setStrikeText(binding.tvPriceOriginal, priceText)

            val priceDiscountText = if (!StringUtils.isEmpty(model.priceDiscountText)) {
                model.priceDiscountText
            } else {
                AppHelper.formatCurrency(model.priceDiscount, model.currency ?: "USD")
            }
            binding.tvPrice.text = priceDiscountText
        }

        if (!StringUtils.isEmpty(model.descriptionBonus)) {
            ViewUtils.show(binding.tvDiscount)
            binding.tvDiscount.text = model.descriptionBonus
        } else {
            ViewUtils.hide(binding.tvDiscount)
        }

        // descriptionData is HTML-decoded; the view is hidden when it is empty.
        if (!StringUtils.isEmpty(model.descriptionData)) {
            ViewUtils.show(binding.tvCancelAnytime)
            binding.tvCancelAnytime.text = EncodeUtils.htmlDecode(model.descriptionData)
        } else {
            ViewUtils.hide(binding.tvCancelAnytime)
        }


        // Hands the timer layout's root and its hour, minute and second views to the inherited
        // startCountdown, as the last step after every field is bound.
        with(binding.layoutTimer) {
            startCountdown(root, tvHour, tvMinute, tvSecond)
        }
    }


}
