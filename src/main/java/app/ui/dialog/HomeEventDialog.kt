package app.ui.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import app.binding.DialogClaimRewardBinding
import com.halotel.superapp.R
import com.sollano.shortbinge.interfaces.listener.OnSingleClickListener

/**
 * The picture dialog that points a user who leaves the store without buying to the rewards,
 * where coins can be earned for free. It reports once through its callback: positive when the
 * picture is tapped, negative when its close button is, dismiss when it is closed otherwise
 * (back, outside tap).
 */
class HomeEventDialog : BaseDialog() {

    private val binding by lazy { DialogClaimRewardBinding.inflate(layoutInflater) }
    private var callback: ((DialogResult) -> Unit)? = null
    private var answered = false

    companion object Factory {
        /** The callback is held in a field, so it is lost if the dialog is recreated from saved state. */
        fun create(callback: (DialogResult) -> Unit): HomeEventDialog = HomeEventDialog().apply {
            arguments = Bundle()
            this.callback = callback
        }
    }

    override fun applyStyle() {
        setStyle(STYLE_NO_TITLE, R.style.DialogHomeEventStyle)
    }

    override fun readArguments(bundle: Bundle?) {
        setCancelableFlag(true)
        setCanceledOnTouchOutsideFlag(false)
        binding.ivBackground.setImageResource(R.drawable.bg_day_checkin_halo_coin)
        binding.btnClose.setImageResource(R.drawable.ic_close)
    }

    override fun createContentView(): View {
        binding.ivBackground.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View) {
                answer(DialogResult.positive)
            }
        })
        binding.btnClose.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View) {
                answer(DialogResult.negative)
            }
        })
        return binding.root
    }

    private fun answer(result: DialogResult) {
        answered = true
        dismissAllowingStateLoss()
        callback?.invoke(result)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // A dismissal while the host saves its state (rotation) is no answer.
        if (!answered && !isStateSaved) {
            answered = true
            callback?.invoke(DialogResult.dismiss)
        }
    }
}
