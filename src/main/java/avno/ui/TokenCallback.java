/*
 * Receives the result of a resent OTP request. Success stores the new token on the fragment and
 * raises tokenReceived, so the next submit in RegisterDialog uses it. Failure only shows the
 * message.
 */
package avno.ui;

import com.jalrolix.mocha.helper.BankScreens;

import model2.Tag;

class TokenCallback implements BankScreens.OtpCallback {
    final RegisterDialog registerDialog;

    TokenCallback(RegisterDialog registerDialog) {
        this.registerDialog = registerDialog;
    }

    @Override
    public void onFailure(int code, String message) {

        registerDialog.registerCallback.numberItemListener.fragment.showError2(message);
    }

    @Override
    public void onOtpSuccess(Tag tag) {
        registerDialog.registerCallback.numberItemListener.fragment.sessionToken = tag.getExtra();
        registerDialog.registerCallback.numberItemListener.fragment.tokenReceived = true;
    }
}
