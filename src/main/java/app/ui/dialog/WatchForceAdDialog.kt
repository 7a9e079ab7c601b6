/*
 * Shows a dialog that cannot be cancelled, counts down five seconds, and then reports whether an
 * ad should play. readArguments locks the dialog and starts a CountDownTimer, whose ticks rewrite
 * a two-colour message. The timer's finish and a tap on the background leave showAd true, while
 * the close icon sets it false. Each of these paths ends in dismissAllowingStateLoss. onDismiss
 * then turns showAd into a single listener call, either onShowAd or onDismiss, after the timer
 * stops.
 */
package app.ui.dialog

import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import android.content.DialogInterface
import android.widget.TextView
import app.binding.DialogWatchForceAdBinding
import app.util.FragmentUtils
import com.halotel.superapp.R
import com.sollano.shortbinge.interfaces.listener.DialogWatchForceAdListener
import com.sollano.shortbinge.interfaces.listener.OnSingleClickListener

class WatchForceAdDialog : BaseDialog() {

    private val binding by lazy { DialogWatchForceAdBinding.inflate(layoutInflater) }

    private var listener: DialogWatchForceAdListener? = null
    private var timer: CountDownTimer? = null
    /**
     * Defaults to true, so any dismissal that does not come from the close icon leads to onShowAd.
     */
    private var showAd = true

    companion object {}

    override fun readArguments(bundle: Bundle?) {
        // Back presses and outside taps cannot close it, which leaves the two buttons and the
        // timer as the ways out.
        setCancelableFlag(false)
        setCanceledOnTouchOutsideFlag(false)
        startCountdown(binding.tvMessage)
    }

    private fun notifyListener() {
        // Stops the timer so that a dismissal made by a button is not followed by onFinish
        // dismissing again.
        timer?.cancel()
        if (showAd) {
            listener?.onShowAd()
        } else {
            listener?.onDismiss()
        }
    }

    private fun setCountdownText(view: TextView?, second: Long) {
        val prefix: String = getString(R.string.msg_automatically_play_ads_for_unlock)
        // Only values above 1 use the plural label; 1 and 0 both take the singular one.
        val suffix: String = getString(if (second > 1) R.string.label_seconds else R.string.label_second)
        val content = "$prefix $second $suffix"
        val spannableString = SpannableStringBuilder(content)
        val grey = Color.parseColor("#999999")
        val spanGrey = ForegroundColorSpan(grey)
        spannableString.setSpan(spanGrey, 0, prefix.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        val colorRedHighlight = Color.parseColor("#ED2C25")
        val spanRedHighlight = ForegroundColorSpan(colorRedHighlight)
        // Skips the space after the prefix, so red covers the number and the suffix: with a
        // 20-character prefix, grey spans 0 to 20 and red starts at 21.
        val startIdx = prefix.length + 1
        spannableString.setSpan(spanRedHighlight, startIdx, spannableString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        view?.text = spannableString
    }

    private fun startCountdown(tvCountdown: TextView) {
        timer?.cancel()
        val total = 5L
        // start with full value
        setCountdownText(tvCountdown, total)

        // The extra 500 ms keeps millisUntilFinished / 1000 on the intended whole second; the tick
        // near 4500 ms reads 4, where a value just under 4000 would read 3.
        timer = object : CountDownTimer((total * 1000) + 500, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // guard when view detached
                if (FragmentUtils.isAlive(this@WatchForceAdDialog)) {
                    val seconds = millisUntilFinished / 1000
                    setCountdownText(tvCountdown, seconds)
                }
            }

            override fun onFinish() {
                // This is set again because a background tap or the default may be what applies,
                // and onDismiss reads the flag.
                showAd = true
                dismissAllowingStateLoss()
            }
        }.apply { start() }
    }

    override fun createContentView(): View {
        binding.ivClose.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(view: View) {
                showAd = false
                dismissAllowingStateLoss()
            }
        })

        binding.ivBackground.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(view: View) {
                showAd = true
                dismissAllowingStateLoss()
            }
        })
        return binding.root
    }

    override fun applyStyle() {
        setStyle(STYLE_NO_TITLE, R.style.DialogWatchForceAdStyle)
    }

    /**
     * The listener is notified before super, so it runs on every dismissal path, including
     * dismissAllowingStateLoss, except the teardown of a configuration change.
     */
    override fun onDismiss(dialog: DialogInterface) {
        if (activity?.isChangingConfigurations == true) timer?.cancel() else notifyListener()
        super.onDismiss(dialog)
    }
}
