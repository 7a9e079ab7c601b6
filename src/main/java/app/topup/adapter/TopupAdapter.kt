/*
 * Each item is a TopupModel. getItemViewType picks the section kind from its fields in a fixed
 * order. onCreateViewHolder builds the matching holder, and for package sections a nested vertical
 * list with its own adapter. onBindViewHolder hands the model to the holder. The listener is
 * shared by the outer holders and every nested adapter. darkText is read on each bind, but
 * showDivider is read only when a nested list is created.
 */
package app.topup.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseListAdapter
import app.base.FallbackViewHolder
import app.binding.HolderCoinsBinding
import app.binding.HolderSubBinding
import app.binding.HolderTipsBinding
import app.binding.IapHolderBinding
import app.decoration.DividerDecoration
import app.topup.PackageAdapter
import app.topup.holder.CoinInfoViewHolder
import app.topup.holder.InAppTopupViewHolder
import app.topup.holder.PremiumListViewHolder
import app.topup.holder.SubCoinListViewHolder
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.EncodeUtils
import com.halotel.superapp.R
import com.jalrolix.mocha.module.valtelix.widget.CustomLinearLayoutManager
import com.sollano.shortbinge.data.model.TopupModel
import com.sollano.shortbinge.interfaces.listener.TopupListener

/**
 * The top-up screen's sections, each a TopupModel: the balance (coinInfo), the memberships
 * (listSub), the coin subscriptions (listSubCoin), the coin packs (listIAP) and the tips. Each
 * section's packages are a nested list whose taps go to the listener.
 */
class TopupAdapter(private val listener: TopupListener) : BaseListAdapter() {

    /** Time left on a limited offer of this list, kept by the screen on pause; -1 while none. */
    var selectedProductId: Long = -1L

    /** Whether the nested package lists draw a divider between their rows. */
    var showDivider: Boolean = true

    /** Dark section texts, for the store's white background when it is opened from outside. */
    private var darkText = false

    /**
     * Calling this with the current value does nothing. A real change redraws every section,
     * because each tips row must be recoloured.
     */
    fun setDarkText(dark: Boolean) {
        if (darkText == dark) return
        darkText = dark
        notifyDataSetChanged()
    }

    /**
     * The checks run in order and the first match decides. A model with both coinInfo and listIAP
     * shows only as the balance. A null item, or a model with nothing filled, gets emptyViewType
     * and is drawn by FallbackViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        val section = getItem(position) as TopupModel? ?: return emptyViewType
        return when {
            section.coinInfo != null -> BALANCE
            CollectionUtils.isNotEmpty(section.listSub) -> MEMBERSHIPS
            CollectionUtils.isNotEmpty(section.listSubCoin) -> COIN_SUBSCRIPTIONS
            CollectionUtils.isNotEmpty(section.listIAP) -> COIN_PACKS
            !section.tips.isNullOrEmpty() -> TIPS
            else -> emptyViewType
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            BALANCE -> CoinInfoViewHolder(HolderCoinsBinding.inflate(inflater, parent, false), listener)
            // Memberships and coin subscriptions use the same layout and the same nested adapter
            // type; they differ only in holder class and bind call.
            MEMBERSHIPS -> PremiumListViewHolder(HolderSubBinding.inflate(inflater, parent, false).also {
                nested(it.recyclerView, PackageAdapter(listener))
            }, listener)
            COIN_SUBSCRIPTIONS -> SubCoinListViewHolder(HolderSubBinding.inflate(inflater, parent, false).also {
                nested(it.recyclerView, PackageAdapter(listener))
            }, listener)
            // Coin packs get an InAppAdapter in their nested list; the holder is given the section
            // to fill it.
            COIN_PACKS -> InAppTopupViewHolder(IapHolderBinding.inflate(inflater, parent, false).also {
                nested(it.recyclerView, InAppAdapter(listener))
            }, listener)
            TIPS -> TipsViewHolder(HolderTipsBinding.inflate(inflater, parent, false))
            else -> FallbackViewHolder(parent)
        }
    }

    /**
     * The layout manager and divider are added only when missing, so a list that already has them
     * is left alone. Turning off nested scrolling makes the outer list do all the scrolling.
     */
    private fun nested(list: RecyclerView, adapter: RecyclerView.Adapter<*>) {
        if (list.layoutManager == null) list.layoutManager = CustomLinearLayoutManager(list.context, RecyclerView.VERTICAL, false)
        list.isNestedScrollingEnabled = false
        // Any decoration already on the list, divider or not, stops another from being added.
        // Changing showDivider later affects only nested lists created after the change.
        if (showDivider && list.itemDecorationCount <= 0) list.addItemDecoration(DividerDecoration(list.context, R.drawable.divider_vert, false))
        list.adapter = adapter
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val section = getItem(position) as TopupModel? ?: return
        // The when matches on holder class, not view type, so fallback holders get no binding.
        when (holder) {
            is CoinInfoViewHolder -> holder.bindCoinInfo(section)
            is PremiumListViewHolder -> holder.bindPremium(section, true)
            is SubCoinListViewHolder -> holder.bindSubCoins(section)
            is InAppTopupViewHolder -> holder.bind(section, true)
            is TipsViewHolder -> {
                holder.binding.tvTitle.setText(R.string.rules)
                // tips is HTML-decoded, so entities in the text appear as the characters they
                // stand for.
                holder.binding.tvDesc.text = EncodeUtils.htmlDecode(section.tips)
                // A recycled holder may still carry black from an earlier bind. The else branch
                // therefore restores the colours saved when the holder was created.
                if (darkText) {
                    val black = ContextCompat.getColor(holder.itemView.context, R.color.text_black)
                    holder.binding.tvTitle.setTextColor(black)
                    holder.binding.tvDesc.setTextColor(black)
                } else {
                    holder.binding.tvTitle.setTextColor(holder.titleColors)
                    holder.binding.tvDesc.setTextColor(holder.descColors)
                }
            }
        }
    }

    /**
     * The colours are captured at creation, before any bind has changed them, so they hold the
     * layout's own look.
     */
    private class TipsViewHolder(val binding: HolderTipsBinding) : RecyclerView.ViewHolder(binding.root) {
        val titleColors = binding.tvTitle.textColors
        val descColors = binding.tvDesc.textColors
    }

    /**
     * These are the view types returned by getItemViewType; they must stay distinct from each
     * other.
     */
    private companion object {
        const val BALANCE = 1
        const val MEMBERSHIPS = 2
        const val COIN_SUBSCRIPTIONS = 3
        const val COIN_PACKS = 4
        const val TIPS = 6
    }
}
