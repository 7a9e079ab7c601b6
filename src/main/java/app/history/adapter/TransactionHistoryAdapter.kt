/*
 * Shows purchase transactions as RecyclerView rows, with row types chosen from whether the item is
 * null, as in the other history adapters. When binding, the title is either the product name or
 * the coin count, and the first-purchase and bonus coins are added together. A positive total is
 * appended to the title in a grey span through applyBonusText. Each row also shows the purchase
 * date and the price as a negative currency amount.
 */
package app.history.adapter

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.TimeUtils
import com.sollano.shortbinge.data.model.TransactionModel

import app.base.BaseListAdapter
import app.base.FallbackViewHolder

import app.binding.ItemTransactionHistoryBinding

import app.util.AppHelper
import app.util.hide
import app.util.show

class TransactionHistoryAdapter :
    BaseListAdapter() {

    private class TransactionViewHolder(val binding: ItemTransactionHistoryBinding) :
        RecyclerView.ViewHolder(binding.root)

    /**
     * Builds the title text with two color spans. For example, base "100" with bonus 20 gives "100
     * +20": white covers indices 0 to 3 ("100") and grey covers 3 to 7 (" +20").
     */
    private fun applyBonusText(tv: TextView, baseText: String, bonus: Long) {
        val displayText = if (bonus > 0) {
            "$baseText +$bonus"
        } else {
            baseText
        }

        val spannable = SpannableString(displayText)
        spannable.setSpan(
            ForegroundColorSpan(Color.WHITE),
            0,
            baseText.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        /**
         * With no bonus, displayText equals baseText, so only the white span is applied.
         */
        if (bonus > 0) {
            spannable.setSpan(
                ForegroundColorSpan(
                    Color.parseColor("#B3B3B3B3")
                ),
                baseText.length,
                displayText.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        tv.text = spannable
    }

    /**
     * A null item becomes emptyViewType, which onCreateViewHolder turns into a FallbackViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        return (getItem(position) as TransactionModel?)?.let { contentViewType }
            ?: emptyViewType
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            contentViewType -> {
                TransactionViewHolder(

                    ItemTransactionHistoryBinding.inflate(

                        LayoutInflater.from(parent.context), parent, false
                    )
                )
            }

            else -> FallbackViewHolder(parent)
        }

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position) as TransactionModel?
        if (holder is TransactionViewHolder && item != null) {
            item.run {
                holder.binding.apply {
                    // Adds the two bonus sources together. For example, coinBonus 10 and
                    // coinFirstPurchase 5 make the title end in " +15".
                    val bonus = item.coinBonus + item.coinFirstPurchase

                    // TextUtils.isEmpty is true for null, so the non-null assertion below only
                    // runs on a name that exists. Each branch also sets the subtitle's visibility,
                    // so a recycled row never keeps the previous item's state.
                    if (!TextUtils.isEmpty(item.productName)) {
                        if (bonus > 0) applyBonusText(
                            titleText, item.productName!!, bonus
                        )
                        else titleText.text = item.productName

                        subTitleText.hide()
                    } else {
                        // With no product name, the coin count stands in as the title, and the
                        // bonus is appended the same way.
                        if (bonus > 0) applyBonusText(
                            titleText, item.coin.toString(), bonus
                        )
                        else titleText.text = item.coin.toString()

                        subTitleText.show()
                    }

                    dateText.text =
                        TimeUtils.millis2String(item.purchaseDate, "dd/MM/yyyy HH:mm:ss")

                    // A null currency code falls back to "USD" before formatting. The result
                    // always carries a leading minus sign.
                    amountText.text = "-" + AppHelper.formatCurrency(
                        item.price,
                        item.currency ?: "USD"
                    )
                }
            }
        }
    }
}
