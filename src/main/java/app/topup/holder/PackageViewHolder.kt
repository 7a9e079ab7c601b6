/*
 * Binds a subscription card (name, background image, period icon and label, colors from the model,
 * regular or discounted price, VIP status, bonus tag and extra description) and runs a looping
 * shimmer line across it. An app-wide flag read from App switches the period labels to their
 * second variants, changes the period and description text styling and hides the discount tag; the
 * same flag turns the shimmer off. The shimmer starts after layout through a one-shot listener,
 * and the line's tag holds first that listener and then the running animator, which is how
 * stopShimmerEffect knows what to undo.
 */
package app.topup.holder

import android.animation.ObjectAnimator
import android.graphics.Color
import android.graphics.Typeface
import android.util.TypedValue
import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import androidx.recyclerview.widget.RecyclerView
import app.binding.SubscriptionPremiumItemBinding
import app.util.AppHelper
import app.util.AppLog
import app.util.ViewUtils
import com.blankj.utilcode.util.EncodeUtils
import com.blankj.utilcode.util.StringUtils
import com.halotel.superapp.R
import com.sollano.shortbinge.App
import com.sollano.shortbinge.business.UserSession
import com.sollano.shortbinge.data.model.PackageModel
import app.image4.ImageLoader

class PackageViewHolder(private val binding: SubscriptionPremiumItemBinding) :
    RecyclerView.ViewHolder(binding.root) {

    fun bindPackage(model: PackageModel) {

        binding.tvName.text = model.productName.toString().trim()
        ImageLoader.loadDefaultPlaceholder(binding.ivBackground, model.imgBg)

        val priceText = if (!StringUtils.isEmpty(model.priceText)) {
            model.priceText
        } else {
            AppHelper.formatCurrency(model.price, model.currency ?: "USD")
        }

        var booleanRevisionReview = App.getInstance().isRevisionReviewEnabled()


        // Each color field gets a "#" prefix and must then be a form Color.parseColor accepts,
        // such as six or eight hex digits; otherwise parseColor throws IllegalArgumentException
        // and the bind stops there.
        val colorTitle = Color.parseColor("#" + model.colorTitle)
        val colorDesc1 = Color.parseColor("#" + model.colorDesc1)
        val colorDesc2 = Color.parseColor("#" + model.colorDesc2)
        val colorPrice = Color.parseColor("#" + model.colorPrice)


        // A null packageType becomes "" and falls to the else branch, which keeps the weekly icon
        // but clears the period label.
        when (model.packageType.orEmpty()) {
            "MONTHLY" -> {
                binding.icPackage.setImageResource(R.drawable.ic_month)
                binding.tvDesc.text = model.description.toString().trim()

                binding.tvPricePer.setText(
                    if (booleanRevisionReview) {
                        R.string.label_per_month_2
                    } else {
                        R.string.label_per_month
                    }
                )
            }

            "WEEKLY" -> {
                binding.icPackage.setImageResource(R.drawable.ic_week)

                binding.tvDesc.text = model.description.toString().trim()
                binding.tvPricePer.setText(
                    if (booleanRevisionReview) {
                        R.string.label_per_week_2
                    } else {
                        R.string.label_per_week
                    }
                )
            }

            "YEARLY" -> {
                binding.icPackage.setImageResource(R.drawable.ic_year)
                binding.tvDesc.text = model.description.toString().trim()

                binding.tvPricePer.setText(
                    if (booleanRevisionReview) {
                        R.string.label_per_year_2
                    } else {
                        R.string.label_per_year
                    }
                )
            }

            else -> {
                binding.icPackage.setImageResource(R.drawable.ic_week)
                binding.tvDesc.text = model.description.toString().trim()
                binding.tvPricePer.text = ""
            }
        }

        // Applied after the when so every package type gets the model's colors.
        binding.tvName.setTextColor(colorTitle)
        binding.tvDesc.setTextColor(colorDesc1)
        binding.tvCancelAnytime.setTextColor(colorDesc2)
        binding.tvPrice.setTextColor(colorPrice)
        binding.tvPricePer.setTextColor(colorPrice)


        // A negative priceDiscount means no discount; zero or more shows the regular price struck
        // through and the discounted price, taken from priceDiscountText or formatted from
        // priceDiscount.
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


        // A VIP entry for this productId replaces the price with the in-use layout; both views are
        // set either way so a recycled card resets.
        val userVip = UserSession.getInstance().findVipByProductId(model.productId)
        if (userVip == null) {
            ViewUtils.hide(binding.layoutUsing)
            ViewUtils.show(binding.tvPrice)
        } else {
            ViewUtils.show(binding.layoutUsing)
            ViewUtils.hide(binding.tvPrice)
        }

        if (!StringUtils.isEmpty(model.descriptionBonus)) {
            ViewUtils.show(binding.tvDiscount)
            binding.tvDiscount.text = model.descriptionBonus
        } else {
            ViewUtils.hide(binding.tvDiscount)
        }

        if (!StringUtils.isEmpty(model.descriptionData)) {
            ViewUtils.show(binding.tvCancelAnytime)
            // descriptionData is HTML-decoded before it is shown.
            binding.tvCancelAnytime.text = EncodeUtils.htmlDecode(model.descriptionData)
        } else {
            ViewUtils.hide(binding.tvCancelAnytime)
        }

        // Runs after the discount block so its hide overrides the show above.
        if (booleanRevisionReview) {
            binding.tvPricePer.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            binding.tvPricePer.setTypeface(null, Typeface.BOLD);
            binding.tvCancelAnytime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)

            ViewUtils.hide(binding.tvDiscount)
        }
    }

    /**
     * While the flag is on it only hides the line, so no listener or animator is attached.
     */
    fun startShimmerEffect() {
        AppLog.debug("bindShimmerEffect")

        val booleanRevisionReview = App.getInstance().isRevisionReviewEnabled()
        if (booleanRevisionReview) {
            binding.shimmerLine.visibility = View.GONE
            return
        }

        binding.shimmerLine.visibility = View.VISIBLE
        // Width is read again inside the listener, after the layout pass; the animation uses
        // that value.
        var shimmerWidth = binding.shimmerLine.width.toFloat()

        // Animate left to right
        val layoutListener = object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                binding.shimmerLine.viewTreeObserver.removeOnGlobalLayoutListener(this)
                shimmerWidth = binding.shimmerLine.width.toFloat()

                // The line moves from one full width past the left edge to one full width past the
                // item's right edge, so it enters and leaves fully out of view. Example: a 40 px
                // line on a 300 px item animates translationX from -40 to 340, looping linearly.
                val shimmerAnimator =
                    ObjectAnimator.ofFloat(
                        binding.shimmerLine, "translationX",
                        -shimmerWidth, itemView.width + shimmerWidth
                    )
                shimmerAnimator.duration = 2000L // 2 seconds
                shimmerAnimator.repeatCount = Animation.INFINITE
                shimmerAnimator.interpolator = LinearInterpolator()
                shimmerAnimator.start()
                // Store reference to cancel later
                binding.shimmerLine.tag = shimmerAnimator
            }
        }
        // The listener is stored before it is registered so stopShimmerEffect can remove it if
        // called before the first layout.
        binding.shimmerLine.tag = layoutListener
        binding.shimmerLine.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)

    }

    /**
     * Mirrors startShimmerEffect: with the flag on nothing was attached, so it returns without
     * touching the line.
     */
    fun stopShimmerEffect() {
        AppLog.debug("stopShimmerEffect")

        val booleanRevisionReview = App.getInstance().isRevisionReviewEnabled()
        if (booleanRevisionReview) {
            return
        }
        // A listener in the tag means the layout callback has not run yet; it is removed so no
        // animator starts.
        val pendingTag = binding.shimmerLine.tag
        if (pendingTag is ViewTreeObserver.OnGlobalLayoutListener) {
            binding.shimmerLine.viewTreeObserver.removeOnGlobalLayoutListener(pendingTag)
        }
        // Cancelling ends the infinite repeat.
        if (binding.shimmerLine.tag is ObjectAnimator) {
            (binding.shimmerLine.tag as ObjectAnimator).cancel()
        }
        binding.shimmerLine.visibility = View.GONE
    }

}
