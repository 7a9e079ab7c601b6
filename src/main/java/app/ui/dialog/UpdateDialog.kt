/*
 * Presents an update prompt as a bottom sheet filled from an UpdateAppModel in arguments, and
 * reports taps and dismissal through one DialogAction callback. A forced update hides the close
 * and negative buttons and makes the sheet non-cancelable. On a forced update, the positive tap
 * sets updateTriggered instead of dismissing, which also stops onDismiss from sending
 * DialogAction.dismiss.
 */
package app.ui.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.View

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.sollano.shortbinge.data.model.UpdateAppModel
import com.sollano.shortbinge.interfaces.listener.OnSingleClickListener

import app.binding.DialogUpdateVersionBinding
import app.util.getSerializableCompat
import app.util.hide

class UpdateDialog : BaseBottomSheet() {
    private var callback: ((DialogAction) -> Unit)? = null

    private val binding by lazy { DialogUpdateVersionBinding.inflate(layoutInflater) }
    private var model: UpdateAppModel? = null
    private var updateTriggered = false

    /**
     * Keeps the sheet expanded and not hideable, so it cannot be dragged away; any failure is only
     * printed.
     */
    override fun setupSheetHeight() {
        try {
            val dialog = this.dialog as? BottomSheetDialog
            val behavior = dialog?.behavior
            behavior?.apply {
                state = BottomSheetBehavior.STATE_EXPANDED
                isHideable = false
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun setupButtons() {
        with(binding) {
            btnClose.setOnClickListener(object : OnSingleClickListener() {
                override fun onSingleClick(view: View) {
                    dismissAllowingStateLoss()
                }
            })

            btnPositive.setOnClickListener(object : OnSingleClickListener() {
                override fun onSingleClick(view: View) {
                    callback?.invoke(DialogAction.positive)

                    // Dismisses only when a model exists and is not forced. A null model, like a
                    // forced one, keeps the sheet open and marks updateTriggered.
                    if (model?.isForceUpdate == false) {
                        dismissAllowingStateLoss()
                    } else {
                        updateTriggered = true
                    }
                }
            })

            btnNegative.setOnClickListener(object : OnSingleClickListener() {
                override fun onSingleClick(view: View) {
                    // After this tap the dismissal makes onDismiss add DialogAction.dismiss, so
                    // the callback receives negative followed by dismiss.
                    callback?.invoke(DialogAction.negative)
                    dismissAllowingStateLoss()
                }
            })
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

        if (!updateTriggered) callback?.invoke(DialogAction.dismiss)
    }

    override fun readArguments(args: Bundle?) {
        args?.run {
            model = getSerializableCompat("_key_data", UpdateAppModel::class.java)
        }

        model?.run {
            // Each text replaces the layout default only when it is non-empty.
            if (!title.isNullOrEmpty()) binding.tvTitle.text = title
            if (!message.isNullOrEmpty()) binding.tvDesc.text = message
            if (!buttonPositive.isNullOrEmpty()) binding.btnPositive.text = buttonPositive
            if (!buttonNegative.isNullOrEmpty()) binding.btnNegative.text = buttonNegative

            if (isForceUpdate) {
                binding.btnClose.hide()
                binding.btnNegative.hide()
                setCancelableFlag(false)
            }
        }

        // Runs even without a model, so an outside touch never closes the sheet.
        setCanceledOnTouchOutsideFlag(false)
    }

    override fun createContentView(): View {
        setupButtons()
        return binding.root
    }

    companion object  {
        fun newInstance(data: UpdateAppModel?, callback: ((DialogAction) -> Unit)?): UpdateDialog {
            val args = Bundle().apply { putSerializable( "_key_data", data) }

            return UpdateDialog().apply {
                arguments = args
                // The callback is stored on this instance only; the arguments carry just the
                // model.
                this.callback = callback
            }
        }
    }
}
