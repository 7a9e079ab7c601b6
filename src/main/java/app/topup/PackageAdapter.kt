/*
 * Shows purchasable packages in a RecyclerView, using one of two card layouts per item:
 * subscription cards when isSub() is true, coin cards when isSubCoin() is true, and a fallback
 * holder for anything else. onCreateViewHolder sizes each card once, as full width with 16dp side
 * margins in compact mode or as 80% of the screen width when there is more than one item. It also
 * attaches a click listener that looks up the model by the holder's current position and forwards
 * it to the TopupListener unless UserSession reports hasProduct for it. Binding picks texts,
 * colors and images from the model's packageType. The attach, detach and recycle callbacks start
 * and stop a looping shimmer sweep, whose animator is kept in the shimmer view's tag.
 */
package app.topup

import android.animation.ObjectAnimator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.LinearInterpolator
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.EncodeUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.StringUtils
import com.halotel.superapp.R
import com.sollano.shortbinge.App
import com.sollano.shortbinge.business.UserSession
import com.sollano.shortbinge.data.model.PackageModel
import com.sollano.shortbinge.interfaces.listener.OnSingleClickListener
import com.sollano.shortbinge.interfaces.listener.TopupListener
import app.base.BaseListAdapter
import app.base.FallbackViewHolder
import app.binding.SubscriptionCoinBinding
import app.binding.SubscriptionPremiumItemBinding
import app.util.AppHelper
import app.util.AppLog.debug
import app.util.ViewUtils.getString2
import app.util.ViewUtils.hide
import app.util.ViewUtils.setMarginEnd
import app.util.ViewUtils.setMarginStart
import app.util.ViewUtils.setWidth
import app.util.ViewUtils.show
import kotlin.math.roundToInt

class PackageAdapter() : BaseListAdapter() {

    /**
     * Lazy, so the screen width is read once, on the first non-compact card with more than one
     * item, and then reused; for example, a 1080px-wide screen gives 864px cards for as long as
     * the adapter lives.
     */
    private val cardWidth by lazy { computeCardWidth() }
    /**
     * Only the secondary constructor can set this, because the setter is private. Both click
     * listeners read it at tap time, so while it is null, taps do nothing.
     */
    var listener: TopupListener? = null
        private set
    /**
     * Read only in onCreateViewHolder, so a change through isGridMode affects holders inflated
     * afterwards and leaves existing ones as they were sized.
     */
    private var compact: Boolean = false

    override fun getItemViewType(position: Int): Int {
        // isSub() is tested before isSubCoin(), so a model for which both are true gets the
        // subscription card. A null item, or one matching neither test, maps to emptyViewType.
        val model = getItem(position) as PackageModel?

        return when {
            model?.isSub() == true -> {
                contentViewType
            }

            model?.isSubCoin() == true -> {
                normalViewType
            }

            else -> {
                emptyViewType
            }
        }
    }

    /**
     * The width and margins chosen here stay with the holder for its whole life, because neither
     * bind method touches layout params.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val vh: RecyclerView.ViewHolder
        if (viewType == contentViewType) {
            val binding = SubscriptionPremiumItemBinding
                .inflate(LayoutInflater.from(parent.context), parent, false)
            vh = SubscriptionViewHolder(binding)
            // Compact mode ignores item count and cardWidth: each card fills the row, less 16dp on
            // each side.
            if (compact) {
                setWidth(binding.root, ViewGroup.LayoutParams.MATCH_PARENT)
                val margin = SizeUtils.dp2px(16f)
                setMarginStart(binding.root, margin)
                setMarginEnd(binding.root, margin)
            } else {
                // itemCount is read when the holder is created: with a single item, that card
                // fills the row; with two or more, it takes cardWidth, e.g. 864px on a 1080px
                // screen.
                setWidth(
                    binding.root,
                    if (itemCount == 1) ViewGroup.LayoutParams.MATCH_PARENT else cardWidth
                )
            }
            // The listener keeps the holder, not a position, so it resolves whichever item the
            // holder shows at the moment of the tap.
            binding.root.setOnClickListener(ProductClickListener(vh, this))

        } else if (viewType == normalViewType) {
            val binding = SubscriptionCoinBinding
                .inflate(LayoutInflater.from(parent.context), parent, false)
            vh = CoinViewHolder(binding)
            // The coin card follows the same sizing rules as the subscription card above.
            if (compact) {
                setWidth(binding.root, ViewGroup.LayoutParams.MATCH_PARENT)
                val margin = SizeUtils.dp2px(16f)
                setMarginStart(binding.root, margin)
                setMarginEnd(binding.root, margin)
            } else {
                setWidth(
                    binding.root,
                    if (itemCount == 1) ViewGroup.LayoutParams.MATCH_PARENT else cardWidth
                )
            }
            // Coin cards get their own listener class, but it makes the same hasProduct check and
            // the same onClickTopup call as ProductClickListener.
            binding.root.setOnClickListener(CoinClickListener(vh, this))

        } else {
            // Used for emptyViewType; onBindViewHolder binds nothing into it.
            vh = FallbackViewHolder(parent)
        }

        return vh
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A null item returns before any binding, so the holder keeps whatever it showed before.
        val model = getItem(position) as PackageModel? ?: return
        if (holder is SubscriptionViewHolder) {
            holder.bind(model)
            // The shimmer is started here as well as in onViewAttachedToWindow. The subscription
            // startShimmer cancels any animator already in the tag before starting its own, so a
            // repeated call replaces the sweep rather than stacking it.
            holder.startShimmer()
        } else if (holder is CoinViewHolder) {
            holder.bind(model)
        }
    }

    /**
     * Together with the detach callback below, this keeps the sweep running only while the card is
     * attached to the window.
     */
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        if (holder is SubscriptionViewHolder) {
            holder.startShimmer()
        } else if (holder is CoinViewHolder) {
            holder.startShimmer()
        }
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        if (holder is SubscriptionViewHolder) {
            holder.stopShimmer()
        } else if (holder is CoinViewHolder) {
            holder.stopShimmer()
        }
    }

    /**
     * Recycling also stops the sweep. stopShimmer cancels the animator held in the tag and hides
     * the line, except in revision review mode, where it returns at once.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        if (holder is SubscriptionViewHolder) {
            holder.stopShimmer()
        } else if (holder is CoinViewHolder) {
            holder.stopShimmer()
        }
    }

    /**
     * Used for subscription cards; the tap is ignored if UserSession already reports the product
     * as owned.
     */
    class ProductClickListener(
        private val holder: RecyclerView.ViewHolder,
        private val adapter: PackageAdapter,
    ) : OnSingleClickListener() {
        override fun onSingleClick(view: View) {
            // Read at tap time, so moves of the item after binding are followed.
            val position = holder.adapterPosition
            val product = adapter.getItem(position) as PackageModel?
            // no allow re buy
            if (UserSession.getInstance().hasProduct(product?.productId)) {
                return
            }

            // CoinClickListener makes this same call with the same first argument, so the receiver
            // can only tell the two card kinds apart through the model it is given.
            adapter.listener?.onClickTopup(2, product)
        }
    }

    class CoinClickListener(
        private val holder: RecyclerView.ViewHolder,
        private val adapter: PackageAdapter,
    ) : OnSingleClickListener() {
        /**
         * Same steps as ProductClickListener: resolve the item from the holder's position, skip it
         * if already owned, otherwise forward it with 2.
         */
        override fun onSingleClick(view: View) {
            val position = holder.adapterPosition
            val product = adapter.getItem(position) as PackageModel?
            // no allow re buy
            if (UserSession.getInstance().hasProduct(product?.productId)) {
                return
            }

            adapter.listener?.onClickTopup(2, product)
        }
    }

    private fun computeCardWidth(): Int {
        // Rounded to the nearest pixel: a 1080px screen gives 864, and a 720px screen gives 576.
        return (ScreenUtils.getScreenWidth() * 0.8f).roundToInt()
    }

    /**
     * Binds a subscription package into the premium card and owns that card's shimmer sweep.
     */
    class SubscriptionViewHolder(private val binding: SubscriptionPremiumItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(model: PackageModel) {
            binding.apply {
                tvName.text = model.productName
                val product = model
                // priceText wins when it is non-empty. Otherwise price is formatted with the
                // model's currency, falling back to "USD" when currency is null.
                val priceFormated = if (!StringUtils.isEmpty(product.priceText)) {
                    product.priceText
                } else {
                    AppHelper.formatCurrency(product.price, product.currency ?: "USD")
                }
                // A null packageType becomes "" and lands in the else branch. Each branch sets the
                // badge icon, the background image, and the colors of the name, description,
                // cancel line, price and per-period label.
                when (product.packageType ?: "") {
                    "MONTHLY" -> {
                        icPackage.setImageResource(R.drawable.ic_label_package_month)
                        ivBackground.setImageResource(R.drawable.img_primiun_subscription_month)
                        tvName.setTextColor(
                            ContextCompat.getColor(
                                root.context,
                                R.color.color_label_package_month
                            )
                        )
                        tvDesc.setTextColor(
                            ContextCompat.getColor(
                                root.context,
                                R.color.color_label_desc_month
                            )
                        )
                        tvDesc.text = product.description
                        tvCancelAnytime.setTextColor(
                            ContextCompat.getColor(
                                root.context,
                                R.color.color_label_cancel_month
                            )
                        )
                        tvPrice.setTextColor(
                            ContextCompat.getColor(
                                root.context,
                                R.color.color_label_price_month
                            )
                        )
                        tvPricePer.setTextColor(
                            ContextCompat.getColor(
                                root.context,
                                R.color.color_label_price_per_month
                            )
                        )
                        tvPricePer.setText(R.string.label_per_month)
                    }

                    "YEARLY" -> {
                        icPackage.setImageResource(R.drawable.ic_label_package_year)
                        ivBackground.setImageResource(R.drawable.img_primiun_subscription_year)
                        tvName.setTextColor(
                            ContextCompat.getColor(
                                root.context,
                                R.color.color_label_package_year
                            )
                        )
                        tvDesc.setTextColor(
                            ContextCompat.getColor(
                                root.context,
                                R.color.color_label_desc_year
                            )
                        )
                        tvDesc.text = product.description
                        tvCancelAnytime.setTextColor(
                            ContextCompat.getColor(
                                root.context,
                                R.color.color_label_cancel_year
                            )
                        )
                        tvPrice.setTextColor(
                            ContextCompat.getColor(
                                root.context,
                                R.color.color_label_price_year
                            )
                        )
                        tvPricePer.setTextColor(
                            ContextCompat.getColor(
                                root.context,
                                R.color.color_label_price_per_year
                            )
                        )
                        tvPricePer.setText(R.string.label_per_year)
                    }

                    "WEEKLY" -> {
                        icPackage.setImageResource(R.drawable.ic_label_package_week)
                        ivBackground.setImageResource(R.drawable.img_primiun_subscription_week)
                        tvName.setTextColor(
                            ContextCompat.getColor(
                                root.context,
                                R.color.color_label_package_week
                            )
                        )
                        tvDesc.setTextColor(
                            ContextCompat.getColor(
                                root.context,
                                R.color.color_label_desc_week
                            )
                        )
                        tvDesc.text = product.description
                        tvCancelAnytime.setTextColor(
                            ContextCompat.getColor(
                                root.context,
                                R.color.color_label_cancel_week
                            )
                        )
                        tvPrice.setTextColor(
                            ContextCompat.getColor(
                                root.context,
                                R.color.color_label_price_week
                            )
                        )
                        tvPricePer.setTextColor(
                            ContextCompat.getColor(
                                root.context,
                                R.color.color_label_price_per_week
                            )
                        )
                        tvPricePer.setText(R.string.label_per_week)
                    }

                    else -> {
                        // An unknown type reuses the weekly art and colors but clears the
                        // per-period label, so the price stands alone.
                        icPackage.setImageResource(R.drawable.ic_label_package_week)
                        ivBackground.setImageResource(R.drawable.img_primiun_subscription_week)
                        tvName.setTextColor(
                            ContextCompat.getColor(
                                root.context,
                                R.color.color_label_package_week
                            )
                        )
                        tvDesc.setTextColor(
                            ContextCompat.getColor(
                                root.context,
                                R.color.color_label_desc_week
                            )
                        )
                        tvCancelAnytime.setTextColor(
                            ContextCompat.getColor(
                                root.context,
                                R.color.color_label_cancel_week
                            )
                        )
                        tvPrice.setTextColor(
                            ContextCompat.getColor(
                                root.context,
                                R.color.color_label_price_week
                            )
                        )
                        tvPricePer.setTextColor(
                            ContextCompat.getColor(
                                root.context,
                                R.color.color_label_price_per_week
                            )
                        )

                        tvDesc.text = product.description
                        tvPricePer.setText("")
                    }
                }
                // Set after the when block, so every branch shows the same formatted price.
                tvPrice.text = priceFormated
                // The "using" badge is shown only when the session holds a VIP entry for this
                // product id.
                if (UserSession.getInstance().findVipByProductId(product.productId) == null) {
                    hide(layoutUsing)
                } else {
                    show(layoutUsing)
                }

                // On this card, descriptionBonus decides only whether tvDiscount is visible; this
                // method never sets its text.
                if (!StringUtils.isEmpty(product.descriptionBonus)) {
                    show(tvDiscount)
                } else {
                    hide(tvDiscount)
                }

                // The cancel line's color was set in the branch above; here its visibility and
                // text depend on descriptionData alone.
                if (!StringUtils.isEmpty(product.descriptionData)) {
                    show(tvCancelAnytime)
                    // descriptionData is HTML-decoded, so entities such as &amp; show as their
                    // characters.
                    tvCancelAnytime.text = EncodeUtils.htmlDecode(product.descriptionData)
                } else {
                    hide(tvCancelAnytime)
                }
            }
        }

        /**
         * In revision review mode the line is hidden and no animator is created. Otherwise the
         * line is made visible before the layout pass, so it has a measured width when the
         * listener fires.
         */
        fun startShimmer() {
            debug("bindShimmerEffect")
            if (App.getInstance().isRevisionReviewEnabled()) {
                binding.shimmerLine.isVisible = false
                return
            } else {
                binding.shimmerLine.isVisible = true
            }

            // Start the sweep once the item has been laid out, so its width is known
            binding.shimmerLine.viewTreeObserver.addOnGlobalLayoutListener(object :
                ViewTreeObserver.OnGlobalLayoutListener {
                // The listener removes itself on its first callback, so each startShimmer call
                // creates at most one animator.
                override fun onGlobalLayout() {
                    binding.shimmerLine.viewTreeObserver
                        .removeOnGlobalLayoutListener(this)
                    // Width is read after the layout pass, so a freshly inflated holder has it too.
                    val shimmerWidth = binding.shimmerLine.width.toFloat()

                    // The line starts fully off the left edge and ends fully past the right edge.
                    // For example, a 120px line on an 864px card moves from -120 to 984.
                    val animator = ObjectAnimator.ofFloat(
                        binding.shimmerLine,
                        "translationX",
                        -shimmerWidth,
                        itemView.width + shimmerWidth
                    )
                    // Each pass takes 2000 ms at constant speed, and passes repeat without end;
                    // only cancel() through the tag stops the sweep.
                    animator.duration = 2000
                    animator.repeatCount = ObjectAnimator.INFINITE
                    animator.interpolator = LinearInterpolator()
                    (binding.shimmerLine.tag as? ObjectAnimator)?.cancel()
                    animator.start()
                    // The tag is the only reference to the running animator, and both stopShimmer
                    // and the next startShimmer reach it through this tag.
                    binding.shimmerLine.tag = animator
                }
            })
        }

        /**
         * In revision review mode this returns at once, because startShimmer never started an
         * animator there.
         */
        fun stopShimmer() {
            debug("stopShimmerEffect")
            if (App.getInstance().isRevisionReviewEnabled()) {
                return
            }
            val animator = binding.shimmerLine.tag as? ObjectAnimator
            animator?.cancel()
            // Hidden after cancelling, so the line does not stay frozen partway across the card.
            binding.shimmerLine.isVisible = false
        }
    }


    /**
     * Binds a coin package into the coin card: coin counts, bonuses, period-based colors and
     * price, plus its own shimmer sweep.
     */
    class CoinViewHolder(private val binding: SubscriptionCoinBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(model: PackageModel) {
            binding.apply {
                val coin = model.coin
                // totalCoin comes from the model's getTotalSubCoin() and is shown as-is,
                // separately from the base coin count.
                val totalCoin = model.getTotalSubCoin()

                // bonusPer starts as the check-in bonus. A period branch replaces it with the
                // daily bonus divided by the period length only when it is zero or less.
                var bonusPer = model.coinBonusCheckin
                tvTotalCoin.text = totalCoin.toString()
                tvCoin.text = coin.toString()
                // The instant bonus takes precedence over coinBonus. For example,
                // coinBonusInstantly 0 with coinBonus 50 shows 50, and when both are zero, all
                // three bonus views are hidden.
                if (model.coinBonusInstantly > 0) {
                    show(tvCoinBonusInstantly)
                    show(labelInstantly)
                    show(icBonus)
                    tvCoinBonusInstantly.text = model.coinBonusInstantly.toString()
                } else if (model.coinBonus > 0) {
                    show(tvCoinBonusInstantly)
                    show(labelInstantly)
                    show(icBonus)
                    tvCoinBonusInstantly.text = model.coinBonus.toString()
                } else {
                    hide(tvCoinBonusInstantly)
                    hide(icBonus)
                    hide(labelInstantly)
                }
                // Same price rule as the subscription card: non-empty priceText, otherwise price
                // formatted with the currency or "USD".
                val priceFormated = if (!StringUtils.isEmpty(model.priceText)) {
                    model.priceText
                } else {
                    AppHelper.formatCurrency(model.price, model.currency ?: "USD")
                }
                val packageType = model.packageType ?: ""
                val perText: String
                val color: Int
                // perText and color are vals assigned once in every branch; Kotlin requires each
                // branch to assign both before they are used below.
                when (packageType) {
                    "MONTHLY" -> {
                        perText = getString2(root, R.string.label_per_month)
                        ivBackground.setBackgroundResource(R.drawable.bg_subscription_coin)
                        color = ContextCompat.getColor(
                            root.context,
                            R.color.color_label_sub_coin_month
                        )
                        // For example, a monthly package with coinBonusCheckin 0 and
                        // coinBonusDaily 90 gets bonusPer 90 / 30 = 3.
                        if (bonusPer <= 0) {
                            bonusPer = model.coinBonusDaily / 30
                        }
                        layoutPrice.setBackgroundColorRound(
                            ContextCompat.getColor(
                                root.context,
                                R.color.color_bg_price_sub_coin_month
                            )
                        )
                        tvPricePer.setText(R.string.label_per_month)
                    }

                    "YEARLY" -> {
                        perText = getString2(root, R.string.label_per_year)
                        // Yearly cards reuse the weekly background and colors; only the per-period
                        // label and the divisor differ.
                        ivBackground.setBackgroundResource(R.drawable.bg_subscription_coin_week)
                        color = ContextCompat.getColor(root.context, R.color.color_label_sub_coin_week)
                        if (bonusPer <= 0) {
                            // For example, coinBonusDaily 730 with no check-in bonus gives
                            // bonusPer 730 / 365 = 2.
                            bonusPer = model.coinBonusDaily / 365
                        }
                        layoutPrice.setBackgroundColorRound(
                            ContextCompat.getColor(
                                root.context,
                                R.color.color_bg_price_sub_coin_week
                            )
                        )
                        tvPricePer.setText(R.string.label_per_year)
                    }

                    "WEEKLY" -> {
                        perText = getString2(root, R.string.label_per_week)
                        ivBackground.setBackgroundResource(R.drawable.bg_subscription_coin_week)
                        color = ContextCompat.getColor(root.context, R.color.color_label_sub_coin_week)
                        if (bonusPer <= 0) {
                            // For example, coinBonusDaily 70 with no check-in bonus gives bonusPer
                            // 70 / 7 = 10.
                            bonusPer = model.coinBonusDaily / 7
                        }
                        layoutPrice.setBackgroundColorRound(
                            ContextCompat.getColor(
                                root.context,
                                R.color.color_bg_price_sub_coin_week
                            )
                        )
                        tvPricePer.setText(R.string.label_per_week)
                    }

                    else -> {
                        // An unknown type keeps bonusPer as coinBonusCheckin and uses an empty
                        // perText, which hides tvBonusPer below.
                        perText = ""
                        ivBackground.setBackgroundResource(R.drawable.bg_subscription_coin_week)
                        color = ContextCompat.getColor(root.context, R.color.color_label_sub_coin_week)
                        tvPricePer.setText("")
                    }
                }

                // The branch's single color is applied to every bonus-related text, so one card
                // never mixes the colors of two periods.
                tvDiscount.setTextColor(color)
                tvCoin.setTextColor(color)
                tvCoinBonusInstantly.setTextColor(color)
                labelInstantly.setTextColor(color)
                tvCoinBonusDaily.setTextColor(color)
                tvBonusPer.setTextColor(color)
                tvCoinBonusCheckIn.setTextColor(color)
                icDiscount.setImageResource(R.drawable.ic_lift)

                // perText is empty only in the else branch, for an unknown or null packageType.
                if (perText.isEmpty()) {
                    hide(tvBonusPer)
                } else {
                    show(tvBonusPer)
                    tvBonusPer.text = perText
                }

                // The daily bonus gates three views. The check-in line formats bonusPer into the
                // coin_bonus_check_in string, so it shows either the model's check-in bonus or the
                // value derived from the period.
                if (model.coinBonusDaily > 0) {
                    show(tvCoinBonusDaily)
                    show(icBonusDaily)
                    show(tvCoinBonusCheckIn)
                    tvCoinBonusDaily.text = model.coinBonusDaily.toString()
                    tvCoinBonusCheckIn.text =
                        String.format(getString2(root, R.string.coin_bonus_check_in), bonusPer)
                } else {
                    hide(tvCoinBonusDaily)
                    hide(icBonusDaily)
                    hide(tvCoinBonusCheckIn)
                }

                tvPrice.text = priceFormated
                // Unlike the subscription card, this card also sets tvDiscount's text and shows
                // the lift icon next to it.
                if (!StringUtils.isEmpty(model.descriptionBonus)) {
                    show(tvDiscount)
                    show(icDiscount)
                    tvDiscount.text = model.descriptionBonus.toString()
                } else {
                    hide(tvDiscount)
                    hide(icDiscount)
                }
                // Same rule as the subscription card: the "using" badge appears only when the
                // session has a VIP entry for this product id.
                if (UserSession.getInstance().findVipByProductId(model.productId) == null) {
                    hide(layoutUsing)
                } else {
                    show(layoutUsing)
                }
            }
        }


        /**
         * Same sweep as the subscription card: hidden and skipped in revision review mode, and
         * otherwise started after the next layout pass, once the width is known.
         */
        fun startShimmer() {
            debug("bindShimmerEffect")
            if (App.getInstance().isRevisionReviewEnabled()) {
                binding.shimmerLine.isVisible = false
                return
            } else {
                binding.shimmerLine.isVisible = true
            }

            // Start the sweep once the item has been laid out, so its width is known
            binding.shimmerLine.viewTreeObserver.addOnGlobalLayoutListener(object :
                ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    binding.shimmerLine.viewTreeObserver
                        .removeOnGlobalLayoutListener(this)
                    val shimmerWidth = binding.shimmerLine.width.toFloat()

                    // The range runs from -width to item width + width, so the line crosses the
                    // whole card from off-screen to off-screen.
                    val animator = ObjectAnimator.ofFloat(
                        binding.shimmerLine,
                        "translationX",
                        -shimmerWidth,
                        itemView.width + shimmerWidth
                    )
                    animator.duration = 2000
                    animator.repeatCount = ObjectAnimator.INFINITE
                    animator.interpolator = LinearInterpolator()
                    animator.start()
                    // Stored in the tag so stopShimmer can cancel it when the card detaches or is
                    // recycled.
                    binding.shimmerLine.tag = animator
                }
            })
        }

        /**
         * In revision review mode this does nothing, matching startShimmer, which never animates
         * in that mode.
         */
        fun stopShimmer() {
            debug("stopShimmerEffect")
            if (App.getInstance().isRevisionReviewEnabled()) {
                return
            }
            val animator = binding.shimmerLine.tag as? ObjectAnimator
            animator?.cancel()
            binding.shimmerLine.isVisible = false
        }
    }

    /**
     * This is the only way to give the adapter a listener, because the property's setter is
     * private.
     */
    constructor(listener: TopupListener?) : this() {
        this.listener = listener
    }

    /** Grid mode is the compact layout: every card full width with side margins. */
    var isGridMode: Boolean
        get() = compact
        set(value) { compact = value }

    /** Shows the section's packages (a null list clears it). */
    fun updateData(packages: ArrayList<PackageModel>?) {
        // A new ArrayList<Any?> is built from the packages, so later changes to the caller's list
        // do not reach the adapter through this reference.
        updateItemsDirect(packages?.let { ArrayList<Any?>(it) })
    }
}
