/*
 * Walks a user through linking a bank with a PIN and gives subclasses shared progress and error
 * helpers. promptSetupPin and promptBankPin each show one input dialog, then pass the entered
 * value to promptNewPin. promptNewPin asks for a new PIN twice and sends a matching pair to
 * setupAccount or activateAccount. Both of those call the same activate endpoint; on success they
 * clear the session account, reopen the login dialog and close this sheet once the confirmation
 * alert is dismissed. Every request shares the single progressDialog field, which showProgress
 * creates and hideProgress clears.
 */
package app.dialog2;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;

import com.obritec.sdk.Bank;
import com.obritec.sdk.BplusSdk;
import com.obritec.sdk.ResourceIds;
import com.obritec.sdk.model.server.req.Active;
import com.google.android.material.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import model.BankItem;
import app.payment.ApiCallback;
import app.payment.ApiClient;
import session.SdkSession;

/**
 * Abstract, so only subclasses are created; they call the prompt methods and helpers below from
 * their own flows.
 */
abstract class BankBottomSheet extends BottomSheetDialog {
    /**
     * Non-null only between showProgress and hideProgress, so at most one spinner exists for this
     * sheet at a time.
     */
    private ProgressDialog progressDialog;

    BankBottomSheet(Context context) {
        super(context);
    }

    // isActive: activate an existing bank link instead of setting up a first PIN
    private void promptNewPin(final String msisdn, final BankItem bank, final String idNumber, final boolean isActive) {
        PinDoubleDialog.createDialog(
                getContext(),
                getContext().getString(ResourceIds.bp_new_pin_prompt),
                getContext().getString(ResourceIds.bp_input_pin_again),
                new PinDoubleDialog.PinDoubleListener() {
                    @Override
                    public void onComplete(String pin, String pinAgain) {
                        // On a mismatch only an error alert is shown; no request is sent and the
                        // PIN dialog is not reopened from here.
                        if (!pin.equals(pinAgain)) {
                            showErrorRes(ResourceIds.bp_error_wrong_pin_again);
                        } else if (isActive) {
                            activateAccount(msisdn, bank, idNumber, pin);
                        } else {
                            setupAccount(msisdn, bank, idNumber, pin);
                        }
                    }
                }
        );
    }

    /**
     * For a bank whose PIN is not set yet: the value typed in the first dialog goes on as idNumber
     * to promptNewPin with isActive false, which leads to setupAccount.
     */
    void promptSetupPin(final String msisdn, final BankItem bank) {
        // The lookup is used only to put the bank's name into the prompt text.
        Bank be = Bank.getBank(bank.bankCode);
        PinInputDialog.showPinDialog(
                getContext(),
                getContext().getString(ResourceIds.bp_setup_pin_prompt, be.getBankName()),
                getContext().getString(ResourceIds.bp_id_last_4),
                new PinInputDialog.PinListener() {
                    @Override
                    public void onPinEntered(final String idNumber) {
                        promptNewPin(msisdn, bank, idNumber, false);
                    }
                },
                false
        );
    }

    /**
     * For a link that is not active yet: the existing PIN typed here travels in the idNumber slot
     * of promptNewPin with isActive true, so activateAccount sends it as the Active idNumber
     * alongside the new PIN.
     */
    void promptBankPin(final String msisdn, final BankItem bank) {
        Bank be = Bank.getBank(bank.bankCode);
        PinInputDialog.showPinDialog(
                getContext(),
                getContext().getString(ResourceIds.bp_active_bank_prompt, be.getBankName()),
                getContext().getString(ResourceIds.bp_pin),
                new PinInputDialog.PinListener() {
                    @Override
                    public void onPinEntered(final String existingPin) {
                        promptNewPin(msisdn, bank, existingPin, true);
                    }
                },
                true
        );
    }

    private void setupAccount(String msisdn, final BankItem bank, String idNumber, String pin) {
        showProgress();
        // The trailing true is the only difference from the request that activateAccount builds.
        Active active = new Active(msisdn, idNumber, pin, bank.bankCode, true);
        ApiClient.getApi().activate(active).enqueue(new ApiCallback<Void>(this) {
            @Override
            public void onFailure(String errorCode, String description, Void data) {
                // showErrorText shows nothing if this sheet closed while the request was running,
                // but the spinner is still removed.
                showErrorText(description);
                hideProgress();
            }

            @Override
            public void onSuccess(Void data, String description) {
                // Clearing the session and reopening login wait until this confirmation is
                // dismissed, so the user reads the message first.
                new AlertDialog.Builder(getContext())
                        .setMessage(getContext().getString(ResourceIds.bp_setup_complete, bank.bankCode))
                        .setPositiveButton(android.R.string.ok, null)
                        .setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                // The session account is cleared before the login dialog reopens
                                // with the SDK's request code; only then does this sheet dismiss
                                // itself.
                                SdkSession.setAccount(null);
                                LoginDialog.open(getContext(), BplusSdk.getRequestCode());
                                dismiss();
                            }
                        })
                        .show();
                // The spinner is removed after the alert is shown, so the two briefly overlap.
                hideProgress();
            }
        });
    }

    /**
     * Same flow as setupAccount, but the Active request has no extra flag and success shows the
     * activation message.
     */
    private void activateAccount(String msisdn, final BankItem bank, String idNumber, String pin) {
        showProgress();
        Active active = new Active(msisdn, idNumber, pin, bank.bankCode);
        ApiClient.getApi().activate(active).enqueue(new ApiCallback<Void>(this) {
            @Override
            public void onFailure(String errorCode, String description, Void data) {
                showErrorText(description);
                hideProgress();
            }

            @Override
            public void onSuccess(Void data, String description) {
                new AlertDialog.Builder(getContext())
                        .setMessage(getContext().getString(ResourceIds.bp_active_complete, bank.bankCode))
                        .setPositiveButton(android.R.string.ok, null)
                        .setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                SdkSession.setAccount(null);
                                LoginDialog.open(getContext(), BplusSdk.getRequestCode());
                                dismiss();
                            }
                        })
                        .show();
                hideProgress();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // ADJUST_RESIZE shrinks the window when the soft keyboard opens, so input fields stay in
        // view.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // design_bottom_sheet is the Material library's sheet container; forcing STATE_EXPANDED
        // stops the sheet opening partly collapsed. The null check covers layouts that lack it.
        FrameLayout bottomSheet = findViewById(R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
        }
        // The width comes from the system display metrics, not from this window.
        final int width = Resources.getSystem().getDisplayMetrics().widthPixels;
        // In landscape the sheet takes four fifths of the screen width
        if (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Multiplying before dividing keeps integer precision: a 2400 px wide landscape screen
            // gives 4 * 2400 / 5 = 1920 px. Portrait keeps the default layout.
            getWindow().setLayout(4 * width / 5, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    private boolean isDialogVisible() {
        return isShowing();
    }

    /**
     * Alerts appear only while this sheet is showing, so callbacks that arrive after it closes
     * stay silent.
     */
    void showErrorText(String msg) {
        if (isDialogVisible()) {
            new AlertDialog.Builder(getContext())
                    .setMessage(msg)
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
        }
    }

    /**
     * Same guard as showErrorText, but takes a string resource id.
     */
    void showErrorRes(int errRes) {
        if (isDialogVisible()) {
            new AlertDialog.Builder(getContext())
                    .setMessage(errRes)
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
        }
    }

    /**
     * Nulling the field after dismissing lets the next showProgress create a new spinner.
     */
    void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Does nothing if a spinner already exists or this sheet is hidden. The last two arguments
     * make it indeterminate and not cancelable by the user.
     */
    void showProgress() {
        if (progressDialog == null && isDialogVisible()) {
            progressDialog = ProgressDialog.show(
                    getContext(),
                    null,
                    getContext().getString(ResourceIds.bp_transaction_on_going),
                    true,
                    false
            );
        }
    }

    /**
     * Callers return early on true; the timeout alert is shown here, so they don't add their own.
     */
    boolean isTimedOut() {
        final boolean timeout = BplusSdk.isTimedOut();
        if (timeout) {
            showErrorRes(ResourceIds.bp_timeout);
        }
        return timeout;
    }
}
