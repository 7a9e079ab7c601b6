/*
 * Handles the reply to the OTP request that PaymentDialog.startPayment sends. On success it hides
 * progress. If the server asks for an OTP, it opens an OTP dialog titled with the account's phone
 * number, whose listener later calls confirmPayment; if not, success is shown at once. On failure
 * it hides progress and shows the server's description.
 */
package app.dialog2;

import app.payment.ApiCallback;
import com.obritec.sdk.ResourceIds;
import com.obritec.sdk.model.server.res.Otp;
import model.BankItem;

class PaymentApiCallback extends ApiCallback {
    final PaymentDialog dialog;
    final BankItem item;
    final String pin;

    PaymentApiCallback(PaymentDialog dialog, Object obj, BankItem item, String pin) {
        super(obj);
        this.dialog = dialog;
        this.item = item;
        this.pin = pin;
    }

    @Override
    public void onSuccess(Object response, String dr) {
        // The response is cast to Otp. The dialog, item and PIN fields let the OTP listener
        // rebuild the confirm request without asking again.
        handleOtpSuccess((Otp) response, dr);
    }

    @Override
    public void onFailure(String code, String dr, Object response) {
        handleOtpError(code, dr, (Otp) response);
    }

    public void handleOtpSuccess(Otp otp, String desc) {
        dialog.hideProgress();
        // When isNeedOtp is false the flow ends here and confirmPayment is never called for this
        // payment.
        if (otp.isNeedOtp()) {
            OtpDialog.createDialog(
                    dialog.getContext(),
                    dialog.getContext().getString(ResourceIds.bp_dialog_otp_title, dialog.account.getPhoneHeadZero()),
                    new OtpDialogListener(this, otp)
            );
        } else {
            dialog.showSuccess();
        }
    }

    public void handleOtpError(String code, String desc, Otp otp) {
        dialog.hideProgress();
        dialog.showErrorText(desc);
    }
}
