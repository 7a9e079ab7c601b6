/*
 * Links the OTP dialog back to the payment flow. An entered code is sent to
 * PaymentDialog.confirmPayment together with the callback's bank item and PIN and the stored Otp.
 * Cancelling does nothing.
 */
package app.dialog2;

import com.obritec.sdk.model.server.res.Otp;

class OtpDialogListener implements OtpDialog.OtpListener {
    final PaymentApiCallback apiCallback;
    final Otp otp;

    OtpDialogListener(PaymentApiCallback apiCallback, Otp otp) {
        this.apiCallback = apiCallback;
        this.otp = otp;
    }

    @Override
    public void onOtpEntered(String otpValue) {
        apiCallback.dialog.confirmPayment(apiCallback.item, apiCallback.pin, otpValue, otp);
    }

    @Override
    public void onCancel() {
    }
}
