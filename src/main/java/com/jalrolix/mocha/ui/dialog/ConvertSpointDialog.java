/*
 * Asks for an amount of points to convert, checks it against the balance that SpointManager
 * reports, and hands the accepted text to a DialogCallback. Builder setters store the texts before
 * the dialog is shown. onCreate then finds the views, applies the texts and attaches listeners
 * last, so filling the views never reaches the text watcher. The positive button starts disabled
 * and is enabled only while the trimmed input is non-empty. Ticking the convert-all box copies the
 * whole balance into the field, and the next edit clears the tick again.
 */
package com.jalrolix.mocha.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.helper.KeyboardUtils2;
import com.jalrolix.mocha.helper.SpointManager;
import com.jalrolix.mocha.util.Logger;

public class ConvertSpointDialog extends Dialog implements View.OnClickListener, TextWatcher {

    private BaseSlidingFragmentActivity activity;
    private String title, message, positiveText, negativeText;

    private TextView titleView, messageView;
    private EditText input;
    private CheckBox convertAllCheckBox;
    protected Button positiveButton, negativeButton;

    private ResultCallback cancelListener;
    private DialogCallback inputListener;

    private DismissListener dismissListener;


    private boolean processing = false;
    /**
     * When true, a button press that passes the checks closes the dialog; rejected amounts return
     * early and leave it open.
     */
    private boolean dismissOnClick = true;//dismiss dialog after onClick

    public ConvertSpointDialog(BaseSlidingFragmentActivity act, boolean cancelable) {
        super(act);
        this.activity = act;
        this.setCancelable(cancelable);
    }

    /**
     * Empty texts hide the matching view. The keyboard is then raised on the input, and the
     * positive button is disabled because the field starts empty.
     */
    private void updateViews() {
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }

        if (TextUtils.isEmpty(message)) {
            messageView.setVisibility(View.GONE);
        } else {
            messageView.setText(message);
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
        updatePositiveButton("");
    }

    /**
     * Receives trimmed text from onTextChanged, so input made only of spaces keeps the button
     * disabled and grey.
     */
    private void updatePositiveButton(String input) {
        if (TextUtils.isEmpty(input)) {
            positiveButton.setEnabled(false);
            positiveButton.setTextColor(ContextCompat.getColor(activity, R.color.text_disable));
        } else {
            positiveButton.setEnabled(true);
            positiveButton.setTextColor(ContextCompat.getColor(activity, R.color.bg_mocha));
        }
    }

    private void findViews() {
        titleView = findViewById(R.id.dialog_title);
        input = findViewById(R.id.dialog_input);
        convertAllCheckBox = findViewById(R.id.cb_convert_all);
        messageView = findViewById(R.id.dialog_message_top);
        negativeButton = findViewById(R.id.dialog_button_negative);
        positiveButton = findViewById(R.id.dialog_button_positive);
    }

    private void setListeners() {
        positiveButton.setOnClickListener(this);
        negativeButton.setOnClickListener(this);
        input.addTextChangedListener(this);
        convertAllCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // The watcher is detached while the balance is written in, because
                    // onTextChanged would otherwise untick the box that was just ticked; the
                    // button state is therefore set by hand.
                    input.removeTextChangedListener(ConvertSpointDialog.this);
                    String spoint = SpointManager.getInstance(ApplicationController.getInstance()).getPoint();
                    input.setText(spoint);
                    // Puts the cursor after the last character of the balance.
                    input.setSelection(spoint.length());
                    updatePositiveButton(spoint);
                    input.addTextChangedListener(ConvertSpointDialog.this);
                }
            }
        });
    }

    @Override
    public void dismiss() {
        Logger.logDebug("DialogConvertSpointToVtPlus", "dismiss");
        // The keyboard is hidden first, then the window closes, and only after that is the dismiss
        // listener told.
        KeyboardUtils2.hideKeyboardForView(input, activity);
        super.dismiss();
        if (dismissListener != null) dismissListener.onDismiss();
    }

    //region Builder
    public ConvertSpointDialog setDialogTitle(String title) {
        this.title = title;
        return this;
    }

    public ConvertSpointDialog setDialogMessage(String message) {
        this.message = message;
        return this;
    }

    public ConvertSpointDialog setNegativeText(String negativeText) {
        this.negativeText = negativeText;
        return this;
    }

    public ConvertSpointDialog setPositiveText(String positiveText) {
        this.positiveText = positiveText;
        return this;
    }

    public ConvertSpointDialog setInputListener(DialogCallback inputListener) {
        this.inputListener = inputListener;
        return this;
    }
    //endregion

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dialog_button_positive:
                String inputStr = input.getText().toString().trim();
                // The trimmed text is parsed as a whole number; for "0" the toast below shows and
                // the dialog stays open.
                int money = Integer.valueOf(inputStr);
                if (money == 0) {
                    activity.showToastResAsync(R.string.accumulate_must_greater_zero);
                    return;
                }

                // The balance is read again on each press, so input 500 against a balance of 300
                // is rejected with a toast and the dialog stays open.
                int spoint = Integer.valueOf(SpointManager.getInstance(ApplicationController.getInstance()).getPoint());
                if (money > spoint) {
                    activity.showToastResAsync(R.string.accumulate_not_enought_spoint);
                    return;
                }
                // Only an accepted amount reaches the listener, and it arrives as the trimmed
                // text, not the parsed number.
                if (inputListener != null) inputListener.onConfirm(inputStr);
                break;
            case R.id.dialog_button_negative:
                if (cancelListener != null) cancelListener.onResult(null);
                break;
        }
        // Reached only through a break, so the early returns above never dismiss.
        if (dismissOnClick) dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_convert_spoint_to_vtplus);
        findViews();
        // updateViews must follow findViews because it writes into the found views, and
        // setListeners comes last so that this setup does not fire the watcher.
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
        // Any edit, including one made right after ticking convert-all, clears the tick; the
        // tick's own setText is shielded from this by detaching the watcher.
        convertAllCheckBox.setChecked(false);
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }
}
