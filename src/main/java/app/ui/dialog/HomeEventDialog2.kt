/*
 * Shows a promotional home dialog whose background image and optional countdown depend on which
 * seasonal event the remote config enables, and opens the top-up screen when the image is tapped.
 * readArguments picks the image, shows a countdown strip for the seasonal events, and starts a
 * CountDownTimer that writes the time left into remainingMillis on each tick. On dismissal,
 * finishEvent saves that time to App and to SPUtils along with the current clock time, then
 * cancels the timer. Unless the image was tapped, it also tells listeners that the home dialog was
 * hidden.
 */
package app.ui.dialog

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.SPUtils
import com.halotel.superapp.R
import com.sollano.shortbinge.App
import com.sollano.shortbinge.business.RemoteConfigHelper
import com.sollano.shortbinge.interfaces.listener.OnSingleClickListener
import com.sollano.shortbinge.ui.topup.TopupActivity
import app.binding.EventHomeDialogBinding
import app.image4.ImageLoader
import app.util.AppKeys
import app.util.ViewUtils

class HomeEventDialog2 : BaseDialog() {

    private val binding by lazy { EventHomeDialogBinding.inflate(layoutInflater) }
    /**
     * Set by both click handlers before they dismiss. finishEvent reads it to skip the hide
     * notification when the dismissal came from the tap that opens top-up.
     */
    private var topupClicked = false
    private var timer: CountDownTimer? = null
    /**
     * -1 means no countdown has run. startCountdown reloads any value below 1000, which covers -1,
     * and finishEvent saves only values of 0 or more, so a dialog with no countdown saves nothing.
     */
    private var remainingMillis = -1L
    companion object Factory {
        fun newInstance(): HomeEventDialog2 = HomeEventDialog2().apply {
            arguments = Bundle()
        }
    }

    override fun readArguments(bundle: Bundle?) {
        setCancelableFlag(true)
        setCanceledOnTouchOutsideFlag(false)

        val remote = RemoteConfigHelper.instance
        // The first enabled event wins, in this order: Halloween, Black Friday, Noel, New Year.
        // With none enabled, only the generic image is loaded and this code shows no countdown
        // strip.
        when {
            remote.isHalloweenEventEnabled -> {
                ImageLoader.loadCircleImage(binding.ivBackground, remote.getHalloweenDialogUrl())
                ViewUtils.show(binding.timeLimitedHalloween.root)
            }
            remote.isBlackFridayEventEnabled -> {
                ImageLoader.loadCircleImage(binding.ivBackground, remote.getBlackFridayDialogUrl())
                ViewUtils.show(binding.timeLimited.root)
            }
                remote.isNoelEventEnabled -> {
                    ImageLoader.loadCircleImage(binding.ivBackground, remote.getNoelDialogUrl())
                    ViewUtils.show(binding.timeLimited.root)
                }
                remote.isNewYearEventEnabled -> {
                    ImageLoader.loadCircleImage(binding.ivBackground, remote.getNewYearDialogUrl())
                    ViewUtils.show(binding.timeLimited.root)

            }
            else -> {
                ImageLoader.loadCircleImage(binding.ivBackground, remote.getEventHomeDialogUrl())
            }
        }

        // The countdown follows the strip made visible above, and the Halloween strip is checked
        // first, so at most one timer is started here.
        if(binding.timeLimitedHalloween.root.isVisible){
            startCountdown(
                binding.timeLimitedHalloween.tvHour,
                binding.timeLimitedHalloween.tvMinute,
                binding.timeLimitedHalloween.tvSecond
            )
        }else if(binding.timeLimited.root.isVisible){
            startCountdown(
                binding.timeLimited.tvHour,
                binding.timeLimited.tvMinute,
                binding.timeLimited.tvSecond
            )
        }

        App.instance.needShowEventDialog = false
    }

    override fun createContentView(): View {

        binding.ivClose.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(view: View) {
                // Close leaves topupClicked false, so finishEvent still sends the hide
                // notification.
                topupClicked = false
                dismissAllowingStateLoss()
            }
        })

        binding.ivBackground.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(view: View) {
                // Set before dismissing so that finishEvent, reached through onDismiss, sees the
                // tap and skips the hide notification.
                topupClicked = true
                dismissAllowingStateLoss()
                ActivityUtils.startActivity(Intent(activity, TopupActivity::class.java).apply {
                    putExtra(AppKeys.instance.sourceKey, "EventHomeDialog")
                })
            }
        })

        return binding.root
    }

    override fun applyStyle() {
        setStyle(STYLE_NO_TITLE, R.style.DialogHomeEventStyle)
    }

    /**
     * Cancels any running timer first so two timers never write remainingMillis. Example: a stored
     * 3,600,000 ms becomes 3,600,050, which shows 01:00:00, then ticks once a second. A value of
     * 1000 or more left from an earlier run is reused instead of reloaded.
     */
    private fun startCountdown(h: TextView, m: TextView, s: TextView) {
        timer?.cancel()
        // Reload the stored time when less than a second is left
        if (remainingMillis < 1000L) {
            App.instance.restoreLimitedEventTime()
            remainingMillis = App.instance.limitedEventTimeLeft + 50
        }
        updateCountdownText(remainingMillis, h, m, s)
        timer = object : CountDownTimer(remainingMillis, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                remainingMillis = millisUntilFinished
                updateCountdownText(remainingMillis,  h, m, s)
            }

            override fun onFinish() {
                // Storing 0 passes the check in finishEvent, so an expired countdown is saved as 0
                // rather than as its last tick value.
                remainingMillis = 0
                dismissAllowingStateLoss()
            }
        }
        timer?.start()
    }

    /**
     * Drops the sub-second part, then splits whole seconds. Hours have no 24 cap: 90,061,000 ms
     * gives 90,061 s, which shows "25", "01", "01". Values under 10 get a leading zero.
     */
    private fun updateCountdownText(millis: Long,  h: TextView?, m: TextView?, s: TextView?) {
        val totalSeconds = millis / 1000
        val hours = totalSeconds / 3600
        val minutes = (totalSeconds % 3600) / 60
        val seconds = totalSeconds % 60

        h?.text = if (hours < 10) "0$hours" else hours.toString()
        m?.text = if (minutes < 10) "0$minutes" else minutes.toString()
        s?.text = if (seconds < 10) "0$seconds" else seconds.toString()
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Runs before super.onDismiss, so the time is saved and the timer stopped while the
        // fragment still holds its state.
        finishEvent()
        super.onDismiss(dialog)
    }

    private fun finishEvent() {
        App.instance.isShowingHomeDialog = false
        // Persist the remaining time so the countdown can resume later
        if (remainingMillis >= 0L) {
            App.instance.limitedEventTimeLeft = remainingMillis
            SPUtils.getInstance().put("PREF_KEY_TIME_LIMITED_EVENT_HOME", App.instance.limitedEventTimeLeft)
            SPUtils.getInstance().put("PREF_LAST_TIME_LIMITED_EVENT_HOME", System.currentTimeMillis())
        }
        timer?.cancel()
        // The hide notification goes out only when the dismissal did not come from the image tap.
        if (!topupClicked) App.instance.listenerUtils.notifyHideHomeEventDialog()
    }


}
