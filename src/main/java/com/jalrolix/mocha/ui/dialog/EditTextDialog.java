/*
 * Shows a text-entry window whose title, message, hint, starting text, input type, length limit
 * and buttons are set by chained setters before it is shown. onCreate finds the views, applies
 * every stored setting in updateViews, and only then attaches the click and text listeners, so
 * writing the starting text does not pass through the watcher. On the positive button the trimmed
 * text goes to the DialogCallback and the PositiveListener when they are set. The negative button
 * calls the ResultCallback with null. Each text change decides again whether the positive button
 * is enabled and enforces the optional maximum length.
 */
package com.jalrolix.mocha.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.helper.KeyboardUtils2;
import com.jalrolix.mocha.util.Logger;

public class EditTextDialog extends Dialog implements View.OnClickListener, TextWatcher {

    private BaseSlidingFragmentActivity activity;
    private String title;
    private String message;
    private String positiveText;
    private String negativeText;
    private String hint;

    private TextView titleView;
    protected EditText input;
    private TextView messageView;
    private TextView messageTopView;
    protected Button positiveButton;
    protected Button negativeButton;
    /**
     * Starting text; with requireChange it is also the value the user must change before the
     * positive button is enabled.
     */
    private String initialText;

    private ResultCallback cancelListener;
    private DialogCallback inputListener;
    private PositiveListener positiveListener;
    private DismissListener dismissListener;

    /**
     * -1 means no limit; only values above zero are enforced in onTextChanged.
     */
    private int maxLength = -1;
    /**
     * -1 keeps the type chosen from the multi-line setting; any other value replaces it in
     * updateViews.
     */
    private int inputType = -1;
    /**
     * Caret position saved just before the text is cut to the limit.
     */
    private int cursorPosition;

    private boolean requireChange = false;
    private boolean multiLine = false;
    private boolean selectAll = false;
    private boolean dismissOnClick = true;//dismiss dialog after onClick
    /**
     * Flips on each change at or over the limit, so the cutting setText, which re-enters
     * onTextChanged, does not cut a second time.
     */
    private boolean lengthGuard = true;
    /**
     * Chooses whether the message shows in the view above the input or in the one below it.
     */
    private boolean messageOnTop = false;

    public EditTextDialog(BaseSlidingFragmentActivity act, boolean cancelable) {
        super(act, R.style.DialogFullscreen);
        this.activity = act;
        this.setCancelable(cancelable);
    }

    private void updateViews() {
        if (multiLine) {
            // The raw type sets only the keyboard flags. The multi-line field grows to at most 10
            // lines.
            input.setRawInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
            input.setSingleLine(false);
            input.setMaxLines(10);
        } else {
            input.setRawInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
            input.setSingleLine(true);
        }

        // Applied after the raw type, so a custom type wins and drops the sentence-capitalisation
        // flags set above.
        if (inputType != -1) {
            input.setInputType(inputType);
        }

        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }

        if (TextUtils.isEmpty(message)) {
            messageTopView.setVisibility(View.GONE);
            messageView.setVisibility(View.GONE);
        } else {
            // Only one of the two message views is visible at a time.
            if (messageOnTop) {
                messageTopView.setVisibility(View.VISIBLE);
                messageView.setVisibility(View.GONE);
                messageTopView.setText(message);
            } else {
                messageTopView.setVisibility(View.GONE);
                messageView.setVisibility(View.VISIBLE);
                messageView.setText(message);
            }
        }

        if (TextUtils.isEmpty(hint)) {
            input.setHint("");
        } else {
            input.setHint(hint);
        }

        if (!TextUtils.isEmpty(initialText)) {
            input.setText(initialText);
            // With selectAll the whole starting text is selected, so typing replaces it; otherwise
            // the cursor sits at its end.
            if (selectAll) {
                this.input.selectAll();
            } else {
                this.input.setSelection(initialText.length());
            }
        }

        if (TextUtils.isEmpty(negativeText)) {
            negativeButton.setVisibility(View.GONE);
        } else {
            negativeButton.setVisibility(View.VISIBLE);
            negativeButton.setText(negativeText);
        }

        if (TextUtils.isEmpty(positiveText)) {
            positiveButton.setVisibility(View.GONE);
        } else {
            positiveButton.setVisibility(View.VISIBLE);
            positiveButton.setText(positiveText);
        }
        input.requestFocus();
        KeyboardUtils2.showKeyboard(activity, input);
        // Called with "" rather than the field's text. With requireChange the button therefore
        // starts disabled even when starting text is present; without it the button starts
        // enabled.
        updatePositiveButton("");
    }

    /**
     * With requireChange, empty text disables the button, and any non-empty text enables it when
     * there is no starting text. Otherwise only text that differs from the starting text enables
     * it: with starting text "abc", typing "abcd" enables it and deleting back to "abc" disables
     * it again. Without requireChange the button is always enabled. The parameter hides the input
     * field of the same name.
     */
    private void updatePositiveButton(String input) {
        if (requireChange) {
            if (TextUtils.isEmpty(input)) {
                positiveButton.setEnabled(false);
            } else if (TextUtils.isEmpty(initialText)) {
                positiveButton.setEnabled(true);
            } else if (input.equals(initialText)) {
                positiveButton.setEnabled(false);
            } else {
                positiveButton.setEnabled(true);
            }
        } else {
            positiveButton.setEnabled(true);
        }
    }

    private void findViews() {
        titleView = findViewById(R.id.dialog_title);
        input = findViewById(R.id.dialog_input);
        messageView = findViewById(R.id.dialog_message);
        messageTopView = findViewById(R.id.dialog_message_top);
        negativeButton = findViewById(R.id.dialog_button_negative);
        positiveButton = findViewById(R.id.dialog_button_positive);
    }

    private void setListeners() {
        positiveButton.setOnClickListener(this);
        negativeButton.setOnClickListener(this);
        input.addTextChangedListener(this);
    }

    public EditTextDialog setDismissOnClick(boolean dismissOnClick) {
        this.dismissOnClick = dismissOnClick;
        return this;
    }

    @Override
    public void dismiss() {
        Logger.logDebug("DialogEditText", "dismiss");
        KeyboardUtils2.hideKeyboardForView(input, activity);
        super.dismiss();
        if (dismissListener != null) dismissListener.onDismiss();
    }

    public EditTextDialog setRequireChange(boolean requireChange) {
        this.requireChange = requireChange;
        return this;
    }

    public EditTextDialog setMessageOnTop(boolean messageOnTop) {
        this.messageOnTop = messageOnTop;
        return this;
    }

    public EditTextDialog setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
        return this;
    }

    public EditTextDialog setInputType(int inputType) {
        this.inputType = inputType;
        return this;
    }

    public EditTextDialog setDialogTitle(String title) {
        this.title = title;
        return this;
    }

    public EditTextDialog setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        return this;
    }

    public EditTextDialog setDialogMessage(String message) {
        this.message = message;
        return this;
    }

    public EditTextDialog setMultiLine(boolean multiLine) {
        this.multiLine = multiLine;
        return this;
    }

    public EditTextDialog setNegativeText(String negativeText) {
        this.negativeText = negativeText;
        return this;
    }

    public EditTextDialog setCancelListener(ResultCallback cancelListener) {
        this.cancelListener = cancelListener;
        return this;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dialog_button_positive:
                // The text is read only when at least one listener is set, and both listeners get
                // the same trimmed string.
                if (inputListener != null || positiveListener != null) {
                    String input = this.input.getText().toString().trim();
                    if (inputListener != null) inputListener.onConfirm(input);
                    if (positiveListener != null) positiveListener.onPositive(input);
                }
                break;
            case R.id.dialog_button_negative:
                if (cancelListener != null) cancelListener.onResult(null);
                break;
        }
        // Also dismisses after a positive press when no listener is set.
        if (dismissOnClick) dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_edit_text);
        findViews();
        updateViews();
        setListeners();
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        String inputText = charSequence.toString().trim();
        updatePositiveButton(inputText);
        // The check uses the untrimmed length, and ">=" fires when the length reaches exactly
        // maxLength, not only beyond it.
        if (maxLength > 0 && charSequence.toString().length() >= maxLength) {
            String toast =
                    String.format(
                            activity.getResources().getString(R.string.toast_type_max_length),
                            maxLength);
            activity.showMessage(toast);
            // With maxLength 10, a paste that gives 12 characters with the caret at 12 clears the
            // guard, clamps the caret to 10 and cuts the text to its first 10. That setText
            // re-enters here with length 10, shows the toast and resets the guard to true for the
            // next edit.
            if (lengthGuard) {
                lengthGuard = false;
                // The caret is read before setText moves it, and it is clamped because the
                // shortened text has no position past maxLength.
                cursorPosition = input.getSelectionEnd();
                if (cursorPosition > maxLength) cursorPosition = maxLength;
                input.setText(charSequence.subSequence(0, maxLength));
                input.setSelection(cursorPosition);
            } else {
                lengthGuard = true;
            }
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    public EditTextDialog setInitialText(String initialText) {
        this.initialText = initialText;
        return this;
    }

    public EditTextDialog setPositiveText(String positiveText) {
        this.positiveText = positiveText;
        return this;
    }

    public EditTextDialog setInputListener(DialogCallback inputListener) {
        this.inputListener = inputListener;
        return this;
    }

    /** Told of the trimmed text when the positive button is pressed; its result is not used. */
    public EditTextDialog setPositiveListener(PositiveListener positiveListener) {
        this.positiveListener = positiveListener;
        return this;
    }

    public interface PositiveListener {
        Object onPositive(Object value);
    }

    public EditTextDialog setSelectAll(boolean selectAll) {
        this.selectAll = selectAll;
        return this;
    }

    public EditTextDialog setHint(String hint) {
        this.hint = hint;
        return this;
    }
}
