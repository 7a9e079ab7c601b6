/*
 * Shows a login-required prompt whose overlay image and colours follow a dark-mode flag passed in
 * the arguments. readArguments applies one of two fixed colour sets to the overlay, popup, texts
 * and Cancel button. Cancel only dismisses the dialog. Login asks the host activity to start login
 * in a way that depends on its type, then dismisses the dialog.
 */
package app.dialogs

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import com.halotel.superapp.R
import com.sollano.shortbinge.interfaces.listener.OnSingleClickListener
import com.sollano.shortbinge.ui.base.BaseActivity
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity
import app.binding.LoginRequiredDialogBinding
import app.ui.dialog.BaseDialog

/**
 * A confirmation dialog with an overlay background, title, description,
 * a Cancel button and a Login (CTA) button.
 * Created via the [ThemedOverlayFactory.newInstance] factory.
 * The isDarkMode flag switches the overlay image and theme colors.
 */
class ThemedOverlayDialog : BaseDialog() {

    // ── Companion / factory ──────────────────────────────────────────────────

    companion object ThemedOverlayFactory {
        /**
         * The flag travels in the arguments bundle under "_key_data", so it survives the fragment
         * being recreated.
         */
        fun newInstance(isDarkMode: Boolean): ThemedOverlayDialog {
            return ThemedOverlayDialog().apply {
                arguments = Bundle()
                arguments?.apply {
                    putBoolean("_key_data", isDarkMode)
                }
            }
        }
    }

    // ── Binding ──────────────────────────────────────────────────────────────

    private val binding by lazy { createBinding() }

    private fun createBinding(): LoginRequiredDialogBinding =
        LoginRequiredDialogBinding.inflate(layoutInflater)

    // ── Lifecycle callbacks ──────────────────────────────────────────────────

    override fun readArguments(bundle: Bundle?) {
        // A missing bundle or key reads as false and selects the light colour set.
        if (bundle?.getBoolean("_key_data") == true) {
            binding.overlayImage.setImageResource(R.drawable.bg_overlay_dark_mode)
            // Only the popup background, title, description and Cancel button are recoloured. The
            // Login button keeps its layout styling in both themes.
            binding.popupLayout.setBackgroundColorRound(
                ContextCompat.getColor(requireContext(), R.color.color_222229)
            )
            binding.titleText.setTextColor(
                ContextCompat.getColor(requireContext(), com.brarevio.R.color.white)
            )
            binding.descriptionText.setTextColor(
                ContextCompat.getColor(requireContext(), R.color.grey_500)
            )
            binding.cancelButton.setBackgroundColorRound(
                ContextCompat.getColor(requireContext(), R.color.color_292930)
            )
            binding.cancelButton.setTextColor(
                ContextCompat.getColor(requireContext(), R.color.grey_500)
            )
        } else {
            // The light branch sets the same five views as the dark branch, so the two branches
            // must be kept in step when a view is added.
            binding.overlayImage.setImageResource(R.drawable.bg_overlay)
            binding.popupLayout.setBackgroundColorRound(
                ContextCompat.getColor(requireContext(), com.brarevio.R.color.white)
            )
            binding.titleText.setTextColor(
                ContextCompat.getColor(requireContext(), R.color.color_1A130F)
            )
            binding.descriptionText.setTextColor(
                ContextCompat.getColor(requireContext(), R.color.color_5C4F4A)
            )
            binding.cancelButton.setBackgroundColorRound(
                ContextCompat.getColor(requireContext(), R.color.color_F0EDEB)
            )
            binding.cancelButton.setTextColor(
                ContextCompat.getColor(requireContext(), R.color.color_949494)
            )
        }
    }

    override fun createContentView(): View {
        binding.cancelButton.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View) {
                dismissAllowingStateLoss()
            }
        })
        binding.loginButton.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View) {
                // The two activity types expose different login calls. A null activity or any
                // other type does nothing, but the dialog is still dismissed.
                when (val act = activity) {
                    null -> {}
                    is BaseSlidingFragmentActivity -> act.showLoginPrompt()
                    is BaseActivity<*, *> -> act.requestLogin()
                    else -> {}
                }
                dismissAllowingStateLoss()
            }
        })
        return binding.root
    }

    /**
     * Uses the same no-title confirm style as the coin dialog.
     */
    override fun applyStyle() {
        setStyle(STYLE_NO_TITLE, R.style.DialogConfirmStyle90)
    }
}
