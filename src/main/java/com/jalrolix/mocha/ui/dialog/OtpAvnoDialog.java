/*
 * Collects a one-time code typed into one EditText and copies each of its first six characters
 * into a TextView box of its own. Views are bound in the constructor, so setTitleText,
 * setContentText and showWrongOtp work before the dialog is shown. Subclasses supply onSubmit,
 * onCancel and onResend. Submitting through the done button or through the keyboard's done action
 * needs at least six characters. When the timer is on, a countdown text runs for 180 seconds and
 * the resend control appears only when it ends; stopping the dialog cancels the timer.
 */
package com.jalrolix.mocha.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.halotel.superapp.R;

import app.common.ToastHelper;

public abstract class OtpAvnoDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private EditText otpInput;
    private TextView contentText, titleText, resultText, doneButton;

    private TextView code1Text, code2Text, code3Text, code4Text, code5Text, code6Text;
    private View resendView, cancelView;
    /**
     * Number shown in the countdown text, lowered by one on each tick without regard to the
     * timer's own remaining time; setCountdownSeconds changes only the shown starting number, not
     * the 180-second run.
     */
    int countdownSeconds = 180;
    private CountDownTimer timer;

    public OtpAvnoDialog(Context context) {
        super(context, R.style.DialogOtpAVNO);
        this.context = context;
        setContentView(R.layout.dialog_input_otp);
        // The constructor without a flag always starts the countdown.
        bindViews(true);
    }

    public OtpAvnoDialog(Context context, boolean showTimer) {
        super(context, R.style.DialogOtpAVNO);
        this.context = context;
        setContentView(R.layout.dialog_input_otp);
        bindViews(showTimer);
    }
    private void clearCodeViews() {
        code1Text.setText("");
        code2Text.setText("");
        code3Text.setText("");
        code4Text.setText("");
        code5Text.setText("");
        code6Text.setText("");
    }

    private void bindViews(boolean showTimer) {
        titleText = findViewById(R.id.tv_title);
        otpInput = findViewById(R.id.edt_otp);
        contentText = findViewById(R.id.tv_content);
        resultText = findViewById(R.id.tv_result);
        resendView = findViewById(R.id.tv_resend);
        code1Text = findViewById(R.id.tv_code_1);
        code2Text = findViewById(R.id.tv_code_2);
        code3Text = findViewById(R.id.tv_code_3);
        code4Text = findViewById(R.id.tv_code_4);
        code5Text = findViewById(R.id.tv_code_5);
        code6Text = findViewById(R.id.tv_code_6);
        doneButton = findViewById(R.id.btnDone);
        cancelView = findViewById(R.id.btnCancel);

        // All three clicks are handled by this dialog's onClick, chosen by view id.
        doneButton.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        resendView.setOnClickListener(this);

        setupInputListeners();

        // The countdown starts at construction, not when the dialog is shown, so time before
        // show() also counts down.
        if (showTimer) {
            startCountdown();
            resultText.setVisibility(View.VISIBLE);
        } else {
            resultText.setVisibility(View.GONE);
        }
    }

    private void setupInputListeners() {
        otpInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                updateCodeViews(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String code = otpInput.getText().toString();
                // One character is enough to enable Done; the six-character rule is checked only
                // when it is pressed.
                if (code.length() > 0) {
                    doneButton.setEnabled(true);
                    doneButton.setTextColor(context.getResources().getColor(R.color.bg_mocha));
                } else {
                    doneButton.setEnabled(false);
                    doneButton.setTextColor(context.getResources().getColor(R.color.gray));
                }
            }
        });

        otpInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning false for short codes and for other actions lets the editor's default
                // handling go ahead.
                if(actionId == EditorInfo.IME_ACTION_DONE){
                    String code = otpInput.getText().toString();
                    if (code.length() >= 6) {
                        onSubmit(code);
                        return true;
                    } else {
                        ToastHelper.showToastResource(context, R.string.code_invalid_format);
                    }
                }
                return false;
            }
        });
    }

    /**
     * The boxes are cleared first, then the switch falls through from the last filled position
     * downward: "1234" enters at case 4 and fills boxes 4, 3, 2 and 1. A length above six matches
     * no case, so every box stays empty.
     */
    private void updateCodeViews(String code) {
        clearCodeViews();

        switch (code.length()) {
            case 6:
                code6Text.setText(String.valueOf(code.charAt(5)));
            case 5:
                code5Text.setText(String.valueOf(code.charAt(4)));
            case 4:
                code4Text.setText(String.valueOf(code.charAt(3)));
            case 3:
                code3Text.setText(String.valueOf(code.charAt(2)));
            case 2:
                code2Text.setText(String.valueOf(code.charAt(1)));
            case 1:
                code1Text.setText(String.valueOf(code.charAt(0)));
                break;
        }
    }

    public void clearInput() {
        otpInput.setText("");
        clearCodeViews();
    }

    public void startCountdown() {
        // Runs for 180 s with one tick per second.
        timer = new CountDownTimer(180 * 1000, 1000) {

            public void onTick(long millisUntilFinished) {
                // Hidden on every tick, so it stays hidden while the countdown runs.
                resendView.setVisibility(View.GONE);

                // Keeps the shown number from going below zero when the starting value runs out
                // before the timer does.
                if (countdownSeconds < 0) countdownSeconds = 0;

                if (resultText != null) {
                    resultText.setText(String.format(
                            context.getResources().getString(R.string.text_dialog_otp_avno_result),
                            String.valueOf(countdownSeconds)));
                }
                countdownSeconds--;
            }

            public void onFinish() {
                if (resultText != null && resendView != null) {
                    resultText.setText(context.getResources().getString(R.string.text_dialog_otp_avno_no_result));
                    resendView.setVisibility(View.VISIBLE);
                }
            }

        };
        timer.start();
    }

    public void setCountdownSeconds(int seconds) {
        this.countdownSeconds = seconds;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancelling stops ticks from writing to the views after the dialog has stopped.
        if (timer != null) timer.cancel();
    }

    public abstract void onSubmit(String value);
    public abstract void onCancel();
    public abstract void onResend();

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnCancel:
                onCancel();
                break;
            case R.id.btnDone:
                String code = otpInput.getText().toString();
                if (code.length() >= 6) {
                    onSubmit(code);
                } else {
                    ToastHelper.showToastResource(context, R.string.code_invalid_format);
                }
                break;
            case R.id.tv_resend:
                onResend();
                break;
        }
    }

    public void setTitleText(String text) {
        if (titleText != null) {
            titleText.setText(text);
        }
    }

    /**
     * Only the labels change; a Done press still goes through the six-character check and onSubmit
     * in onClick.
     */
    public void showWrongOtp() {
        if (context == null) return;
        if (contentText != null && doneButton != null) {
            contentText.setText(context.getResources().getString(R.string.buy_package_wrong_otp_avno));
            doneButton.setText(context.getResources().getString(R.string.btn_resend_otp));
        }
    }

    public void setContentText(String message) {
        if (context == null) return;
        if (contentText != null) {
            // An empty or null message falls back to the wrong-code text.
            if (TextUtils.isEmpty(message)) {
                contentText.setText(context.getResources().getString(R.string.buy_package_wrong_otp_avno));
            } else {
                contentText.setText(message);
            }
        }
    }
}
