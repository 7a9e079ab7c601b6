/*
 * Collects the settings of a platform AlertDialog and builds it in show(). Buttons are added with
 * no handler, and after the dialog is shown their click handlers are replaced. Because of that, a
 * tap no longer closes the dialog by default: it calls the matching listener with null, then
 * dismisses only when autoDismiss is set.
 */
package com.jalrolix.mocha.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

/**
 * A two-button message dialog set up field by field and shown with show(). The negative button
 * reports to a DialogCallback, the positive one to an OnPositiveListener; with auto-dismiss on,
 * either button also closes the dialog, otherwise the listener decides.
 */
public class AlertDialogBuilder {
    private final Context context;
    private final boolean cancelable;
    private String label;
    private String message;
    private String negativeLabel;
    private String positiveLabel;
    private boolean autoDismiss;
    private boolean useHtml;
    private DialogCallback negativeListener;
    private OnPositiveListener<Object> positiveListener;
    private DialogInterface.OnDismissListener dismissListener;
    /**
     * Holds the dialog from the latest show(); dismiss and isShowing act on that one.
     */
    private AlertDialog dialog;

    public AlertDialogBuilder(Context context, boolean cancelable) {
        this.context = context;
        this.cancelable = cancelable;
    }

    public AlertDialogBuilder setLabel(String label) {
        this.label = label;
        return this;
    }

    public AlertDialogBuilder setMessage(String message) {
        this.message = message;
        return this;
    }

    /** The message is HTML (bold, links) rather than plain text. */
    public AlertDialogBuilder setUseHtml(boolean useHtml) {
        this.useHtml = useHtml;
        return this;
    }

    public AlertDialogBuilder setAutoDismiss(boolean autoDismiss) {
        this.autoDismiss = autoDismiss;
        return this;
    }

    public AlertDialogBuilder setNegativeLabel(String negativeLabel) {
        this.negativeLabel = negativeLabel;
        return this;
    }

    public AlertDialogBuilder setPositiveLabel(String positiveLabel) {
        this.positiveLabel = positiveLabel;
        return this;
    }

    public AlertDialogBuilder setNegativeListener(DialogCallback negativeListener) {
        this.negativeListener = negativeListener;
        return this;
    }

    public AlertDialogBuilder setPositiveListener(OnPositiveListener<Object> positiveListener) {
        this.positiveListener = positiveListener;
        return this;
    }

    public AlertDialogBuilder setOnDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
        return this;
    }

    public void show() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setCancelable(cancelable)
                .setMessage(useHtml && message != null ? android.text.Html.fromHtml(message) : message);
        if (!TextUtils.isEmpty(label)) builder.setTitle(label);
        // A button is added only when its label is non-empty; the same rule applies to the title.
        if (!TextUtils.isEmpty(negativeLabel)) builder.setNegativeButton(negativeLabel, null);
        if (!TextUtils.isEmpty(positiveLabel)) builder.setPositiveButton(positiveLabel, null);
        if (dismissListener != null) builder.setOnDismissListener(dismissListener);
        dialog = builder.create();
        // Buttons can be fetched only after the dialog is shown, so show() must come before the
        // handlers are replaced.
        dialog.show();
        if (dialog.getButton(DialogInterface.BUTTON_NEGATIVE) != null) {
            // Replacing the button's own handler is what stops the automatic close; without
            // autoDismiss the dialog stays open until dismiss() is called.
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(v -> {
                if (negativeListener != null) negativeListener.onConfirm(null);
                if (autoDismiss) dismiss();
            });
        }
        if (dialog.getButton(DialogInterface.BUTTON_POSITIVE) != null) {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> {
                if (positiveListener != null) positiveListener.onPositive(null);
                if (autoDismiss) dismiss();
            });
        }
    }

    /**
     * Safe to call before show() or after the dialog has closed; it does nothing then.
     */
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }
}
