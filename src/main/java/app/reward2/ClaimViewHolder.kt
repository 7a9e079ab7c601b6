/*
 * Binds one task row (icon, name, coin amount) and a claim button whose enabled state, label text
 * and colour follow the item's claimFlow, isDisable and claimedState. When claimFlow is 4 and the
 * item is disabled, a per-holder CountDownTimer writes mm:ss into the label and resumes from
 * remainingMillis. When it finishes it clears isDisable on the item and, if the listener is a
 * RewardFragment, redraws the whole list. Every other bind path cancels the timer and resets the
 * remaining time. Clicks hand the adapter position and item to the listener.
 */
package app.reward2

import android.os.CountDownTimer
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.binding.ItemRewardBinding
import app.image4.ImageLoader
import app.reward.RewardFragment
import app.util.ViewUtils
import com.sollano.shortbinge.data.model.TaskModel
import com.sollano.shortbinge.interfaces.listener.OnSingleClickListener
import com.sollano.shortbinge.interfaces.listener.RewardListener
import com.brarevio.R

class ClaimViewHolder(
    private val binding: ItemRewardBinding,
    val listener: RewardListener?
) : RecyclerView.ViewHolder(binding.root) {
    /**
     * At most one timer per holder; it is cancelled before a new one is created so two timers
     * never write the same label.
     */
    private var timer: CountDownTimer? = null
    /**
     * Milliseconds left on the countdown, updated on each tick so a rebind mid-countdown resumes
     * instead of restarting; reset to 20100 when the timer finishes or is cleared.
     */
    var remainingMillis: Long = 20100L

    fun bind(item: TaskModel?) {
        // --- Bindings of basic information
        ImageLoader.loadWithLinePlaceholder(binding.ivTask, item?.icon)
        // For example, totalClaimed 2 and maxPerDay 5 give "name (2/5)"; other flows show the bare
        // name.
        binding.txtTask.text = if (item != null && 4 == item.claimFlow) item.taskName + " (" + item.totalClaimed + "/" + item.maxPerDay + ")"
        else item?.taskName

        // --- Bind button and Disable
        if (item != null && 4 == item.claimFlow) {
            binding.txtCoins.text = "+" + item.coin

            if (!item.isDisable) {
                clearCountdown()
                setClaimButtonEnabled( binding.btnSubmit, binding.labelClaim, enabled = true)
            } else {
                setClaimButtonEnabled( binding.btnSubmit, binding.labelClaim, enabled = false)
                startCountdown(item, binding.btnSubmit,binding.labelClaim, getPosition())
            }
        } else {
            clearCountdown()
            setClaimButtonEnabled(binding.btnSubmit, binding.labelClaim, item != null && !item.isDisable)
            binding.txtCoins.text = "+" + (item?.coin ?: 0L)
        }

        // --- Claimed state
        if (item != null && item.claimedState == 2) {
            binding.btnSubmit.isEnabled = false
            ViewUtils.show(binding.ivClaimed)

            binding.labelClaim.apply {
                setTextColor(ContextCompat.getColor(context, com.halotel.superapp.R.color.color_claimed))
                setText(com.halotel.superapp.R.string.label_claimed)
            }
        } else {
           // A null item gives null here, which is not true, so the button ends up enabled.
           binding.btnSubmit.isEnabled = item?.isDisable != true
            ViewUtils.hide(binding.ivClaimed)

            // White is reapplied because a recycled view may still carry the claimed colour.
            binding.labelClaim.setTextColor(ContextCompat.getColor(binding.labelClaim.context, R.color.white))
            if (item != null && 1 == item.claimedState) {
                binding.labelClaim.setText(com.halotel.superapp.R.string.label_claim)
            } else if ((item != null && 4 == item.claimFlow) || (item != null && 5 == item.claimFlow)) {
                binding.labelClaim.setText(com.halotel.superapp.R.string.label_watch)
            } else binding.labelClaim.setText(com.halotel.superapp.R.string.label_go)
        }

        // --- Binding click
        binding.btnSubmit.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(view: View) {
                // isCheckIn is reset on every click before the listener is called.
                item?.isCheckIn = false
                if (item != null && 4 == item.claimFlow && !item.isDisable) {
                    listener?.onRewardClick(getPosition(), item)
                } else {
                    listener?.onRewardClick(getPosition(), item)
                }
            }
        })
    }

    /**
     * Disables the task and shows a mm:ss countdown on the label; when it ends the button is re-enabled.
     */
    private fun startCountdown(item: TaskModel?, btn: View, label: AppCompatTextView, position: Int) {
        timer?.cancel()
        item?.isDisable = true
        
        // Ticks every 1000 ms, counting down from whatever remainingMillis currently holds.
        timer = object : CountDownTimer(remainingMillis, 1000) {
            override fun onTick(ms: Long) {
                remainingMillis = ms
                // For example, ms 65000 gives 65 seconds, so mm 1 and ss 5, and the label shows
                // "01:05".
                val totalSeconds = ms / 1000
                val mm = (totalSeconds / 60).toInt()
                val ss = (totalSeconds % 60).toInt()
                label.text = String.format("%02d:%02d", mm, ss)
            }

            override fun onFinish() {
                // Reset so the next disabled bind starts a full-length countdown.
                remainingMillis = 20100L
                label.text = btn.context.getString(com.halotel.superapp.R.string.label_watch)
                item?.isDisable = false
                setClaimButtonEnabled(btn, label, true)
                // Only a RewardFragment listener triggers a full redraw, which rebinds this row
                // with isDisable now false.
                if (listener is RewardFragment) {
                    listener.adapter.notifyDataSetChanged()
                }
            }
        }
        timer?.start()
    }

    fun clearCountdown() {
        timer?.cancel()
        timer = null
        remainingMillis = 20100L
    }

    /**
     * Unified control: button clickable + text color
     */
    private fun setClaimButtonEnabled(
        btn: View,
        labelView: AppCompatTextView,
        enabled: Boolean,
    ) {
        // The label turns white when enabled and takes the empty-text colour when disabled.
        btn.isEnabled = enabled
        labelView.setTextColor(
            ContextCompat.getColor(
                btn.context,
                if (enabled) R.color.white else com.halotel.superapp.R.color.color_text_empty
            )
        )
    }
}
