/*
 * Shows VIP packages as cards in a RecyclerView. Items with isSub use the premium layout, items
 * with isSubCoin use the sub-coin layout, and all others get a fallback holder. isSub is checked
 * first, so an item with both flags shows as premium. Both card types open TopupActivity on click
 * whatever their item. onBindViewHolder sizes each card before binding: 80% of the screen width,
 * full width for a single item, or full width with 16dp side margins when withPadding is true.
 */
package app.topup

import android.graphics.Color
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseListAdapter
import app.base.FallbackViewHolder
import app.binding.MembershipSubCoinBinding
import app.binding.MembershipSubPremiumItemBinding
import app.image4.ImageLoader
import app.util.ViewUtils
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.EncodeUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.TimeUtils
import com.halotel.superapp.R
import com.sollano.shortbinge.data.model.VipInfo
import com.sollano.shortbinge.interfaces.listener.OnSingleClickListener
import com.sollano.shortbinge.ui.topup.TopupActivity
import kotlin.math.roundToInt

class VipPackageAdapter : BaseListAdapter() {
    /**
     * Computed on first use and then cached, so later changes in screen width are not picked up.
     */
    private val itemWidthLazy = lazy { computeItemWidth() }

    private var withPadding = false
    private fun computeItemWidth(): Int {
        // For example, a 1080px screen gives 864px.
        return (ScreenUtils.getScreenWidth() * 0.8f).roundToInt()
    }

    private fun getItemWidth(): Int {
        return itemWidthLazy.value
    }

    override fun getItemViewType(position: Int): Int {
        val model = getItem(position) as VipInfo?
        return if (model?.isSub == true) {
            contentViewType
        } else if (model?.isSubCoin == true) {
            normalViewType
        } else {
            emptyViewType
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == contentViewType) {
            val binding = MembershipSubPremiumItemBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            ProductHolder(binding).apply {
                // The listener is attached once per holder and carries no item, so every premium
                // card opens the same screen.
                binding.root.setOnClickListener(TopupClickListener())
            }
        } else if (viewType == normalViewType) {
            val binding = MembershipSubCoinBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            SubCoinHolder(binding).apply {
                binding.root.setOnClickListener(SubCoinTopupClickListener())
            }
        } else {
            FallbackViewHolder(parent)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (withPadding) {
            // -1 is the value of ViewGroup.LayoutParams.MATCH_PARENT.
            ViewUtils.setWidth(holder.itemView, -1)
            val margin = SizeUtils.dp2px(16f)
            ViewUtils.setMarginStart(holder.itemView, margin)
            ViewUtils.setMarginEnd(holder.itemView, margin)
        } else {
            // itemCount is read on each bind, so a card bound while the list held one item keeps
            // full width until it is bound again.
            ViewUtils.setWidth(
                holder.itemView, if (itemCount == 1) {
                    -1
                } else {
                    getItemWidth()
                }
            )
        }

        // Sizing runs before this null check, so a fallback holder is sized too.
        val model = getItem(position) as VipInfo? ?: return
        if (holder is ProductHolder) {
            holder.bind(model)
        } else if (holder is SubCoinHolder) {
            holder.bind(model)
        }
    }

    class TopupClickListener : OnSingleClickListener() {
        override fun onSingleClick(view: View) {
            ActivityUtils.startActivity(TopupActivity::class.java)
        }
    }

    class SubCoinTopupClickListener : OnSingleClickListener() {
        override fun onSingleClick(view: View) {
            ActivityUtils.startActivity(TopupActivity::class.java)
        }
    }

    private class ProductHolder(private val binding: MembershipSubPremiumItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(model: VipInfo) {
            binding.tvName.text = model.productName
            ImageLoader.loadDefaultPlaceholder(binding.ivBackground, model.imgBg)

            // Each color field must be hex digits without a leading '#', for example "FFAA00"
            // becomes "#FFAA00". Any other value makes parseColor throw, and the bind fails.
            val colorTitle = Color.parseColor("#" + model.colorTitle)
            val colorDesc1 = Color.parseColor("#" + model.colorDesc1)
            val colorDesc2 = Color.parseColor("#" + model.colorDesc2)
            val colorPrice = Color.parseColor("#" + model.colorPrice)

            // A null packageType is treated as "", so it and any value other than MONTHLY or
            // YEARLY get the default badge.
            when (model.packageType ?: "") {
                "MONTHLY" -> binding.icPackage.setImageResource(R.drawable.bg_sub_coin2)
                "YEARLY" -> binding.icPackage.setImageResource(R.drawable.bg_sub_coin3)
                else -> binding.icPackage.setImageResource(R.drawable.bg_sub_coin)
            }
            // A null expiry date becomes 0 and prints as the epoch date in the device time zone,
            // for example 01/01/1970 under UTC.
            binding.tvDesc.text = binding.root.context.getString(
                R.string.expired_date, TimeUtils.millis2String(model.expiredDate ?: 0L, "dd/MM/yyyy")
            )

            // A null or empty description hides the view. Otherwise the HTML is decoded to styled
            // text.
            if (!StringUtils.isEmpty(model.descriptionData)) {
                ViewUtils.show(binding.tvDescData)
                binding.tvDescData.text = EncodeUtils.htmlDecode(model.descriptionData)
            } else {
                ViewUtils.hide(binding.tvDescData)
            }

            // Applied on every bind, so a recycled holder takes the current item's colors.
            binding.tvName.setTextColor(colorTitle)
            binding.tvDescData.setTextColor(colorDesc1)
            binding.tvDesc.setTextColor(colorDesc2)
            binding.labelViewMore.setTextColor(colorPrice)
            binding.icMore.setColorFilter(colorPrice, PorterDuff.Mode.SRC_IN)
        }
    }

    private class SubCoinHolder(private val binding: MembershipSubCoinBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(model: VipInfo) {
            binding.tvName.text = model.totalSubCoin.toString()
            binding.tvDesc.text = binding.root.context.getString(
                R.string.expired_date, TimeUtils.millis2String(model.expiredDate ?: 0L, "dd/MM/yyyy")
            )

            // Every branch below assigns color, which lets it stay a val that is set only once.
            val color: Int
            when (model.packageType ?: "") {
                "MONTHLY" -> {
                    binding.ivBackground.setBackgroundResource(R.drawable.bg_sub_coin_month)
                    color = ContextCompat.getColor(
                        binding.root.context, R.color.color_label_sub_coin_month
                    )
                    binding.tvPricePer.setText(R.string.label_per_month)
                }
                "WEEKLY" -> {
                    binding.ivBackground.setBackgroundResource(R.drawable.bg_sub_coin_week)
                    color = ContextCompat.getColor(
                        binding.root.context, R.color.color_label_sub_coin_week
                    )
                    binding.tvPricePer.setText(R.string.label_per_week)
                }
                "YEARLY" -> {
                    // YEARLY shares the weekly background and color and differs only in its period
                    // label.
                    binding.ivBackground.setBackgroundResource(R.drawable.bg_sub_coin_week)
                    color = ContextCompat.getColor(
                        binding.root.context, R.color.color_label_sub_coin_week
                    )
                    binding.tvPricePer.setText(R.string.label_per_year)
                }
                else -> {
                    binding.ivBackground.setBackgroundResource(R.drawable.bg_sub_coin_week)
                    color = ContextCompat.getColor(
                        binding.root.context, R.color.color_label_sub_coin_week
                    )
                    // Clearing the label keeps a recycled holder from showing the previous item's
                    // period.
                    binding.tvPricePer.setText("")
                }
            }

            binding.tvDesc.setTextColor(color)
            binding.labelViewMore.setTextColor(color)
            binding.layoutInfo.setBackgroundColorRound(color)
            binding.icMore.setColorFilter(color, PorterDuff.Mode.SRC_IN)
        }
    }

}
