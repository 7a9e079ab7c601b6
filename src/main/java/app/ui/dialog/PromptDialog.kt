/*
 * Shows a notification-permission prompt image with a close button. Tapping the image opens
 * notification settings through AppUtils2 and then dismisses; close only dismisses. Every
 * dismissal reaches onDismiss, which passes DialogAction.dismiss to the callback given to
 * newInstance, so the caller cannot tell which button was used.
 */
package app.ui.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import com.halotel.superapp.R
import com.sollano.shortbinge.interfaces.listener.OnSingleClickListener
import app.binding.NotificationPermissionDialogBinding
import app.ads3.AdStateManager
import app.image4.ImageLoader
import app.util.AppUtils2

class PromptDialog : BaseDialog() {

    private val binding by lazy { NotificationPermissionDialogBinding.inflate(layoutInflater) }

    /**
     * Kept only as a field, not in the arguments Bundle, so it is set only on instances built
     * through newInstance.
     */
    private var dismissCallback: ((DialogAction) -> Unit)? = null

    companion object Factory {

        fun newInstance(function: ((DialogAction) -> Unit)?): PromptDialog {
            val bundle = Bundle()

            return PromptDialog().apply {
                dismissCallback = function
                arguments = bundle
            }
        }
    }

    override fun readArguments(bundle: Bundle?) {
            // The image is a fixed drawable, and the bundle is not read.
            ImageLoader.loadResourceImage(binding.ivBackground, R.drawable.bg_ntf)

    }

    override fun createContentView(): View {
        setupClickListeners()
        return binding.root
    }

    override fun applyStyle() {
        setStyle(STYLE_NO_TITLE, R.style.DialogHomeEventStyle)
    }

    private fun setupClickListeners() {
        binding.btnClose.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(view: View) {
                dismissAllowingStateLoss()
            }
        })

        binding.ivBackground.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(view: View) {
                // Clears the shared adShowing flag on AdStateManager before leaving the app for
                // the settings screen.
                AdStateManager.getInstance().adShowing = false
                AppUtils2.openNotificationSettings(activity)
                dismissAllowingStateLoss()
            }
        })
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Runs on every dismissal, including both buttons and back press, always with
        // DialogAction.dismiss.
        super.onDismiss(dialog)
        dismissCallback?.invoke(DialogAction.dismiss)
    }
}
