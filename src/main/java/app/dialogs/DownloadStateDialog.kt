/*
 * Shows a bottom sheet whose download button reflects the download state of one AllModel item.
 * Tapping the button either opens the downloads screen or hands the item back to the caller. The
 * item travels in the fragment arguments, and readArguments restores it. For PENDING or FAILED
 * items, readArguments first asks DownloadViewModel for the current record, then
 * updateDownloadState repaints the button. The callbacks write the resolved state back into the
 * model, so the click handler later acts on the same state the button shows.
 */
package app.dialogs

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import com.blankj.utilcode.util.ActivityUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.halotel.superapp.R
import com.sollano.shortbinge.interfaces.listener.OnSingleClickListener
import com.jalrolix.mocha.module.valtelix.MyDownloadActivity
import com.jalrolix.mocha.module.valtelix.model.AllModel
import com.jalrolix.mocha.module.valtelix.model.DownloadState
import app.binding.MusicOptionDialogBinding
import entities.DownloadEvent
import app.download.viewmodel.DownloadViewModel
import app.valtelix.callback.AllModelClickListener
import app.ui.dialog.BaseBottomSheet
import app.util.getSerializableCompat

class DownloadStateDialog : BaseBottomSheet() {

    private val binding by lazy { MusicOptionDialogBinding.inflate(layoutInflater) }
    private val viewModel: DownloadViewModel by viewModels()
    private var model: AllModel? = null
    private var listener: AllModelClickListener? = null
    /**
     * Resolved on first use and used as the context for drawables and strings in
     * updateDownloadState, so it depends on an activity being on top at that moment.
     */
    private val topActivity by lazy { ActivityUtils.getTopActivity() }


    companion object {
        /**
         * The model is serialized into the arguments under "_key_data", while the listener is only
         * assigned to the field and is not part of the saved arguments.
         */
        fun newInstance(model: AllModel, listener: AllModelClickListener?): DownloadStateDialog {
            val args = Bundle()
            val fragment = DownloadStateDialog()
            args.putSerializable("_key_data", model)
            fragment.listener = listener
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Opens the sheet fully expanded and turns off hiding, so a downward swipe cannot dismiss it;
     * any failure while reaching the behavior is printed and ignored.
     */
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
        btnDownload.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(view: View) {
                // Items already downloading or finished send the user to MyDownloadActivity, while
                // PENDING, FAILED or a null state pass the model to the listener; the sheet is
                // dismissed in both cases.
                when (model?.state) {
                    DownloadState.DOWNLOADING,
                    DownloadState.SUCCESS -> {
                        ActivityUtils.startActivity(MyDownloadActivity::class.java)
                    }

                    else -> {
                        listener?.onAllModelClick(model)
                    }
                }

                dismissAllowingStateLoss()
            }
        })
    }


    override fun readArguments(bundle: Bundle?) {
        model = bundle?.getSerializableCompat("_key_data", AllModel::class.java)
        // Pending or failed items are looked up again to get their current download state
        if (model?.state == DownloadState.PENDING || model?.state == DownloadState.FAILED) {
            viewModel.fetchItem(
                id = model?.id.toString(),
                onSuccess = { result -> onDownloadResult(result) },
                onFailure = { throwable -> onDownloadError(throwable) }
            )
        } else {
            updateDownloadState()
        }
    }

    private fun onDownloadResult(event: DownloadEvent?) {
        // Only an event whose id equals the model's id as a string is adopted; a null or
        // mismatched event falls back to PENDING, which shows the plain download button.
        if (event != null && event.id == model?.id.toString()) {
            model?.state = event.state
            updateDownloadState()
        } else {
            model?.state = DownloadState.PENDING
            updateDownloadState()
        }

    }

    /**
     * Handle error
     */
    private fun onDownloadError(throwable: Throwable) {
        // Any lookup error is treated as PENDING, so a FAILED item ends up showing the plain
        // download label after an error.
        model?.state = DownloadState.PENDING
        updateDownloadState()
    }
    /**
     * Maps the state to an icon and label: DOWNLOADING, SUCCESS and FAILED each have their own
     * pair, while PENDING, a null state or a null model all get the default download icon and
     * label.
     */
    private fun updateDownloadState() {
        if (model?.state == DownloadState.DOWNLOADING) {
            val newDrawable = ContextCompat.getDrawable(topActivity, R.drawable.ic_state_downloading)
            binding.btnDownload.setCompoundDrawablesWithIntrinsicBounds(newDrawable, null, null, null)
            binding.btnDownload.text = topActivity.getString(R.string.label_downloading)
        } else if (model?.state == DownloadState.SUCCESS) {
            val newDrawable = ContextCompat.getDrawable(topActivity, R.drawable.ic_state_success)
            binding.btnDownload.setCompoundDrawablesWithIntrinsicBounds(newDrawable, null, null, null)
            binding.btnDownload.text = topActivity.getString(R.string.label_download_complete)
        } else if (model?.state == DownloadState.FAILED) {
            val newDrawable = ContextCompat.getDrawable(topActivity, R.drawable.ic_state_error)
            binding.btnDownload.setCompoundDrawablesWithIntrinsicBounds(newDrawable, null, null, null)
            binding.btnDownload.text = topActivity.getString(R.string.label_download_failed)
        } else {
            val newDrawable = ContextCompat.getDrawable(topActivity, R.drawable.ic_music_download)
            binding.btnDownload.setCompoundDrawablesWithIntrinsicBounds(newDrawable, null, null, null)
            binding.btnDownload.text = topActivity.getString(R.string.label_download)
        }
    }

    /**
     * Wires the buttons before returning the root; the first access to binding inflates the
     * layout.
     */
    override fun createContentView(): View {
        setupClickListeners()
        return binding.root
    }
}
