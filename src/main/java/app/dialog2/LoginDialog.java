/*
 * A bottom-sheet dialog that starts a background LoginTask when attached to a window. The task
 * loads and checks the merchant and looks up an account, and its integer result picks the next
 * screen: the login form, a not-registered or account-not-found alert, the register dialog, or
 * finishLogin. The phone login form submits to queryAccountSummary; when the returned account
 * needs an OTP, it asks for one through OtpDialog and queries account detail before calling
 * finishLogin. finishLogin stores or clears the session account and last phone according to the
 * last-user checkbox, then hands off by flow value. The merchant, account and phoneAccount fields
 * are shared state, written by the task's onPostExecute and by the request callbacks.
 */
package app.dialog2;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.obritec.sdk.BplusSdk;
import com.obritec.sdk.R;
import com.obritec.sdk.model.server.req.GetAccount;
import com.obritec.sdk.model.server.req.GetMerchant;
import com.obritec.sdk.model.server.res.Account;
import com.obritec.sdk.model.server.res.BaseRes;
import com.obritec.sdk.model.server.res.Merchant;

import java.util.Arrays;

import session.SdkSession;
import app.payment.ApiCallback;
import app.payment.ApiClient;
import com.jalrolix.mocha.helper.AppConstants;
import util.StringUtils2;
import model.AuthMethod;
import listener.BankClickListener;
import torrirel.MethodAdapter;

/**
 * Dialog for account login or payment method selection
 */
public class LoginDialog extends BankBottomSheet implements View.OnClickListener {
    /**
     * Alternative panels that showState toggles, so that at most one of them is visible at a time.
     */
    private View noConnectionView, loginView;
    private View loadingView, methodView;
    private Toolbar toolbar;
    private EditText phoneField;
    private AppCompatCheckBox lastUserCheckBox;
    private View clearButton;
    private RecyclerView methodList;

    /**
     * Flow code passed to open; LoginTask may rewrite 234 to 147, and showState, onBackPressed and
     * finishLogin all branch on it.
     */
    private int flow;
    /**
     * account comes from the session, a lookup or a login; phoneAccount is the session target's
     * account, set by LoginTask only in flow 256 when the target has a phone.
     */
    private Account account, phoneAccount;
    /**
     * Stays null when selectMethod skips the list, and is passed unchanged to PaymentDialog.
     */
    private AuthMethod selectedMethod;
    private Merchant merchant;

    /**
     * Private, so instances come only from open, which sets flow, the layout and the views before
     * showing.
     */
    private LoginDialog(Context context) {
        super(context);
    }

    // 0: loading, 1: method list, 2: login form, 3: no connection
    private void showState(int state) {
        // Each panel is compared with its own index, so a state outside 0 to 3 hides all four.
        loadingView.setVisibility(state == 0 ? View.VISIBLE : View.GONE);
        methodView.setVisibility(state == 1 ? View.VISIBLE : View.GONE);
        loginView.setVisibility(state == 2 ? View.VISIBLE : View.GONE);
        noConnectionView.setVisibility(state == 3 ? View.VISIBLE : View.GONE);

        // For example, showState(2) in flow 256 titles the toolbar bp_transfer_long and adds a
        // back arrow; every other state clears the arrow by passing null.
        toolbar.setTitle(state == 2 ? (flow == 256 ? R.string.bp_transfer_long : R.string.bp_payment_long) :
                state == 3 ? R.string.bp_error_connection : R.string.bankplus);
        toolbar.setNavigationIcon(state == 2 ? ContextCompat.getDrawable(getContext(), R.drawable.ic_arrow_back_black_24dp) : null);
    }

    /**
     * Cancelling returns to the login form; an entered OTP is sent with the otpId of the summary
     * account that submitLogin stored just before, so account must be non-null here.
     */
    private void requestOtp(final String phone) {
        OtpDialog.createDialog(getContext(), getContext().getString(R.string.bp_otp_login_prompt, StringUtils2.formatPhone(phone)),
                new OtpDialog.OtpListener() {

                    @Override
                    public void onCancel() {
                        showState(2);
                    }

                    @Override
                    public void onOtpEntered(final String otp) {
                        // The external account id is sent only when the last-user box is checked,
                        // matching the summary request in submitLogin.
                        final GetAccount req = new GetAccount(phone,
                                lastUserCheckBox.isChecked()
                                        ? BplusSdk.getExternalAccountId()
                                        : null,
                                otp, account.otpId);

                        ApiClient.getApi().queryAccountDetail(req)
                                .enqueue(new ApiCallback<Account>(LoginDialog.this) {
                                    @Override
                                    public void onSuccess(Account result, String body) {
                                        // The detail result replaces the summary account before
                                        // finishLogin saves or routes it.
                                        account = result;

                                        finishLogin(account);
                                    }

                                    @Override
                                    public void onFailure(String code, String message, Account payload) {
                                        // The server message is shown and the login form returns
                                        // so the user can try again.
                                        showErrorText(message);
                                        showState(2);
                                    }
                                });
                    }
                });
    }

    /**
     * Must run after setContentView, because the lookups search the bp_dialog_active layout;
     * showState and the click handlers need these fields set.
     */
    private void bindViews() {
        noConnectionView = findViewById(R.id.layout_no_connection);
        loginView = findViewById(R.id.layout_login);
        methodList = findViewById(R.id.rv_method);
        loadingView = findViewById(R.id.loading);
        methodView = findViewById(R.id.layout_method);
        toolbar = findViewById(R.id.toolbar);
        phoneField = findViewById(R.id.edt_phone);
        lastUserCheckBox = findViewById(R.id.cb_last_user);
        clearButton = findViewById(R.id.btn_clear);

        // All four buttons share this dialog's onClick, which dispatches on the view id.
        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.btn_register).setOnClickListener(this);
        findViewById(R.id.retry).setOnClickListener(this);
        clearButton.setOnClickListener(this);

        phoneField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button is shown only while the phone field holds text.
                clearButton.setVisibility(s.length() == 0 ? View.GONE : View.VISIBLE);
            }
        });
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar arrow appears only on the login form and behaves like the system
                // back key.
                onBackPressed();
            }
        });
    }

    /**
     * An empty phone field shows a field error and sends nothing; otherwise the loading panel
     * shows while the summary request runs.
     */
    private void submitLogin() {
        if (StringUtils2.isEmptyField(phoneField)) {
            StringUtils2.showFieldError(phoneField, R.string.bp_title_error_phone_empty);
            return;
        }
        showState(0);

    // Submit
        ApiClient.getApi().queryAccountSummary(GetAccount.forLoginOtp(phoneField.getText().toString(), lastUserCheckBox.isChecked() ? BplusSdk.getExternalAccountId() : null))
                .enqueue(new ApiCallback<Account>(this) {
                    @Override
                    public void onSuccess(Account result, String body) {
                        // The reply can arrive after the dialog has closed, so both callbacks do
                        // nothing once it is no longer showing.
                        if(!isShowing()) return;
                        account = result;

                        // An account that needs an OTP goes through requestOtp; any other goes
                        // straight to finishLogin.
                        if(account.isNeedOtp()) {
                            requestOtp(phoneField.getText().toString());
                        }
                        else finishLogin(account);
                    }
                    @Override
                    public void onFailure(String code, String message, Account payload) {
                        if(!isShowing()) return;
                        showState(2);
                        // Every failure is shown as a phone error naming the entered number,
                        // rather than the server message.
                        showErrorText(getContext().getString(R.string.bp_title_error_phone, phoneField.getText().toString()));
                    }
                });
    }

    /**
     * Names the session target's phone; this dialog is dismissed at once while the alert stays up.
     */
    private void showAccountNotFound() {
        new AlertDialog.Builder(getContext())
                .setTitle(R.string.bp_failed_target)
                .setMessage(getContext().getString(R.string.bp_error_no_account, SdkSession.getTarget().getPhone()))
                .setPositiveButton(android.R.string.ok, null)
                .show();
        dismiss();
    }

    private void showNotRegistered() {
        new AlertDialog.Builder(getContext())
                .setTitle(R.string.bankplus)
                .setMessage(getContext().getString(R.string.bp_error_not_registered, BplusSdk.getUserPhoneNumber()))
                .setPositiveButton(android.R.string.ok, null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // The register dialog opens for the same flow only after the user
                        // dismisses the alert, and then this dialog closes.
                        RegisterDialog.showRegisterDialogAt(getContext(), flow);
                        dismiss();
                    }
                }).show();
    }

    /**
     * flow is set before show because the LoginTask started from onAttachedToWindow reads it and
     * may change it.
     */
    public static void open(Context context, int flow) {
        LoginDialog dialog = new LoginDialog(context);
        dialog.flow = flow;
        dialog.setContentView(R.layout.bp_dialog_active);
        dialog.setCanceledOnTouchOutside(BplusSdk.isCanceledOnTouchOutside());
        dialog.bindViews();
        dialog.show();
    }

    private void selectMethod(final Merchant merchant) {
        if(!isShowing()) return;
        // With fewer than two methods the list is skipped: a known account goes straight to
        // PaymentDialog with selectedMethod as it stands, otherwise the login form shows. For
        // example, one method and a null account show the form, and after login finishLogin calls
        // this again with the account set.
        if(merchant.getMethods().size() < 2) {
            if (account != null) {
                PaymentDialog.showPaymentDialog(getContext(), merchant, selectedMethod, account);
                dismiss();
            }
            else showState(2);
            return;
        }

        showState(1);
        // Picking ACCOUNT runs the same account check; any other pick only records selectedMethod.
        MethodAdapter adapter = new MethodAdapter(merchant.getMethods(), new BankClickListener<AuthMethod>() {
            @Override
            public void onItemClick(AuthMethod item) {
                selectedMethod = item;

                if (selectedMethod == AuthMethod.ACCOUNT) {
                    if (account != null) {
                        PaymentDialog.showPaymentDialog(getContext(), merchant, selectedMethod, account);
                        dismiss();
                    }
                    else showState(2);
                }
            }
        });
        methodList.setAdapter(adapter);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A new task is created on each attach; dismissing the dialog cancels it with
        // interruption, so its onPostExecute does not run.
        final LoginTask task = new LoginTask();
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                task.cancel(true);
            }
        });
        task.execute(this);
    }

    @Override
    public void onBackPressed() {
        // Back from the login form returns to the method list only in flow 147 with more than one
        // merchant method; everything else uses the default back handling.
        if(loginView.getVisibility() == View.VISIBLE && flow == 147 && merchant.getMethods().size() > 1) showState(1);
        else super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.btn_login) { // Login
            submitLogin();
        }
        else if(id == R.id.btn_register) { // Register
            RegisterDialog.showRegisterDialog(getContext());
        }
        else if(id == R.id.retry) onBackPressed();
        else if(id == R.id.btn_clear) phoneField.setText("");
    }

    /**
     * Called from LoginTask and from both login callbacks; only flow 147 keeps the dialog open,
     * and flows without a branch return without closing it.
     */
    void finishLogin(Account result) {
        // Save account
        if(lastUserCheckBox.isChecked()) {
            if(result != null) {
                result.needOtp = 0;
                // With no SDK user phone the account's own phone is saved; with one set, an empty
                // string is saved instead.
                SdkSession.saveLastPhone(getContext(), StringUtils2.isEmpty(BplusSdk.getUserPhoneNumber()) ? result.getPhone() : "");
            }
            SdkSession.setAccount(result);
        }
        else {
            SdkSession.setAccount(null);
            SdkSession.saveLastPhone(getContext(), "");
        }

        // Flows 256 and 194 open their next screen and then dismiss; flow 147 hands off to
        // selectMethod and returns before dismiss.
        if(flow == 256) AccountNavigator.open(getContext(), result, phoneAccount);
        else if(flow == 147) {
            selectMethod(merchant);
            return;
        }
        else if(flow == 194) GiftDialog.showGiftDialog(getContext(), result);
        else return;
        dismiss();
    }

    /**
     * Runs the merchant and account checks off the main thread and returns a code for
     * onPostExecute: -1 for any exception; 2 or 1 for a non-"00" account reply in flows 256 and
     * 194; 3 when the target account lacks haveBp; otherwise the flow value, which may have been
     * rewritten from 234 to 147.
     */
    static class LoginTask extends AsyncTask<LoginDialog, Void, Integer> {
        /**
         * Recorded only in DEBUG builds, for the message shown in onPostExecute.
         */
        private Exception error;
        private LoginDialog dialog;
        /**
         * Results are held on the task and copied to the dialog only in onPostExecute, on the main
         * thread.
         */
        private Merchant merchant;
        private Account account, phoneAccount;

        @Override
        protected Integer doInBackground(LoginDialog... dialogs) {
            this.dialog = dialogs[0];
            try {
                // Check merchant
                merchant = SdkSession.getMerchant();
                // A merchant cached in SdkSession skips the network call.
                if(merchant == null) {
                    merchant = (Merchant) ApiClient.parseResponse(dialog.getContext(), false,
                            ApiClient.getApi().queryMerchant(new GetMerchant()).execute());
                }

                // Outside DEBUG builds, the merchant's packageName must contain this app's package
                // name, or the task ends with -1.
                if(!AppConstants.DEBUG && !merchant.packageName.contains(dialog.getContext().getPackageName())) {
                    throw new RuntimeException("Merchant application not registered");
                }

                // lstBankSupported is split on semicolons, so "A;B" becomes [A, B].
                merchant.supportedBanks = Arrays.asList(merchant.lstBankSupported.split(";"));
                // Merchants supporting only external accounts must have no SDK phone, and other
                // merchants must have no external account id; a mismatch throws and yields -1.
                if(!merchant.isOnlyExternalAccSupport() && !StringUtils2.isEmpty(BplusSdk.getExternalAccountId()))
                    throw new RuntimeException("Login by external account not supported/enabled for this merchant");
                if(merchant.isOnlyExternalAccSupport() && !StringUtils2.isEmpty(BplusSdk.getUserPhoneNumber()))
                    throw new RuntimeException("Login by phone number not supported/enabled for this merchant");

                SdkSession.setMerchant(merchant);
                // Flow 135 stops here, before any account lookup, and onPostExecute opens the
                // register dialog.
                if(dialog.flow == 135) return dialog.flow;

                // Transfer flow screens
                if(dialog.flow == 256) {
                    if(merchant.isNeedLogin() && StringUtils2.isEmpty(BplusSdk.getUserPhoneNumber())
                            && StringUtils2.isEmpty(BplusSdk.getExternalAccountId()))
                        throw new RuntimeException("User account (phone or external) must be set for this merchant.");
                    // The target is looked up only when the session target has a phone; a found
                    // account without haveBp ends the task with 3, the account-not-found alert.
                    if(!StringUtils2.isEmpty(SdkSession.getTarget().getPhone()))
                        phoneAccount = (Account) ApiClient.parseResponse(dialog.getContext(), true,
                            ApiClient.getApi().queryAccount(new GetAccount(SdkSession.getTarget().getPhone())).execute());
                    if(phoneAccount != null && !phoneAccount.haveBp())
                        return 3;
                }

                if (dialog.flow == 194) {
                    if (merchant.isNeedLogin() && StringUtils2.isEmpty(BplusSdk.getUserPhoneNumber())
                            && StringUtils2.isEmpty(BplusSdk.getExternalAccountId()))
                        throw new RuntimeException("User account (phone or external) must be set for this merchant.");
                }

                // Check account
                account = SdkSession.getAccount();
                if(dialog.flow == 234) dialog.flow = 147;
                else if(account == null && (!StringUtils2.isEmpty(BplusSdk.getUserPhoneNumber()) || !StringUtils2.isEmpty(BplusSdk.getExternalAccountId()))) {
                    account = (Account) ApiClient.parseResponse(dialog.getContext(), true,
                            ApiClient.getApi().queryAccount(new GetAccount(BplusSdk.getUserPhoneNumber(), BplusSdk.getExternalAccountId())).execute());
                }
                else if(account == null && !StringUtils2.isEmpty(SdkSession.getLastPhone(dialog.getContext()))) {
                    account = (Account) ApiClient.parseResponse(dialog.getContext(), true,
                            ApiClient.getApi().queryAccount(new GetAccount(SdkSession.getLastPhone(dialog.getContext()), "")).execute());
                }
                else if(account == null) {
                    account = (Account) ApiClient.parseResponse(dialog.getContext(), true,
                            ApiClient.getApi().queryAccount(new GetAccount()).execute());
                }
                BaseRes response = account;
                // A reply whose responseCode is not "00" ends flows 256 and 194 with 2
                // (not-registered alert) when the merchant needs login, else 1 (login form); other
                // flows continue with a null account.
                if(response != null && !"00".equals(response.responseCode)) {
                    if(dialog.flow == 256 || dialog.flow == 194)
                        return merchant.isNeedLogin() ? 2 : 1;
                    else account = null;
                }
                return dialog.flow;
            }
            catch (Exception e) {
                // Every exception maps to -1; the cause is kept and printed only in DEBUG builds.
                if(AppConstants.DEBUG) {
                    this.error = e;
                    e.printStackTrace();
                }
                return -1;
            }
        }
        @Override
        protected void onPostExecute(Integer result) {
            // Results are dropped if the dialog closed in the meantime.
            if(!dialog.isShowing()) return;
            if(result == -1) {
                dialog.showState(3);
                if(AppConstants.DEBUG) dialog.showErrorText("Exception: " + error.getMessage());
                return;
            }
            // Copied before the switch so that finishLogin, selectMethod and onBackPressed can
            // read them.
            dialog.merchant = merchant;
            dialog.account = account;
            dialog.phoneAccount = phoneAccount;

            // A result matching no case, such as flow 0, leaves the panels as they are.
            switch (result) {
                case 1: // Show login form
                    dialog.showState(2);
                    break;

                case 147: // Proceed with the requested flow
                case 256:
                case 194:
                    dialog.finishLogin(account);
                    break;
                case 135: // Register a new account
                    RegisterDialog.showRegisterDialog(dialog.getContext());
                    dialog.dismiss();
                    break;
                case 2:
                    dialog.showNotRegistered();
                    break;
                case 3:
                    dialog.showAccountNotFound();
                    break;
            }
        }
    }
}
