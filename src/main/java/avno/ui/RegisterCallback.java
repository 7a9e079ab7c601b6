/*
 * Receives the result of the first OTP request for a chosen number. On success it opens the OTP
 * entry dialog, which carries both the number and the returned Tag.
 */
package avno.ui;

import com.jalrolix.mocha.helper.BankScreens;

import model2.NumberInfo;
import model2.Tag;

class RegisterCallback implements BankScreens.OtpCallback {
    final NumberItemListener numberItemListener;
    final NumberInfo numberInfo;

    RegisterCallback(NumberItemListener numberItemListener, NumberInfo numberInfo) {
        this.numberItemListener = numberItemListener;
        this.numberInfo = numberInfo;
    }

    @Override
    public void onFailure(int code, String message) {
        
        numberItemListener.fragment.showError2(message);
        // Closes any OTP dialog the fragment still holds from an earlier attempt.
        if (numberItemListener.fragment.progressDialog != null) {
            numberItemListener.fragment.progressDialog.dismiss();
        }
    }

    @Override
    public void onOtpSuccess(Tag tag) {
        // The dialog is stored on the fragment so later callbacks can reach it. It cannot be
        // dismissed by the back button or an outside touch, only through its own actions.
        numberItemListener.fragment.progressDialog = new RegisterDialog(this, numberItemListener.fragment.activity,tag);
        numberItemListener.fragment.progressDialog.setCanceledOnTouchOutside(false);
        numberItemListener.fragment.progressDialog.setCancelable(false);
        numberItemListener.fragment.progressDialog.show();
    }
}
