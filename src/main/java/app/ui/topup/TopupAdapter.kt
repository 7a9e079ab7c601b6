/*
 * Renders the top-up store as a RecyclerView of TopupModel sections and picks a layout from each
 * item's productType. Types 2 and 4 become plan sections, each hosting its own nested
 * PackageAdapter list; 6 becomes a rules text block and 9 a benefits panel. Any other type gets a
 * FallbackViewHolder. onCreateViewHolder sets up each nested list once, and onBindViewHolder only
 * pushes the section's listSub or listSubCoin into it. Title colour follows darkText, which
 * setDarkText changes before rebinding every row.
 */
package app.ui.topup

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseListAdapter
import app.base.FallbackViewHolder
import app.binding.BenefitSubPremiumBinding
import app.binding.HolderSubBinding
import app.binding.HolderTipsBinding
import app.image4.ImageLoader
import app.topup.PackageAdapter
import app.topup.PackageAdapter as SubscriptionCoinAdapter
import app.util.ViewUtils
import app.decoration.DividerDecoration
import com.blankj.utilcode.util.EncodeUtils
import com.halotel.superapp.R
import com.sollano.shortbinge.App
import com.sollano.shortbinge.data.model.TopupModel
import com.sollano.shortbinge.interfaces.listener.TopupListener
import com.jalrolix.mocha.module.valtelix.widget.CustomLinearLayoutManager

class TopupAdapter(private val listener: TopupListener) : BaseListAdapter() {

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
		return when (viewType) {
			// subscription plans
			2 -> SubPlansViewHolder(HolderSubBinding.inflate(LayoutInflater.from(parent.context), parent, false).apply {
				val rv = this.recyclerView
				// The layout manager is only set when the binding has none, so one supplied by the
				// layout is kept.
				if (rv.layoutManager == null) rv.layoutManager = CustomLinearLayoutManager(parent.context, RecyclerView.VERTICAL, false)
				rv.setHasFixedSize(true)
				rv.isNestedScrollingEnabled = false
				// showDivider is read only here, when a holder is created, so changing it later
				// does not affect existing rows. The count check keeps a second divider from being
				// stacked.
				if (showDivider && rv.itemDecorationCount <= 0) rv.addItemDecoration(DividerDecoration(parent.context, R.drawable.divider_vert, false))
				rv.itemAnimator = null
				// Each section holder owns one PackageAdapter, created once here and refilled on
				// every bind.
				rv.adapter = PackageAdapter(listener).also { it.isGridMode = true }
			})

			// coin plans
			4 -> CoinPlansViewHolder(HolderSubBinding.inflate(LayoutInflater.from(parent.context), parent, false).apply {
				val rv = this.recyclerView
				if (rv.layoutManager == null) rv.layoutManager = CustomLinearLayoutManager(parent.context, RecyclerView.VERTICAL, false)
				rv.setHasFixedSize(true)
				rv.isNestedScrollingEnabled = false
				if (showDivider && rv.itemDecorationCount <= 0) rv.addItemDecoration(DividerDecoration(parent.context, R.drawable.divider_vert, false))
				rv.itemAnimator = null
				// SubscriptionCoinAdapter is an alias of PackageAdapter, so coin plans use the
				// same adapter type, also in grid mode.
				rv.adapter = SubscriptionCoinAdapter(listener).also { it.isGridMode = true }
			})

			// rules
			6 -> RulesViewHolder(HolderTipsBinding.inflate(LayoutInflater.from(parent.context), parent, false))

			// premium benefits
			9 -> PromoViewHolder(BenefitSubPremiumBinding.inflate(LayoutInflater.from(parent.context), parent, false))

			else -> FallbackViewHolder(parent)
		}
	}

	override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
		// A null item binds nothing, and the recycled holder keeps its previous content.
		val item = getItem(position) as TopupModel? ?: return
		when (holder) {
			is SubPlansViewHolder -> {
				holder.binding.txtTitle.setText(R.string.plans)
				ViewUtils.show(holder.binding.txtTitle)
				applyTextColor(holder.binding.txtTitle)
				// The as? cast below skips the update if the nested list holds no PackageAdapter.
				val rv = holder.binding.recyclerView
				(rv.adapter as? PackageAdapter)?.updateItemsDirect(item.listSub)
			}

			is CoinPlansViewHolder -> {
				holder.binding.txtTitle.setText(R.string.plans)
				ViewUtils.show(holder.binding.txtTitle)
				applyTextColor(holder.binding.txtTitle)
				val rv = holder.binding.recyclerView
				(rv.adapter as? SubscriptionCoinAdapter)?.updateItemsDirect(item.listSubCoin)
			}

			is RulesViewHolder -> {
				holder.binding.tvTitle.setText(R.string.rules)
				val desc = item.rules
				// The rules text is decoded from HTML before it is shown.
				holder.binding.tvDesc.text = EncodeUtils.htmlDecode(desc)
				applyTextColor(holder.binding.tvTitle, holder.binding.tvDesc)
			}

			is PromoViewHolder -> {
				val binding = holder.binding
				ImageLoader.loadResourceImage(binding.watchAllEpisodesIcon, R.drawable.ic_watch_all_episodes)
				ImageLoader.loadResourceImage(binding.qualityHdIcon, R.drawable.ic_quality_high)
				ImageLoader.loadResourceImage(binding.frameAvatarIcon, R.drawable.ic_frame_avatar)
				ImageLoader.loadResourceImage(binding.noAdsIcon, R.drawable.ic_no_ads)

				// The HD quality row is hidden while App reports isRevisionReviewEnabled.
				binding.qualityHdLayout.visibility =
					if (App.getInstance().isRevisionReviewEnabled) View.GONE else View.VISIBLE
			}
		}
	}

	override fun getItemViewType(position: Int): Int {
		// productType doubles as the view type, so its values must match the cases in
		// onCreateViewHolder. A null item maps to emptyViewType, which reaches the else branch
		// unless it equals 2, 4, 6 or 9.
		val item = getItem(position) as TopupModel?
		return item?.productType ?: emptyViewType
	}

	private class SubPlansViewHolder(val binding: HolderSubBinding) : RecyclerView.ViewHolder(binding.root)

	private class CoinPlansViewHolder(val binding: HolderSubBinding) : RecyclerView.ViewHolder(binding.root)

	private class RulesViewHolder(val binding: HolderTipsBinding) : RecyclerView.ViewHolder(binding.root)

	private class PromoViewHolder(val binding: BenefitSubPremiumBinding) : RecyclerView.ViewHolder(binding.root)

	/** Time left on a limited offer counted down in this list, saved by the screens on close; -1 while none ran. */
	var selectedProductId: Long = -1L

	/** Whether the plan lists draw a divider between their rows. */
	var showDivider: Boolean = true

	/** Dark section titles and rules, for the store's white background when it is opened from outside. */
	private var darkText: Boolean = false

	/**
	 * Returns early when the value is unchanged, because notifyDataSetChanged rebinds every row.
	 */
	fun setDarkText(dark: Boolean) {
		if (darkText == dark) return
		darkText = dark
		notifyDataSetChanged()
	}

	private fun applyTextColor(vararg views: TextView) {
		// Only dark mode sets a colour; with darkText false the views are left as they are, so the
		// colour from their layout stays.
		if (!darkText) return
		for (view in views) view.setTextColor(ContextCompat.getColor(view.context, R.color.text_black))
	}
}
