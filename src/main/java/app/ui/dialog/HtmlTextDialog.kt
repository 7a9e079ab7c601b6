/*
 * Shows an HTML string passed in the arguments as formatted text in a dialog with a close icon.
 * newInstance stores the string under "_key_data", and readArguments parses it with Html.fromHtml,
 * using the legacy-mode overload on API 24 (N) and above and the one-argument overload below that.
 */
package app.ui.dialog

import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.View
import com.sollano.shortbinge.interfaces.listener.OnSingleClickListener
import app.binding.RewardRulesDialogBinding

class HtmlTextDialog : BaseDialog() {
    private val binding by lazy { RewardRulesDialogBinding.inflate(layoutInflater) }

    private var text = ""

    companion object Factory {

        fun newInstance(text: String?): HtmlTextDialog = HtmlTextDialog().apply {
            arguments = Bundle().apply {
                putString("_key_data", text)
            }
        }
    }

    override fun readArguments(bundle: Bundle?) {
        // A null bundle or a missing key becomes an empty string, so the description ends up empty
        // instead of failing.
        text = bundle?.getString("_key_data").orEmpty()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            binding.description.text = Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY)
        } else {
            binding.description.text = Html.fromHtml(text)
        }
    }

    override fun createContentView(): View {

        binding.closeIcon.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(view: View) {
                dismissAllowingStateLoss()
            }
        })

        return binding.root
    }
}
