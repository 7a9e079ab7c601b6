package app.settings

import android.view.View
import app.binding.RateAppDialogBinding
import app.ui.dialog.BaseDialog
import app.util.AppHelper
import app.util.AppUtils2

/**
 * Asks the user to rate the app. Four or five stars open the store listing, fewer stars open
 * the feedback e-mail; "not now" just closes the dialog.
 */
class RateAppDialog : BaseDialog() {

    private val binding by lazy { RateAppDialogBinding.inflate(layoutInflater) }

    override fun createContentView(): View {
        binding.btnNotNow.setOnClickListener { dismissAllowingStateLoss() }
        binding.btnRateApp.setOnClickListener {
            val activity = activity
            if (binding.ratingBar.rating >= GOOD_RATING) {
                AppUtils2.openStoreListing(activity)
            } else if (activity != null) {
                AppHelper.sendFeedbackEmail(activity)
            }
            dismissAllowingStateLoss()
        }
        return binding.root
    }

    companion object {
        private const val GOOD_RATING = 4f

        fun create(): RateAppDialog = RateAppDialog()
    }
}
