/*
 * Asks the user to confirm removing one song, identified by an id passed in the fragment arguments
 * under "_key_data". On confirmation it hands the id to DownloadViewModel.deleteItem and closes
 * the sheet. The success callback notifies the ConfirmCallback, and the failure callback shows the
 * error message as a toast.
 */
package app.dialogs

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.fragment.app.viewModels
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.sollano.shortbinge.interfaces.listener.OnSingleClickListener
import app.binding.MyDownloadDialogBinding
import app.download.viewmodel.DownloadViewModel
import app.valtelix.callback.ConfirmCallback
import app.ui.dialog.BaseBottomSheet

class SongConfirmDialog : BaseBottomSheet() {

    private val viewModel: DownloadViewModel by viewModels()
    private val binding by lazy { MyDownloadDialogBinding.inflate(layoutInflater) }
    private var songId: String? = null
    private var listener: ConfirmCallback? = null


    companion object {
        fun newInstance(songId: String, callback: ConfirmCallback?): SongConfirmDialog {
            val args = Bundle()
            val fragment = SongConfirmDialog()
            args.putString("_key_data", songId)
            fragment.listener = callback
            fragment.arguments = args
            return fragment
        }
    }

    override fun setupSheetHeight() {
        try {
            val dialog = dialog as? BottomSheetDialog
            dialog?.behavior?.apply {
                state = BottomSheetBehavior.STATE_EXPANDED
                isHideable = false
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun setupClickListeners() = with(binding) {
        btnCancel.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(view: View) {
                dismissAllowingStateLoss()
            }
        })
        btnRemove.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(view: View) {
                // The application context is taken before the sheet closes, so the failure toast
                // does not rely on the dismissed dialog's view.
                val appContext = view.context.applicationContext
                viewModel.deleteItem(songId,
                    onSuccess = {
                        hideLoading()
                        listener?.onConfirm()
                    },
                    onFailure = {
                        hideLoading()
                        it.message?.let { msg -> Toast.makeText(appContext, msg, Toast.LENGTH_SHORT).show() }
                    }
                )
                // The sheet closes right after the request starts, without waiting for it, so
                // onConfirm or the toast arrives after the dialog is gone.
                dismissAllowingStateLoss()
            }
        })
    }


    override fun readArguments(bundle: Bundle?) {
        // songId stays null if the arguments or the key are missing, and that null is passed on to
        // deleteItem.
        songId = bundle?.getString("_key_data")
    }


    override fun createContentView(): View {
        setupClickListeners()
        return binding.root
    }

}
