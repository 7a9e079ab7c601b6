/*
 * Base for best-offer package rows that show a live hh:mm:ss countdown. Callers push a remaining
 * time through updateRemaining, which picks the timer views of whichever of three row layouts this
 * holder wraps and restarts the timer. Subclass bind methods also restart it. Each tick stores the
 * new remaining time, and on finish the listener is asked to remove the package. releaseBestOffer
 * stops the timer and saves what is left, with a timestamp, to TopupOfferManager and preferences.
 */
package app.topup.holder

import android.os.CountDownTimer
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.binding.ItemBestOfferInAppBinding
import app.binding.ItemBestOfferSubCoinBinding
import app.binding.ItemBestOfferSubPremiumBinding
import app.util.ViewUtils
import com.blankj.utilcode.util.SPUtils
import com.sollano.shortbinge.business.TopupOfferManager
import com.sollano.shortbinge.data.model.PackageModel
import com.sollano.shortbinge.interfaces.listener.TopupListener

abstract class CountdownViewHolder(
    private val viewBinding: ViewBinding,
    val listener: TopupListener?,
) : RecyclerView.ViewHolder(viewBinding.root) {

    var countdownTimer: CountDownTimer? = null
        private set
    
    /**
     * -1 means no offer time. Any value under 1000 ms hides the timer instead of starting it.
     */
    protected var remainingMillis: Long = -1L
    protected var packageModel: PackageModel? = null

    fun updateRemaining(millis: Long) {
        remainingMillis = millis
        // For any other binding type the value is only stored, and no timer is restarted.
        when (val binding = viewBinding) {
            is ItemBestOfferInAppBinding -> {
                startCountdown(binding.layoutTimer.root, binding.layoutTimer.tvHour, binding.layoutTimer.tvMinute, binding.layoutTimer.tvSecond)
            }
            is ItemBestOfferSubPremiumBinding -> {
                startCountdown(binding.layoutTimer.root, binding.layoutTimer.tvHour, binding.layoutTimer.tvMinute, binding.layoutTimer.tvSecond)
            }
            is ItemBestOfferSubCoinBinding -> {
                startCountdown(binding.timerLayout.root, binding.timerLayout.tvHour, binding.timerLayout.tvMinute, binding.timerLayout.tvSecond)
            }
        }
    }

    // Saves the remaining best-offer time and the moment it was saved.
    fun releaseBestOffer() {
        countdownTimer?.cancel()
        TopupOfferManager.getInstance().apply {
            bestOfferMillis = remainingMillis
            SPUtils.getInstance().put("PREF_KEY_TIME_BEST_OFFER", bestOfferMillis)
            SPUtils.getInstance().put("PREF_LAST_TIME_BEST_OFFER", System.currentTimeMillis())
        }
        // Reset so a later bind does not restart from the value just saved.
        remainingMillis = -1L
    }

    fun startCountdown(timerRoot: View?, tvHour: TextView?, tvMinute: TextView?, tvSecond: TextView?) {
        // Cancelling first keeps a single timer per holder, so a recycled holder never keeps
        // ticking for a previous package.
        countdownTimer?.cancel()
        if (remainingMillis < 1000L) {
            ViewUtils.hide(timerRoot)
            return
        }
        ViewUtils.show(timerRoot)
        setCountdownText(remainingMillis, tvHour, tvMinute, tvSecond)

        countdownTimer = object : CountDownTimer(remainingMillis, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                remainingMillis = millisUntilFinished
                setCountdownText(remainingMillis, tvHour, tvMinute, tvSecond)
            }

            override fun onFinish() {
                remainingMillis = 0L
                listener?.onRemoveBestOfferInApp(packageModel)
            }
        }.start()
    }

    private fun setCountdownText(millis: Long, tvHour: TextView?, tvMinute: TextView?, tvSecond: TextView?) {
        // E.g. 3,725,000 ms is 3725 s: 1 h, 2 min and 5 s, shown as 01:02:05. Hours are not capped
        // at 23.
        val totalSeconds = millis / 1000
        val hours = totalSeconds / 3600
        val minutes = (totalSeconds % 3600) / 60
        val seconds = totalSeconds % 60
        tvHour?.text = if (hours < 10) "0$hours" else "$hours"
        tvMinute?.text = if (minutes < 10) "0$minutes" else "$minutes"
        tvSecond?.text = if (seconds < 10) "0$seconds" else "$seconds"
    }
}
