/*
 * Shows a non-cancelable PIN entry window and passes the typed PIN, or a close request, to an
 * OtpDialogListener. Views are looked up in onCreate, so showError must be called only after the
 * dialog is shown. Neither button closes the dialog; the listener decides and calls closeDialog
 * when it is done. OK shows the error text for a PIN shorter than four characters and otherwise
 * forwards the text.
 */
package com.jalrolix.mocha.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.helper.KeyboardUtils;
import com.jalrolix.mocha.ui.view.PinEntryEditText;

public class OtpIshareDialog extends Dialog {

    private BaseSlidingFragmentActivity activity;
    PinEntryEditText pinInput;
    TextView okButton;
    TextView closeButton;
    TextView errorText;

    private OtpDialogListener listener;

    public OtpIshareDialog(BaseSlidingFragmentActivity act) {
        super(act, R.style.DialogFullscreen);
        this.activity = act;
    }

    public void closeDialog() {
        this.dismiss();
    }

    public void setListener(OtpDialogListener listener) {
        this.listener = listener;
    }

    public void showError() {
        errorText.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back press cannot dismiss, so the only way out goes through the listener.
        this.setCancelable(false);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_otp_ishare);

        pinInput = findViewById(R.id.edtOtp);
        closeButton = findViewById(R.id.btn_close);
        okButton = findViewById(R.id.btn_ok);
        errorText = findViewById(R.id.txt_error);

        pinInput.requestFocus();
        KeyboardUtils.showKeyboard(pinInput);
        // The callback is empty, so completing the PIN submits nothing; the user still has to
        // press OK.
        pinInput.setOnPinEnteredListener(new PinEntryEditText.OnPinEnteredListener(){
            @Override
            public void onPinEntered(CharSequence str){
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KeyboardUtils.hideKeyboard(view);
                // With no listener set, the close button only hides the keyboard.
                if (listener != null) {
                    listener.onCloseRequested();
                }
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KeyboardUtils.hideKeyboard(view);
                // A PIN shorter than four characters shows the error and does not reach the
                // listener.
                if (pinInput.getText().length() < 4) {
                    errorText.setVisibility(View.VISIBLE);
                } else {
                    if (listener != null){
                        listener.onSubmitted(pinInput.getText().toString());
                    }
                }
            }
        });
    }

    public interface OtpDialogListener {
        void onSubmitted(String value);
        void onCloseRequested();
    }
}
