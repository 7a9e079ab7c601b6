/*
 * Shows a one-button message in a full-screen styled dialog. The chained setters only store
 * values, and several are aliases of the same setter. onCreate reads those values once to fill the
 * shared confirm layout, so values set after the first show do not change what is on screen. The
 * overridden dismiss calls the dismiss listener after the dialog closes.
 */
package com.jalrolix.mocha.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.halotel.superapp.R;

/**
 * A message with one button, configured through chained setters before it is shown. It uses the
 * confirm dialog's layout with the negative button and check box hidden; the button runs the
 * positive listener and closes the dialog, and the dismiss listener runs on every close.
 */
public class MessageDialog extends Dialog {
    private String titleText;
    private String messageText;
    private String buttonText;
    private ResultCallback positiveListener;
    private DismissListener dismissListener;

    public MessageDialog(Context context, boolean cancelable) {
        super(context, R.style.DialogFullscreen);
        setCancelable(cancelable);
    }

    public MessageDialog setTitle(String title) {
        titleText = title;
        return this;
    }

    public MessageDialog setTitleText(String title) {
        // setTitleText and setHeader, like the other aliases below, only forward to one setter, so
        // the last call wins.
        return setTitle(title);
    }

    public MessageDialog setHeader(String title) {
        return setTitle(title);
    }

    public MessageDialog setMessage(String message) {
        messageText = message;
        return this;
    }

    public MessageDialog setMessageText(String message) {
        return setMessage(message);
    }

    public MessageDialog setContent(String message) {
        return setMessage(message);
    }

    public MessageDialog setBody(String message) {
        return setMessage(message);
    }

    public MessageDialog setButtonText(String text) {
        buttonText = text;
        return this;
    }

    public MessageDialog setPositiveLabel(String text) {
        return setButtonText(text);
    }

    public MessageDialog setLabelButton(String text) {
        return setButtonText(text);
    }

    public MessageDialog setLabel(String text) {
        return setButtonText(text);
    }

    public MessageDialog setLabelText(String text) {
        return setButtonText(text);
    }

    public MessageDialog setCloseable(boolean closeable) {
        setCancelable(closeable);
        return this;
    }

    public MessageDialog setPositiveListener(ResultCallback listener) {
        positiveListener = listener;
        return this;
    }

    public MessageDialog setOnPositiveListener(ResultCallback listener) {
        return setPositiveListener(listener);
    }

    public MessageDialog setCallback(ResultCallback listener) {
        return setPositiveListener(listener);
    }

    public MessageDialog setDismissListener(DismissListener listener) {
        dismissListener = listener;
        return this;
    }

    @Override
    public void dismiss() {
        // The listener runs only after the platform dismiss has finished; cancelling also goes
        // through dismiss, so it is called then too.
        super.dismiss();
        if (dismissListener != null) dismissListener.onDismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title bar must be removed before setContentView; asking for it after the content is
        // set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_confirm);
        TextView titleView = findViewById(R.id.dialog_confirm_label);
        TextView messageView = findViewById(R.id.dialog_confirm_message);
        Button button = findViewById(R.id.dialog_confirm_button_positive);
        // Hiding the negative button, the check box and the divider leaves the confirm layout with
        // a single button.
        hide(findViewById(R.id.dialog_confirm_button_negative));
        hide(findViewById(R.id.dialog_confirm_check_box));
        hide(findViewById(R.id.dialog_confirm_vertical_divider));
        // A title or message that is empty is hidden instead of shown as an empty block.
        show(titleView, titleText);
        show(messageView, messageText);
        // An empty or unset label falls back to the OK string.
        button.setText(TextUtils.isEmpty(buttonText) ? getContext().getString(R.string.ok) : buttonText);
        button.setOnClickListener(v -> {
            // The listener is called with null before the dialog closes, so it runs before the
            // dismiss listener.
            if (positiveListener != null) positiveListener.onResult(null);
            dismiss();
        });
    }

    /**
     * Null views are ignored, so the dialog still works with a layout that does not have one of
     * these ids.
     */
    private static void show(TextView view, String text) {
        if (view == null) return;
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        view.setText(text);
    }

    private static void hide(View view) {
        if (view != null) view.setVisibility(View.GONE);
    }
}
