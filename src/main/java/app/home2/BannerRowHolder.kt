package app.home2

import android.os.CountDownTimer
import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseListAdapter
import app.binding.HolderLimitedFreeBinding
import app.util.ViewUtils
import com.halotel.superapp.R
import com.sollano.shortbinge.data.model.TabHomeModel
import com.sollano.shortbinge.interfaces.listener.HomeAdapterListener
import java.util.Locale

/**
 * The "limited free" row of the home feed: title, the section's films in the row's own list,
 * and the time left of the offer (tab.limitedExpired, milliseconds). A day or more shows the day
 * count; under a day a HH:mm:ss clock ticks every second; when nothing is left the clock hides.
 * A tap on the title goes to listener.onClickTitle.
 */
class BannerRowHolder(
    val binding: HolderLimitedFreeBinding,
    private val listener: HomeAdapterListener?
) : RecyclerView.ViewHolder(binding.root) {

    private val dayMillis = 24 * 60 * 60 * 1000L
    private var countdownTimer: CountDownTimer? = null
    private var countdownEndAt = 0L

    init {
        binding.root.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                if (countdownTimer == null && countdownEndAt > 0L) {
                    startCountdown(countdownEndAt - SystemClock.elapsedRealtime())
                }
            }

            override fun onViewDetachedFromWindow(v: View) {
                countdownTimer?.cancel()
                countdownTimer = null
            }
        })
    }

    fun bind(tab: TabHomeModel?) {
        if (!TextUtils.isEmpty(tab?.title)) {
            ViewUtils.show(binding.tvTitle)
            binding.tvTitle.text = tab?.title
        } else {
            ViewUtils.hide(binding.tvTitle)
        }
        (binding.recyclerView.adapter as? BaseListAdapter)?.updateItemsDirect(tab?.listContent)
        binding.layoutTitle.setOnClickListener {
            listener?.onClickTitle(it, tab)
        }
        startCountdown(tab?.limitedExpired ?: 0L)
    }

    private fun setClockVisible(visible: Boolean) {
        val views = listOf(binding.tvHour, binding.tvPoint, binding.tvMinute, binding.tvPoint2)
        views.forEach { if (visible) ViewUtils.show(it) else ViewUtils.hide(it) }
    }

    private fun startCountdown(remaining: Long) {
        countdownTimer?.cancel()
        countdownTimer = null
        countdownEndAt = 0L
        if (remaining <= 1000L) {
            setClockVisible(false)
            ViewUtils.hide(binding.tvSecond)
            binding.tvDesc.visibility = View.INVISIBLE
            return
        }
        val days = (remaining / dayMillis).toInt()
        ViewUtils.show(binding.tvSecond)
        ViewUtils.show(binding.tvDesc)
        if (days > 0) {
            // Day mode: the count sits in the seconds view and only changes on the next bind.
            setClockVisible(false)
            binding.tvSecond.text = days.toString()
            binding.tvDesc.setText(if (days > 1) R.string.label_days else R.string.label_day)
            return
        }
        setClockVisible(true)
        showTime(remaining)
        countdownEndAt = SystemClock.elapsedRealtime() + remaining
        countdownTimer = object : CountDownTimer(remaining, 1000L) {
            override fun onTick(millisUntilFinished: Long) = showTime(millisUntilFinished)

            override fun onFinish() {
                setClockVisible(false)
                ViewUtils.hide(binding.tvSecond)
                binding.tvDesc.visibility = View.INVISIBLE
            }
        }.start()
    }

    private fun showTime(totalMs: Long) {
        val totalSec = totalMs / 1000
        binding.tvHour.text = String.format(Locale.US, "%02d", totalSec / 3600)
        binding.tvMinute.text = String.format(Locale.US, "%02d", (totalSec % 3600) / 60)
        binding.tvSecond.text = String.format(Locale.US, "%02d", totalSec % 60)
    }
}
