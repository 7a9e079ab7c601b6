/*
 * Runs a bottom-sheet registration flow: the user picks a bank, fills in the phone, name, account
 * and ID fields, and submits. Submission checks the fields in a fixed order and asks for a PIN
 * twice only for the "VTT" code. It then requests an OTP from the API, shows an OTP entry dialog,
 * and sends a second register request with the typed code and the OTP id from the first reply.
 * onClick sets bank, submit sets name and phone, and onRegisterSuccess reads name, phone and
 * position to open the success dialog. initViews must run after setContentView because it looks up
 * views in that layout.
 */
package app.dialog2;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.obritec.sdk.Bank;
import com.obritec.sdk.BplusSdk;
import com.obritec.sdk.LayoutIds;
import com.obritec.sdk.ResourceIds;
import com.obritec.sdk.ViewIds;
import com.obritec.sdk.model.server.req.Register;
import com.obritec.sdk.model.server.res.Otp;
import com.google.android.material.textfield.TextInputLayout;

import app.payment.ApiCallback;
import app.payment.ApiClient;
import util.StringUtils2;

class RegisterDialog extends BankBottomSheet implements View.OnClickListener {
    private Toolbar toolbar;
    private EditText edtPhone, edtName, edtAccount, edtIdNumber;
    private TextView tvNote;
    private TextInputLayout tilAccount, tilName;
    private View layoutSelectBank, layoutRegister;
    private String name, phone;
    /**
     * Null until a bank button is clicked, but initViews clicks the "VTT" button, so bank is set
     * before the user can submit.
     */
    private Bank bank = null;
    /**
     * The value -1 means no login dialog follows the success dialog; any other value is passed on
     * to LoginDialog.open.
     */
    private int position = -1;

    private RegisterDialog(Context context) {
        super(context);
    }

    private void initViews() {
        toolbar = findViewById(ViewIds.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        edtPhone = findViewById(ViewIds.edt_phone);
        edtName = findViewById(ViewIds.edt_name);
        edtAccount = findViewById(ViewIds.edt_account);
        edtIdNumber = findViewById(ViewIds.edt_id);
        tvNote = findViewById(ViewIds.tv_note);
        tilAccount = findViewById(ViewIds.til_account);
        tilName = findViewById(ViewIds.til_name);

        layoutSelectBank = findViewById(ViewIds.layout_select_bank);
        layoutRegister = findViewById(ViewIds.layout_register);

        findViewById(ViewIds.btn_vcb).setOnClickListener(this);
        findViewById(ViewIds.btn_mb).setOnClickListener(this);
        findViewById(ViewIds.btn_lpb).setOnClickListener(this);
        findViewById(ViewIds.btn_bidv).setOnClickListener(this);

        View v = findViewById(ViewIds.btn_vtt);
        v.setOnClickListener(this);
        findViewById(ViewIds.btn_register).setOnClickListener(this);
        findViewById(ViewIds.tv_term).setOnClickListener(this);
        // A phone number the SDK already knows is filled in and locked, so the user can only
        // register that number.
        if (!StringUtils2.isEmpty(BplusSdk.getUserPhoneNumber())) {
            edtPhone.setText(BplusSdk.getUserPhoneNumber());
            edtPhone.setEnabled(false);
        }
        // Clicks the "VTT" button in code so a bank is chosen and the register form shows at once;
        // it runs after all listeners are set, so it goes through onClick.
        v.performClick();
    }

    @Override
    public void onClick(View v) {
        // Bank buttons only set bank and fall through to the form update below; the register and
        // terms ids return early and leave the form as it is.
        int id = v.getId();
        if (id == ViewIds.btn_vcb) {
            bank = Bank.getBank("VCB");
        } else if (id == ViewIds.btn_mb) {
            bank = Bank.getBank("MB");
        } else if (id == ViewIds.btn_lpb) {
            bank = Bank.getBank("LPB");
        } else if (id == ViewIds.btn_bidv) {
            bank = Bank.getBank("BIDV");
        } else if (id == ViewIds.btn_vtt) {
            bank = Bank.getBank("VTT");
        } else if (id == ViewIds.btn_register) {
            submit();
            return;
        } else if (id == ViewIds.tv_term) {
            showUserAgreement();
            return;
        }
        // Ids not matched above leave bank unchanged, so the form is refreshed for the previous
        // bank, or skipped while bank is still null.
        if (bank != null) {
            layoutRegister.setVisibility(View.VISIBLE);
            layoutSelectBank.setVisibility(View.GONE);
            tilName.setHint(getContext().getString(ResourceIds.bp_hint_name_with_bank, bank.getBankCode()));
            tilAccount.setHint(getContext().getString(ResourceIds.bp_hint_account_with_bank, bank.getBankCode()));
            // The "VTT" code needs no account number, so its account field is hidden; submit
            // likewise skips the account check for it.
            if (bank.getBankCode().equals("VTT")) {
                tilAccount.setVisibility(View.GONE);
                toolbar.setTitle(ResourceIds.bp_register_long);
                tvNote.setText(ResourceIds.bp_register_note_vtt);
            } else {
                toolbar.setTitle(getContext().getString(ResourceIds.bp_title_register_with_bank, bank.getBankCode()));
                // Among the other banks only "BIDV" gets its own note; the rest share one note
                // formatted with the bank code.
                tvNote.setText(bank.getBankCode().equals("BIDV") ? getContext().getString(ResourceIds.bp_register_note_bidv)
                        : getContext().getString(ResourceIds.bp_register_note_other, bank.getBankCode()));
            }
        }
    }

    /**
     * Reads all four fields, checks them, and either marks the first bad field or starts
     * registration; it assumes bank is set, which initViews ensures.
     */
    private void submit() {
        name = edtName.getText().toString();
        phone = edtPhone.getText().toString();
        final String account = edtAccount.getText().toString();
        final String idNumber = edtIdNumber.getText().toString();

        EditText focusView = null;
        // The value -1 means no error. The else-if chain stops at the first failed check, so with
        // both phone and name empty only the phone error is shown.
        int error = -1;
        if (StringUtils2.isEmpty(phone)) {
            focusView = edtPhone;
            error = ResourceIds.bp_title_error_phone_empty;
        } else if (!StringUtils2.isValidPhone(phone)) {
            focusView = edtPhone;
            error = ResourceIds.bp_error_phone_number;
        } else if (StringUtils2.isEmpty(name)) {
            focusView = edtName;
            error = ResourceIds.bp_title_error_name_empty;
        } else if (!bank.getBankCode().equals("VTT") && account.isEmpty()) {
            focusView = edtAccount;
            error = ResourceIds.bp_title_error_so_tk_empty;
        } else if (StringUtils2.isEmpty(idNumber)) {
            focusView = edtIdNumber;
            error = ResourceIds.bp_title_error_cmnd_empty;
        }

        if (error != -1) {
            // Show the error on the first invalid field.
            StringUtils2.showError(focusView, error);
        } else {
            if (bank.getBankCode().equals("VTT")) {
                // For "VTT" the user sets a PIN twice, and registration starts only when both
                // entries match; the name is normalized on this path only.
                PinDoubleDialog.createDialogFromResources(getContext(), ResourceIds.bp_create_pin_vtt, ResourceIds.bp_input_pin_again, new PinDoubleDialog.PinDoubleListener() {
                    @Override
                    public void onComplete(String pin, String pinAgain) {
                        if (!pin.equals(pinAgain)) {
                            showErrorRes(ResourceIds.bp_error_wrong_pin_again);
                        } else {
                            registerAccount(phone, StringUtils2.normalizeName(name), account, idNumber, pin, bank);
                        }
                    }
                });
            } else {
                // Other banks register with a null PIN and the name exactly as typed.
                registerAccount(phone, name, account, idNumber, null, bank);
            }
        }
    }

    private void showUserAgreement() {
        // Loads the terms page into a WebView inside a plain alert dialog whose single OK button
        // closes it.
        View dialogUi = View.inflate(getContext(), LayoutIds.bp_dialog_user_agreement, null);
        WebView webView = dialogUi.findViewById(ViewIds.webView);
        webView.loadUrl("http://service.example/MobileAppService2/support/vi_vn/clause_user.html");
        new AlertDialog.Builder(getContext())
                .setView(dialogUi)
                .setTitle(ResourceIds.bp_use_term)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Closes this sheet before the success dialog opens; that dialog gets the name and phone saved
     * by submit, not the normalized name sent to the server.
     */
    private void onRegisterSuccess() {
        dismiss();
        TransferGuideDialog.showRegisterSuccess(getContext(), name, phone, position);
    }

    /**
     * Entry point with no follow-up login; setContentView must come before initViews because
     * initViews looks up views in that layout.
     */
    static void showRegisterDialog(Context context) {
        RegisterDialog dialog = new RegisterDialog(context);
        dialog.setContentView(LayoutIds.bp_dialog_register);
        dialog.setCanceledOnTouchOutside(BplusSdk.isCanceledOnTouchOutside());
        dialog.initViews();
        dialog.position = -1;
        dialog.show();
    }

    /**
     * Same as showRegisterDialog, but it keeps a position for the login dialog after success and
     * does not apply the SDK's cancel-on-touch-outside setting.
     */
    static void showRegisterDialogAt(Context context, int position) {
        RegisterDialog dialog = new RegisterDialog(context);
        dialog.setContentView(LayoutIds.bp_dialog_register);
        dialog.initViews();
        dialog.position = position;
        dialog.show();
    }

    /**
     * First of two API calls. It sends the registration data without an OTP code and, on success,
     * opens the OTP entry dialog with the returned Otp; the progress indicator shown here is
     * hidden in both callbacks.
     */
    private void registerAccount(final String phone, final String name, final String account,
                                 final String idNumber, final String pin, final Bank bank) {
        showProgress();
        ApiClient.getApi().requestRegisterOtp(new Register(phone, bank.getBankCode(),
                name, account, idNumber, pin)).enqueue(new ApiCallback<Otp>(this) {
            @Override
            public void onSuccess(Otp response, String successMessage) {
                handleOtpSuccess(response, successMessage);
            }

            @Override
            public void onFailure(String errorCode, String message, Otp response) {
                handleOtpFailure(errorCode, message, response);
            }

            public void handleOtpSuccess(final Otp otp, String successMessage) {
                // The OTP dialog opens before the progress indicator is hidden; on failure only
                // the server message is shown and the flow stops there.
                requestOtp(phone, name, account, idNumber, pin, bank, otp);
                hideProgress();
            }

            public void handleOtpFailure(String errorCode, String message, final Otp otp) {
                hideProgress();
                showErrorText(message);
            }
        });
    }

    /**
     * The title is formatted with the phone so the user sees where the code went; cancelling does
     * nothing, which leaves the register form open.
     */
    private void requestOtp(final String phone, final String name, final String account,
                            final String idNumber, final String pin, final Bank bank, final Otp otp) {
        OtpDialog.createDialog(getContext(), getContext().getString(
                ResourceIds.bp_dialog_otp_title, phone), new OtpDialog.OtpListener() {
            @Override
            public void onOtpEntered(String otpCode) {
                // Pairs the typed code with otp.otpId from the first reply, so the second request
                // carries both.
                registerWithOtp(phone, name, account, idNumber, pin, bank, otpCode, otp.otpId);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Second API call, with the same data plus the OTP code and id. Only success closes this sheet
     * through onRegisterSuccess; failure shows the message and keeps the form.
     */
    private void registerWithOtp(final String phone, final String name, final String account,
                                 final String idNumber, final String pin, final Bank bank,
                                 final String otpValue, final String otpId) {
        showProgress();
        ApiClient.getApi().submitRegister(new Register(phone, bank.getBankCode(), name, account, idNumber,
                otpValue, otpId, pin)).enqueue(new ApiCallback<Void>(this) {
            @Override
            public void onSuccess(Void response, String successMessage) {
                handleRegisterSuccess(response, successMessage);
            }

            @Override
            public void onFailure(String errorCode, String message, Void response) {
                handleRegisterFailure(errorCode, message, response);
            }

            public void handleRegisterFailure(String errorCode, String message, Void response) {
                hideProgress();
                showErrorText(message);
            }

            public void handleRegisterSuccess(Void response, String successMessage) {
                hideProgress();
                onRegisterSuccess();
            }
        });
    }
}
