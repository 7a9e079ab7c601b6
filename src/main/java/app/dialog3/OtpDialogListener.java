/*
 * Callbacks through which the OTP dialogs report a confirmed code or a cancel.
 */
package app.dialog3;

public interface OtpDialogListener {
    void onOtpConfirmed(String sOtp);

    void onCancel();
}
