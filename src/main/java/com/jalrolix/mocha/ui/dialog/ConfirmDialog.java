/*
 * Builds a configurable confirm dialog: callers chain setters to store a title, message, check-box
 * label, button labels, listeners and a payload, then show it. On first creation onCreate finds
 * the views, updateViews turns the stored texts into visibility and labels, and bindClicks
 * attaches the buttons. A button tap hands the payload to the matching listener and then
 * dismisses, and the overridden dismiss notifies the dismiss listener after the window is asked to
 * close. The many alias setters at the end forward to the same few fields.
 */
package com.jalrolix.mocha.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.util.Logger;

public class ConfirmDialog extends Dialog implements View.OnClickListener {

    /**
     * Set only by the activity constructor; the Context constructor leaves it null.
     */
    private BaseSlidingFragmentActivity activity;
    private DialogCallback positiveListener;
    private ResultCallback negativeListener;
    private DismissListener dismissListener;

    /**
     * When true, the message and check-box texts are parsed with Html.fromHtml, so tags such as
     * <b> render as styling; the title and button texts are always set as plain text.
     */
    private boolean useHtml = false;

    // Dialog fields.
    private TextView titleView;
    private TextView messageView;
    private Button negativeButton;
    private Button positiveButton;
    private CheckBox checkBox;
    private View divider;
    private View verticalDivider;
    private String checkBoxText;
    private String titleText;
    private String messageText;
    private String negativeText;
    private String positiveText;
    /**
     * Zero means the positive button keeps the color from the layout; any nonzero value is applied
     * in updateViews.
     */
    private int textColor;

    public ConfirmDialog(Context context, boolean cancelable) {
        super(context, R.style.DialogFullscreen);
        setCancelable(cancelable);
    }

    public ConfirmDialog(BaseSlidingFragmentActivity activity, boolean cancelable) {
        super(activity, R.style.DialogFullscreen);
        this.activity = activity;
        setCancelable(cancelable);
    }

    /**
     * Reads only the stored strings, so it reflects setter calls made before onCreate; setters
     * called afterwards change the fields but not the views. Each text view is hidden when its
     * text is null or empty.
     */
    private void updateViews() {

        if (TextUtils.isEmpty(titleText)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(titleText);
        }

        if (TextUtils.isEmpty(messageText)) {
            messageView.setVisibility(View.GONE);
        } else {
            messageView.setVisibility(View.VISIBLE);
            if (useHtml)
                messageView.setText(Html.fromHtml(messageText));
            else
                messageView.setText(messageText);
        }

        if (TextUtils.isEmpty(checkBoxText)) {
            checkBox.setVisibility(View.GONE);
        } else {
            checkBox.setVisibility(View.VISIBLE);
            if (useHtml)
                checkBox.setText(Html.fromHtml(checkBoxText));
            else
                checkBox.setText(checkBoxText);
        }

        // Button layout follows which labels are set: no labels hides both buttons and both
        // dividers, one label shows only that button plus the horizontal divider, and two labels
        // show both buttons with the vertical divider between them. For example, positive "OK"
        // with a null negative shows just OK, the divider visible and the vertical divider gone.
        if (TextUtils.isEmpty(negativeText) && TextUtils.isEmpty(positiveText)) {
            divider.setVisibility(View.GONE);
            verticalDivider.setVisibility(View.GONE);
            negativeButton.setVisibility(View.GONE);
            positiveButton.setVisibility(View.GONE);
        } else {
            divider.setVisibility(View.VISIBLE);

            if (!TextUtils.isEmpty(negativeText) && !TextUtils.isEmpty(positiveText))
                verticalDivider.setVisibility(View.VISIBLE);
            else
                verticalDivider.setVisibility(View.GONE);

            if (TextUtils.isEmpty(negativeText)) {
                negativeButton.setVisibility(View.GONE);
                positiveButton.setVisibility(View.VISIBLE);
                positiveButton.setText(positiveText);
            } else if (TextUtils.isEmpty(positiveText)) {
                negativeButton.setVisibility(View.VISIBLE);
                positiveButton.setVisibility(View.GONE);
                negativeButton.setText(negativeText);
            } else {
                negativeButton.setVisibility(View.VISIBLE);
                positiveButton.setVisibility(View.VISIBLE);
                negativeButton.setText(negativeText);
                positiveButton.setText(positiveText);
            }
        }

        if (textColor != 0)
            positiveButton.setTextColor(textColor);
    }

    private void bindViews() {
        titleView = findViewById(R.id.dialog_confirm_label);
        messageView = findViewById(R.id.dialog_confirm_message);
        // Lets a long message scroll inside its text view instead of growing the dialog.
        messageView.setMovementMethod(new ScrollingMovementMethod());
        checkBox = findViewById(R.id.dialog_confirm_check_box);
        divider = findViewById(R.id.dialog_confirm_divider);
        verticalDivider = findViewById(R.id.dialog_confirm_vertical_divider);
        negativeButton = findViewById(R.id.dialog_confirm_button_negative);
        positiveButton = findViewById(R.id.dialog_confirm_button_positive);
    }

    /**
     * Both buttons share onClick, which tells them apart by view id.
     */
    private void bindClicks() {
        positiveButton.setOnClickListener(this);
        negativeButton.setOnClickListener(this);
    }

    /**
     * Returns false while checkBox is still null, that is before onCreate has run.
     */
    public boolean isCheckBoxChecked() {
        return checkBox != null && checkBox.isChecked();
    }

    public ConfirmDialog setCheckBoxText(String checkBoxText) {
        this.checkBoxText = checkBoxText;
        return this;
    }

    /**
     * Also runs after every button tap, since onClick ends here; the listener fires after the
     * window has been asked to close.
     */
    @Override
    public void dismiss() {
        Logger.logDebug("DialogConfirm", "dismiss");
        super.dismiss();
        if (dismissListener != null)
            dismissListener.onDismiss();
    }

    public ConfirmDialog setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
        return this;
    }

    // -----------------------------------------------------------
    // Response payload.
    private Object payload;

    /**
     * Stored as-is and passed unchanged to whichever listener a button tap triggers; it may stay
     * null.
     */
    public ConfirmDialog setPayload(Object payload) {
        this.payload = payload;
        return this;
    }

    public ConfirmDialog setTitleText(String titleText) {
        this.titleText = titleText;
        return this;
    }

    public ConfirmDialog setMessageText(String messageText) {
        this.messageText = messageText;
        return this;
    }

    public ConfirmDialog setNegativeText(String negativeText) {
        this.negativeText = negativeText;
        return this;
    }

    public ConfirmDialog setNegativeListener(ResultCallback negativeListener) {
        this.negativeListener = negativeListener;
        return this;
    }

    public ConfirmDialog setPositiveText(String positiveText) {
        this.positiveText = positiveText;
        return this;
    }

    public ConfirmDialog setPositiveListener(DialogCallback positiveListener) {
        this.positiveListener = positiveListener;
        return this;
    }

    public ConfirmDialog setUseHtml(boolean useHtml) {
        this.useHtml = useHtml;
        return this;
    }

    /**
     * A positive tap calls onConfirm(payload) and a negative tap calls onResult(payload); a null
     * listener is skipped, and the dialog is dismissed in every case.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_confirm_button_negative:
                if (negativeListener != null)
                    negativeListener.onResult(payload);
                break;
            case R.id.dialog_confirm_button_positive:
                if (positiveListener != null)
                    positiveListener.onConfirm(payload);
                break;
            default:
                break;
        }
        dismiss();
    }

    /**
     * Order matters: the views must be found before updateViews writes to them and before
     * bindClicks attaches listeners.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_confirm);
        bindViews();
        updateViews();
        bindClicks();
    }

    // ---- the other names callers set the same texts by ----

    public ConfirmDialog setLabel(String titleText) {
        // setLabel, setHeader and setDialogTitle all write the same title field, so the last one
        // called wins.
        return setTitleText(titleText);
    }

    public ConfirmDialog setHeader(String titleText) {
        return setTitleText(titleText);
    }

    public ConfirmDialog setDialogTitle(String titleText) {
        return setTitleText(titleText);
    }

    /**
     * setMessage, setMsg and setContent behave like setMessageText; like it, they take effect only
     * when called before the dialog is first shown.
     */
    public ConfirmDialog setMessage(String messageText) {
        return setMessageText(messageText);
    }

    public ConfirmDialog setNegativeLabel(String negativeText) {
        return setNegativeText(negativeText);
    }

    public ConfirmDialog setPositiveLabel(String positiveText) {
        return setPositiveText(positiveText);
    }

    /** The object handed back to the listeners, as setPayload. */
    public ConfirmDialog setEntry(Object payload) {
        return setPayload(payload);
    }

    public ConfirmDialog setMsg(String messageText) {
        return setMessageText(messageText);
    }

    /** The negative button shows while it has a text; hiding it drops the text. */
    public ConfirmDialog setNegativeVisible(boolean visible) {
        // Passing true leaves the stored negative label as it is, so it cannot bring back a label
        // that was already cleared; setNegativeText does that.
        if (!visible) {
            negativeText = null;
        }
        return this;
    }

    public ConfirmDialog setContent(String messageText) {
        return setMessageText(messageText);
    }

    /**
     * setPositiveButton, setOkLabel, setConfirmText and setButton all write positiveText; none of
     * them clears the negative label.
     */
    public ConfirmDialog setPositiveButton(String positiveText) {
        return setPositiveText(positiveText);
    }

    public ConfirmDialog setOkLabel(String positiveText) {
        return setPositiveText(positiveText);
    }

    public ConfirmDialog setConfirmText(String positiveText) {
        return setPositiveText(positiveText);
    }

    /** A dialog with one button: the positive one. */
    public ConfirmDialog setButton(String positiveText) {
        return setPositiveText(positiveText);
    }

    /**
     * setNegativeButton, setCancelLabel and setCancelText all write negativeText.
     */
    public ConfirmDialog setNegativeButton(String negativeText) {
        return setNegativeText(negativeText);
    }

    public ConfirmDialog setCancelLabel(String negativeText) {
        return setNegativeText(negativeText);
    }

    public ConfirmDialog setCancelText(String negativeText) {
        return setNegativeText(negativeText);
    }

    /**
     * setCallback, setListener, setConfirmListener, setOnPositiveListener and setOnPositiveClick
     * set only the positive listener; setOnNegativeListener sets the negative one.
     */
    public ConfirmDialog setCallback(DialogCallback positiveListener) {
        return setPositiveListener(positiveListener);
    }

    public ConfirmDialog setListener(DialogCallback positiveListener) {
        return setPositiveListener(positiveListener);
    }

    public ConfirmDialog setConfirmListener(DialogCallback positiveListener) {
        return setPositiveListener(positiveListener);
    }

    public ConfirmDialog setOnPositiveListener(DialogCallback positiveListener) {
        return setPositiveListener(positiveListener);
    }

    public ConfirmDialog setOnPositiveClick(DialogCallback positiveListener) {
        return setPositiveListener(positiveListener);
    }

    public ConfirmDialog setOnNegativeListener(ResultCallback negativeListener) {
        return setNegativeListener(negativeListener);
    }

    /**
     * Same as Dialog.setCancelable, but returns this so it fits the setter chain.
     */
    public ConfirmDialog setCancelableDialog(boolean cancelable) {
        setCancelable(cancelable);
        return this;
    }
}
