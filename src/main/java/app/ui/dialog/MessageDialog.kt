/*
 * Builds a message dialog with two buttons or one, whose texts and flags are written into the
 * arguments Bundle by chained setters and read back in readArguments. When a text is resolved, a
 * string resource id above zero comes first, then a plain string, and otherwise the layout's own
 * text is kept. Each setter writes through arguments?, so it does nothing unless a Factory method
 * has supplied the Bundle. createContentView wires the buttons to report a DialogAction through
 * buttonCallback, and links in the message go to linkCallback when one is set.
 */
package app.ui.dialog

import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.View

import androidx.annotation.StringRes
import androidx.core.content.ContextCompat

import com.halotel.superapp.R

import app.binding.DramaConfirmDialogBinding
import app.util.AppHelper
import app.util.hide
import app.util.setLinkText

class MessageDialog : BaseDialog() {
    /**
     * Lazy, so readArguments and createContentView fill and return the same inflated views.
     */
    private val binding by lazy { DramaConfirmDialogBinding.inflate(layoutInflater) }

    /**
     * 0 shows both buttons; 1, stored under key_type by setSingleButtonMode, hides the negative
     * one.
     */
    private var type = 0

    /**
     * Held only on this instance, unlike the chained settings, which are kept in arguments.
     */
    private var buttonCallback: ((DialogAction) -> Unit)? = null
    private var linkCallback: ((String) -> Unit)? = null

    fun setTitle(@StringRes title: Int): MessageDialog {
        arguments?.putInt("key_res_title", title)
        return this
    }

    fun setMessage(@StringRes message: Int): MessageDialog {
        arguments?.putInt("key_res_message", message)
        return this
    }

    fun setMessageText(message: String?): MessageDialog {
        arguments?.putString("key_message", message)
        return this
    }

    /**
     * When true, the message is rendered through setLinkText with links colored by
     * color_click_link instead of as plain text.
     */
    fun setClickableLink(clickable: Boolean): MessageDialog {
        arguments?.putBoolean("key_click_link", clickable)
        return this
    }

    fun setNegativeButton(@StringRes titleRes: Int): MessageDialog {
        arguments?.putInt("key_res_button_negative", titleRes)
        return this
    }

    fun setPositiveButton(@StringRes titleRes: Int): MessageDialog {
        arguments?.putInt("key_res_button_positive", titleRes)
        return this
    }

    fun setCancelableDialog(cancelable: Boolean): MessageDialog {
        arguments?.putBoolean("key_cancelable_dialog", cancelable)
        return this
    }

    fun setCanceledOnTouchOutside(canceled: Boolean): MessageDialog {
        arguments?.putBoolean("key_canceled_on_touch_outside_dialog", canceled)
        return this
    }

    /**
     * Đặt text trong tin nhắn có được canh giữa ko
     * */
    fun setTextCentered(isCenter: Boolean): MessageDialog {
        arguments?.putBoolean("key_text_center", isCenter)
        return this
    }

    fun setSingleButtonMode(): MessageDialog {
        arguments?.putInt("key_type", 1)
        return this
    }

    /**
     * Returns Unit, so it has to end a setter chain rather than join it.
     */
    fun setButtonCallback(callback: ((DialogAction) -> Unit)?) {
        buttonCallback = callback
    }

    fun setLinkCallback(callback: ((String) -> Unit)?) {
        linkCallback = callback
    }

    override fun readArguments(args: Bundle?) {
        args?.apply {
            type = getInt("key_type", 0)
            // Both flags default to true when their keys were never written.
            setCancelableFlag(getBoolean("key_cancelable_dialog", true))
            setCanceledOnTouchOutsideFlag(
                getBoolean("key_canceled_on_touch_outside_dialog", true)
            )

            with(binding) {
                val tvTitle = this.tvTitle
                val titleResId = getInt("key_res_title")

                // Title order is a resource id above zero, then key_title. A null key_title keeps
                // the layout title and an empty one hides the view, so createWithText("", "Hi")
                // shows no title.
                when {
                    titleResId > 0 -> tvTitle.setText(titleResId)
                    else -> {
                        getString("key_title")?.let { title ->
                            if (title.isEmpty()) {
                                tvTitle.visibility = View.GONE
                            } else {
                                tvTitle.text = title
                                tvTitle.visibility = View.VISIBLE
                            }
                        }
                    }
                }

                val tvMessage = this.tvMessage
                val messageResId = getInt("key_res_message")
                // A Boolean read from key_click_link; inside this block it shadows the
                // linkCallback field.
                val linkCallback = getBoolean("key_click_link")
                // A missing key_text_center counts as true, so messages are centered unless
                // setTextCentered(false) was called.
                tvMessage.textAlignment = if (getBoolean("key_text_center", true)) {
                    View.TEXT_ALIGNMENT_CENTER
                } else {
                    View.TEXT_ALIGNMENT_INHERIT
                }

                when {
                    // A resource message never changes tvMessage visibility; only the string
                    // branches below set GONE for empty text and VISIBLE otherwise.
                    messageResId > 0 -> {
                        if (linkCallback) {
                            tvMessage.setLinkText(
                                content = getString(messageResId),
                                linkColor = ContextCompat.getColor(tvMessage.context, R.color.color_click_link),
                                listener = this@MessageDialog::onMessageLinkClick
                            )
                        } else {
                            tvMessage.setText(messageResId)
                        }
                    }
                    // A null key_message leaves the layout's message untouched.
                    getString("key_message") == null -> Unit
                    getString("key_message")?.isEmpty() == true -> {
                        tvMessage.visibility = View.GONE
                    }
                    else -> {
                        with(tvMessage) {
                            val html = getBoolean("key_user_html")
                            val msg = getString("key_message").orEmpty()

                            // The link flag wins over key_user_html, so a message with both set
                            // goes through setLinkText and is not parsed as HTML.
                            when {
                                linkCallback -> setLinkText(
                                    content = msg,
                                    linkColor = ContextCompat.getColor(
                                        tvMessage.context,
                                        R.color.color_click_link
                                    ),
                                    listener = this@MessageDialog::onHtmlLinkClick
                                )
                                html -> {
                                    // FROM_HTML_MODE_COMPACT needs API 24, so older devices use
                                    // the one-argument fromHtml.
                                    text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                        Html.fromHtml(msg, Html.FROM_HTML_MODE_COMPACT)
                                    } else Html.fromHtml(msg)
                                }
                                else -> text = msg
                            }

                            visibility = View.VISIBLE
                        }
                    }
                }

                val btnPositive = this.btnPositive
                val positiveResId = getInt("key_res_button_positive")

                // The positive and negative labels follow the same order: a resource id above
                // zero, then a non-empty string key, otherwise the layout label.
                when {
                    positiveResId > 0 -> btnPositive.setText(positiveResId)
                    !getString("key_button_positive").isNullOrEmpty() -> {
                        btnPositive.text = getString("key_button_positive")
                    }
                }

                val btnNegative = this.btnNegative
                val negativeResId = getInt("key_res_button_negative")

                when {
                    negativeResId > 0 -> btnNegative.setText(negativeResId)
                    !getString("key_button_negative").isNullOrEmpty() -> {
                        btnNegative.text = getString("key_button_negative")
                    }
                }

                // createContentView hides the button too, so single-button mode holds whichever of
                // the two methods reads type after it is set.
                if (type == 1) btnNegative.hide()
            }
        }
    }

    private fun onMessageLinkClick(url: String) {
        // linkCallback is assigned through setLinkCallback; without it, the link opens in a browser.
        linkCallback?.invoke(url) ?: AppHelper.openInChrome(context, url)
    }

    /**
     * Routes the same way as onMessageLinkClick, but for links in a string message rather than a
     * resource message.
     */
    private fun onHtmlLinkClick(url: String) {
        linkCallback?.invoke(url) ?: AppHelper.openInChrome(context, url)
    }

    override fun createContentView(): View {
        with(binding) {
            btnNegative.setOnClickListener { onNegativeClick(it) }
            btnPositive.setOnClickListener { onPositiveClick(it) }

            if (type == 1) btnNegative.hide()
        }

        return binding.root
    }

    private fun onNegativeClick(v: View) {
        // Dismissal starts before the callback runs. With isAutoDismiss false, the dialog stays
        // open until the callback or another caller dismisses it.
        if (isAutoDismiss()) dismissAllowingStateLoss()
        buttonCallback?.invoke(DialogAction.negative)
    }

    private fun onPositiveClick(v: View) {
        if (isAutoDismiss()) dismissAllowingStateLoss()
        buttonCallback?.invoke(DialogAction.positive)
    }

    companion object Factory {
        /**
         * Gives the dialog an empty Bundle, so the chained setters have somewhere to write.
         */
        fun createEmpty(): MessageDialog {
            return MessageDialog().apply {
                val args = Bundle()
                arguments = args
            }
        }

        /**
         * Fills key_title and key_message, which readArguments reads as the string fallbacks when
         * no resource id is set.
         */
        fun createWithText(title: String, message: String): MessageDialog {
            return MessageDialog().apply {
                val args = Bundle().apply {
                    putString("key_title", title)
                    putString("key_message", message)
                }

                arguments = args
            }
        }
    }
}
