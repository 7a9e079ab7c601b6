/*
 * Shows a one-button confirmation window with a title, a message and an optional close icon, and
 * reports the user's choice to a ConfirmListener. The constructor only stores the texts; the views
 * are inflated and filled in onCreate. The listener must therefore be set with setConfirmListener
 * before the user can tap either control. The OK button reports true and the close icon reports
 * false. The cancelable flag drives three things together: whether the close icon shows, whether
 * back press cancels, and whether OK closes the dialog.
 */
package com.jalrolix.mocha.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;

import app.callback2.ConfirmListener;

import app.binding.DialogCongratulationsBinding;

public class ConfirmDialog3 extends Dialog {

    private ConfirmListener confirmListener;
    private String title;
    private String message;
    private String positiveText;
    private boolean cancelable;
    private DialogCongratulationsBinding binding;

    public ConfirmDialog3(Context context, boolean cancelable, String message, String title, String positiveText) {
        super(context, R.style.DialogWithPercentFull);
        this.title = title;
        this.message = message;
        this.positiveText = positiveText;
        this.cancelable = cancelable;
    }

    private void onPositiveClicked(View view) {
        confirmListener.onConfirm(true);
        // A non-cancelable dialog stays open after OK, so the caller has to close it from the
        // listener.
        if(cancelable) dismiss();
    }

    private void onNegativeClicked(View view) {
        confirmListener.onConfirm(false);
        dismiss();
    }

    public ConfirmDialog3 setConfirmListener(ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Width is 90% of the screen's shorter side, for example 972 px when that side is 1080 px,
        // and the height follows the content.
        getWindow().setLayout((int) (ApplicationController.getInstance().getScreenShortSide() * 0.9), LinearLayout.LayoutParams.WRAP_CONTENT);
        binding = DialogCongratulationsBinding.inflate(LayoutInflater.from(getContext()));
        setCanceledOnTouchOutside(false);
        setContentView(binding.getRoot());

        binding.titleText.setText(title);
        binding.contentText.setText(message);
        binding.okButton.setText(positiveText);
        if (!TextUtils.isEmpty(message))
            binding.contentText.setText(message);

        binding.okButton.setOnClickListener(view -> onPositiveClicked(view));
        binding.closeIcon.setOnClickListener(view -> onNegativeClicked(view));
        // Hiding the icon leaves no way inside the dialog to report false, because
        // setCancelable(false) below also blocks back press.
        binding.closeIcon.setVisibility(cancelable ? View.VISIBLE : View.GONE);
        setCancelable(cancelable);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
