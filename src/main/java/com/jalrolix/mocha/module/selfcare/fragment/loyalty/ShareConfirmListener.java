/*
 * Connects the OTP dialog back to the share fragment. A submitted code is confirmed with the
 * transaction id from the stored OTP response, and a close request closes the fragment's current
 * OTP dialog.
 */
package com.jalrolix.mocha.module.selfcare.fragment.loyalty;

import com.jalrolix.mocha.module.selfcare.network.restpaser.RestSCIShare;
import com.jalrolix.mocha.ui.dialog.OtpIshareDialog;

class ShareConfirmListener implements OtpIshareDialog.OtpDialogListener {
    final SCIShareFragment fragment;
    final RestSCIShare share;

    ShareConfirmListener(SCIShareFragment fragment, RestSCIShare response) {
        this.fragment = fragment;
        share = response;
    }

    @Override
    public void onSubmitted(String otp) {
        fragment.confirmShare(share.getData().getTransactionId(), otp);
    }

    @Override
    public void onCloseRequested() {
        fragment.shareDialog.closeDialog();
    }
}
