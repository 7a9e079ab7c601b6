package app.ui.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import app.binding.DialogAddToMyListBinding
import com.halotel.superapp.R
import com.sollano.shortbinge.interfaces.listener.OnSingleClickListener

/**
 * The sheet that asks, when the player is left, whether to keep the drama in My List. It reports
 * once through its callback: positive (save it), negative (no), or dismiss (closed by its close
 * button, back or an outside tap).
 */
class ConfirmBottomSheet : BaseBottomSheet() {

    private val binding by lazy { DialogAddToMyListBinding.inflate(layoutInflater) }
    private var callback: ((DialogResult) -> Unit)? = null
    private var answered = false

    companion object {
        /** The callback is held in a field, so it is lost if the sheet is recreated from saved state. */
        fun newInstance(callback: (DialogResult) -> Unit): ConfirmBottomSheet = ConfirmBottomSheet().apply {
            arguments = Bundle()
            this.callback = callback
        }
    }

    override fun readArguments(bundle: Bundle?) {
        binding.positiveButton.setText(R.string.save)
        binding.negativeButton.setText(R.string.no)
        binding.closeButton.setImageResource(R.drawable.ic_close)
    }

    override fun createContentView(): View {
        binding.positiveButton.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View) {
                answer(DialogResult.positive)
            }
        })
        binding.negativeButton.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View) {
                answer(DialogResult.negative)
            }
        })
        binding.closeButton.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View) {
                dismissAllowingStateLoss()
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
