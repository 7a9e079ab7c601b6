/*
 * OTP entry dialog for registering one chosen number. Resend restarts the countdown and requests a
 * fresh OTP, whose token TokenCallback writes to the fragment. Submit picks a token, calls
 * registerAvnoNumber and hands the answer to OtpCallback.
 */
package avno.ui;

import android.content.Context;

import com.halotel.superapp.R;
import com.jalrolix.mocha.helper.BankScreens;
import com.jalrolix.mocha.ui.dialog.OtpAvnoDialog;

import model2.Tag;

class RegisterDialog extends OtpAvnoDialog {
    final RegisterCallback registerCallback;
   
    final Tag tag;

    /**
     * Holds the latest resent token that a submit has already used. It is null until then, so the
     * first submit falls back to the Tag's extra value.
     */
    private String resentToken;

    RegisterDialog(RegisterCallback registerCallback, Context context,Tag tag) {
        super(context);
        this.registerCallback = registerCallback;
       this.tag = tag;
    }


    @Override
    public void onCancel() {
        this.dismiss();
    }

    @Override
    public void onResend() {
        if (registerCallback.numberItemListener.fragment.progressDialog != null) {
            // The countdown restarts at 180 seconds before the new request is sent, whatever its
            // outcome.
            registerCallback.numberItemListener.fragment.progressDialog.setCountdownSeconds(180);
            registerCallback.numberItemListener.fragment.progressDialog.startCountdown();
        }
        BankScreens.getInstance(registerCallback.numberItemListener.fragment.app).createOtp(registerCallback.numberInfo.getNumber(), new TokenCallback(this));
    }

    @Override
    public void onSubmit(String otp) {
        registerCallback.numberItemListener.fragment.activity.showLoadingRes("", R.string.loading);
        // Fall back to the token from the first OTP request unless a resend supplied a newer one
        if (!registerCallback.numberItemListener.fragment.tokenReceived) {
            registerCallback.numberItemListener.fragment.sessionToken = resentToken != null ? resentToken : tag.getExtra();
        } else {
            // For example, the first submit sends the Tag's extra value. After a resend delivers
            // token T2, this branch copies T2 into resentToken, so a retry without another resend
            // still sends T2.
            resentToken = registerCallback.numberItemListener.fragment.sessionToken;
        }
        BankScreens.getInstance(registerCallback.numberItemListener.fragment.app).
                registerAvnoNumber(registerCallback.numberItemListener.fragment.activity, registerCallback.numberInfo, otp,
                        registerCallback.numberItemListener.fragment.sessionToken, new OtpCallback(this));
                // Cleared after each submit, so a later submit without a resend falls back to the
                // latest token this dialog received.
                registerCallback.numberItemListener.fragment.tokenReceived=false;
    }
   
}
