/*
 * Finishes the host activity when the user confirms the success dialog after registration,
 * reaching the activity through the chain of owning callbacks.
 */
package avno.ui;

import com.jalrolix.mocha.ui.dialog.DialogCallback;

class FinishCallback implements DialogCallback {
    final OtpCallback otpCallback;

    FinishCallback(OtpCallback otpCallback) {
        this.otpCallback = otpCallback;
    }

    @Override
    public void onConfirm(Object o) {
        otpCallback.registerDialog.registerCallback.numberItemListener.fragment.activity.finish();
    }
}
