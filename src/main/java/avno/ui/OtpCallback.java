/*
 * Handles the server's answer to an OTP registration submitted from RegisterDialog. It reaches the
 * fragment's shared dialog state through the RegisterDialog, RegisterCallback and
 * NumberItemListener chain.
 */
package avno.ui;

import com.halotel.superapp.R;
import com.jalrolix.mocha.helper.BankScreens;
import com.jalrolix.mocha.ui.dialog.ConfirmDialog;

class OtpCallback implements BankScreens.RegisterCallback {
    final RegisterDialog registerDialog;

    OtpCallback(RegisterDialog registerDialog) {
        this.registerDialog = registerDialog;
    }

    @Override
    public void onError(int i, String s) {
        registerDialog.registerCallback.numberItemListener.fragment.activity.dismissLoadingDialog();
        // Code 0 is treated as a wrong OTP: the input is cleared and the dialog stays open for
        // another try. Any other code shows the message and closes the registration dialog.
        if (i == 0) {
            if (registerDialog.registerCallback.numberItemListener.fragment.progressDialog != null) {
                registerDialog.registerCallback.numberItemListener.fragment.progressDialog.clearInput();
                registerDialog.registerCallback.numberItemListener.fragment.progressDialog.showWrongOtp();
            }
        } else {
            registerDialog.registerCallback.numberItemListener.fragment.showError2(s);
            registerDialog.dismiss();
        }
    }

    @Override
    public void onSuccess(String msg) {
        registerDialog.registerCallback.numberItemListener.fragment.activity.dismissLoadingDialog();
        // The loading dialog from onSubmit and the OTP dialog both close before the result is
        // shown.
        if (registerDialog.registerCallback.numberItemListener.fragment.progressDialog != null) {
            registerDialog.registerCallback.numberItemListener.fragment.progressDialog.dismiss();
        }

        ConfirmDialog dialog = new ConfirmDialog(registerDialog.registerCallback.numberItemListener.fragment.activity, false);
        dialog.setMessageText(msg);
        dialog.setPositiveText(registerDialog.registerCallback.numberItemListener.fragment.activity.getResources().getString(R.string.close));
        dialog.show();
        // Confirming this success dialog finishes the activity through FinishCallback.
        dialog.setPositiveListener(new FinishCallback(this));
    }
}
