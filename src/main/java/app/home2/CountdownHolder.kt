package app.home2

import android.annotation.SuppressLint
import android.os.CountDownTimer
import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.halotel.superapp.R
import com.sollano.shortbinge.data.model.TabHomeModel
import com.sollano.shortbinge.interfaces.listener.HomeAdapterListener
import app.util.ViewUtils
import app.binding.HolderLimitedDiscountBinding
import home.adapter2.VideoAdapter

/**
 * Row showing a titled list with a time-limited offer countdown; each bind restarts the timer.
 */
class CountdownHolder(
    val binding: HolderLimitedDiscountBinding,
    private val listener: HomeAdapterListener?
) : RecyclerView.ViewHolder(binding.root) {

    // 3 hằng số dùng chung – tạo 1 lần, không allocate lại
    private val minuteMillis = 60 * 1000L
    private val hourMillis = 60 * minuteMillis
    private val dayMillis = 24 * hourMillis

    // Đồng hồ đếm ngược theo thời gian thực – có thể cancel bất kỳ lúc nào
    private var countdownTimer: CountDownTimer? = null

    //thời gian hết hạn khuyễn mãi
    private var remainingMillis: Long = -1
    private var countdownEndAt = 0L

    init {
        binding.root.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                if (countdownTimer == null && countdownEndAt > 0L) {
                    remainingMillis = countdownEndAt - SystemClock.elapsedRealtime()
                    startCountdown(binding.tvHour, binding.tvMinute, binding.tvSecond)
                }
            }

            override fun onViewDetachedFromWindow(v: View) {
                countdownTimer?.cancel()
                countdownTimer = null
            }
        })
    }

    @SuppressLint("SetTextI18n")
    fun bind(tab: TabHomeModel?) {

        // A null tab also counts as empty, so the title is hidden.
        if (!TextUtils.isEmpty(tab?.title)) {
            ViewUtils.show(binding.tvTitle)
            binding.tvTitle.text = tab?.title
        } else {
            ViewUtils.hide(binding.tvTitle)
        }
        val adapter = binding.recyclerView.adapter as? VideoAdapter
        adapter?.updateItemsDirect(tab?.listContent)
        binding.layoutTitle.setOnClickListener {
            listener?.onClickTitle(it, tab)
        }

        /* -------- khởi tạo / cập nhật đồng hồ đếm ngược -------- */
        remainingMillis = tab?.limitedExpired ?: 0L
        startCountdown(binding.tvHour, binding.tvMinute, binding.tvSecond)
    }

    /* ============================================================
     * 3. ĐỒNG HỒ ĐẾM NGƯỢC
     * ============================================================ */
    /** Khởi tạo (hoặc reset) CountDownTimer theo thời gian còn lại, có hỗ trợ ngày */
    private fun startCountdown(tvH: TextView, tvM: TextView, tvS: TextView) {
        // Hủy timer cũ nếu có
        countdownTimer?.cancel()
        countdownEndAt = 0L

        // 3.1 – Đơn giản nhất: thời gian còn lại <= 1 giây ⇒ ẩn toàn bộ
        if (remainingMillis <= 1000L) {
            ViewUtils.hide(binding.tvHour)
            ViewUtils.hide(binding.tvPoint)
            ViewUtils.hide(binding.tvMinute)
            ViewUtils.hide(binding.tvPoint2)
            ViewUtils.hide(binding.tvSecond)
            ViewUtils.invisible(binding.tvDesc)
            return
        }

        // 3.2 – Nếu còn ≥ 1 ngày ⇒ hiển thị “X ngày/day”
        val days = (remainingMillis / dayMillis).toInt()
        if (days > 0) {
            ViewUtils.hide(binding.tvHour)
            ViewUtils.hide(binding.tvPoint)
            ViewUtils.hide(binding.tvMinute)
            ViewUtils.hide(binding.tvPoint2)
            ViewUtils.show(binding.tvSecond)
            ViewUtils.show(binding.tvDesc)
            // The day count is shown in the seconds view; the hour and minute views stay hidden.
            binding.tvSecond.text = days.toString()
            binding.tvDesc.setText(if (days > 1) R.string.label_days else R.string.label_day)
            // No timer runs in day mode, so the shown day count only changes on the next bind.
            return // KHÔNG khởi timer vì chỉ “đếm theo ngày”
        }

        // 3.3 – Còn < 1 ngày ⇒ hiển thị HH:mm:ss
        ViewUtils.show(binding.tvHour)
        ViewUtils.show(binding.tvPoint)
        ViewUtils.show(binding.tvMinute)
        ViewUtils.show(binding.tvPoint2)
        ViewUtils.show(binding.tvSecond)
        ViewUtils.show(binding.tvDesc)
        // The first value is drawn now, since the first onTick may arrive only after the timer
        // starts.
        updateTimeViews(
            remainingMillis,
            tvH,
            tvM,
            tvS
        )  // Hiện giờ:phút:giây

        // Khởi timer mới tick mỗi giây
        countdownEndAt = SystemClock.elapsedRealtime() + remainingMillis
        countdownTimer = object : CountDownTimer(remainingMillis, 1000L) {

            override fun onTick(millisUntilFinished: Long) {
                // The field is kept current so it holds the time left as of the last tick.
                remainingMillis = millisUntilFinished
                updateTimeViews(remainingMillis, tvH, tvM, tvS) // Giảm 1s → cập nhật UI
            }

            override fun onFinish() {
                remainingMillis = 0L
                ViewUtils.hide(binding.tvHour)
                ViewUtils.hide(binding.tvPoint)
                ViewUtils.hide(binding.tvMinute)
                ViewUtils.hide(binding.tvPoint2)
                ViewUtils.hide(binding.tvSecond)
                ViewUtils.invisible(binding.tvDesc)
            }
        }.start()
    }

    /**
     * Cập nhật 3 TextView HH:MM:SS có format 2 chữ số.
     * @param totalMs     Số mili-giây còn lại.
     * @param tvH/tvM/tvS 3 TextView đích.
     */
    private fun updateTimeViews(
        totalMs: Long,
        tvH: TextView?,
        tvM: TextView?,
        tvS: TextView?
    ) {
        val totalSec = totalMs / 1000

        // Hours are not capped at 24; in practice they stay under 24 because whole days take the
        // day path. 3725000 ms gives 01:02:05.
        val h = totalSec / 3600              // Số giờ tổng
        val m = (totalSec % 3600) / 60       // Phút dư sau khi trừ giờ
        val s = totalSec % 60                // Giây dư sau khi trừ phút

        // Values under 10 get a leading zero; larger values print as they are.
        tvH?.text = if (h < 10) "0$h" else "$h"
        tvM?.text = if (m < 10) "0$m" else "$m"
        tvS?.text = if (s < 10) "0$s" else "$s"
    }
}
