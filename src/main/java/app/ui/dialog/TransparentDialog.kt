/*
 * Shows a loading layout in a dialog with a transparent window background; the companion show()
 * builds the dialog, displays it and returns it so the caller can dismiss it later.
 */
package app.ui.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import app.binding.DialogLoaddingBinding
import com.halotel.superapp.R

class TransparentDialog(
    activity: FragmentActivity,
    message: String? = null
) : Dialog(activity) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = DialogLoaddingBinding.inflate(layoutInflater)
        window?.setBackgroundDrawableResource(R.color.transparent)
        setContentView(binding.root)
    }

    companion object {
        fun show(activity: FragmentActivity, message: String? = null): TransparentDialog {
            return TransparentDialog(activity, message).apply { show() }
        }
    }
}
