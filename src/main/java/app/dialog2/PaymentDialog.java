/*
 * Bottom-sheet payment screen that shows the merchant, product and price, lists the account's
 * banks and runs the payment steps. showPaymentDialog sets the merchant, account and listener,
 * inflates the layout and binds the views before showing. onAttachedToWindow then fills the views
 * and builds the bank list, so those fields must be set first. Picking a bank leads through PIN
 * prompts to startPayment (through registerBank for the VTT bank), then PaymentApiCallback and
 * then confirmPayment. Each network step checks isTimedOut and shows progress. Success, and
 * transaction failures outside KEEP_OPEN_CODES, are reported through BplusSdk.onPaymentResult when
 * their alert is dismissed.
 */
package app.dialog2;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import app.payment.ApiCallback;
import app.payment.ApiClient;
import com.obritec.sdk.BpPaymentResult;
import com.obritec.sdk.BpProduct;
import com.obritec.sdk.BplusSdk;
import com.obritec.sdk.DrawableIds;
import com.obritec.sdk.LayoutIds;
import com.obritec.sdk.ResourceIds;
import com.obritec.sdk.ViewIds;
import com.obritec.sdk.model.server.req.DefaultBank;
import com.obritec.sdk.model.server.req.Payment;
import com.obritec.sdk.model.server.res.Account;
import com.obritec.sdk.model.server.res.Merchant;
import com.obritec.sdk.model.server.res.Otp;
import com.obritec.sdk.model.server.res.Transaction;
import com.squareup.picasso.Picasso;

import session.SdkSession;
import com.jalrolix.mocha.helper.AppConstants;
import util.StringUtils2;
import model.AuthMethod;
import model.BankItem;
import listener.BankClickListener;
import torrirel.BankAdapter;

import java.util.List;

class PaymentDialog extends BankBottomSheet {


    private RecyclerView bankList;
    private AuthMethod listener;

    private PaymentDialog(Context context) {
        super(context);
    }


    /**
     * Taken from SdkSession in setupViews; showSuccess and onAttachedToWindow read its name, price
     * and content.
     */
    private BpProduct product;

    private ImageView logoView;

    private TextView merchantName;

    private TextView serviceName;
    private TextView contentView;
    private TextView amountView;

    /**
     * Needs setContentView to have run and account to be set, because it reads the account's banks
     * and phone; showPaymentDialog calls it in that order.
     */
    private void setupViews() {
        product = SdkSession.getProduct();
        logoView = findViewById(ViewIds.iv_logo);
        merchantName = findViewById(ViewIds.tv_merchant_name);
        bankList = findViewById(ViewIds.rv_own_bank);
        serviceName = findViewById(ViewIds.tv_name);
        amountView = findViewById(ViewIds.tv_amount);
        contentView = findViewById(ViewIds.tv_content);
        // Picks the payer label. One bank gives its name as is, even an empty one. With several
        // banks the first non-VTT bank with a non-empty name wins, and the last VTT name seen is
        // kept as a fallback. For example, [VTT "A", X "", Y "B"] gives "B", and [VTT "A", X ""]
        // gives "A".
        String fromName = "";
        if (!account.getBanks().isEmpty()) {
            if (account.getBanks().size() == 1) {
                fromName = account.getBanks().get(0).getName();
            } else {
                String vttName = "";
                for (Account.AccountInfo i : account.getBanks()) {
                    if (!i.getBankCode().equals("VTT") && !StringUtils2.isEmpty(i.getName())) {
                        fromName = i.getName();
                        break;
                    } else if (i.getBankCode().equals("VTT")) {
                        vttName = i.getName();
                    }
                }
                if (fromName.isEmpty()) fromName = vttName;
            }
        }
        // With no name the label is just the phone; otherwise it reads like "B (phone)".
        if (fromName.isEmpty()) {
            fromName = account.getPhoneHeadZero();
        } else {
            fromName += " (" + account.getPhoneHeadZero() + ")";
        }
        ((TextView) findViewById(ViewIds.tv_from)).setText(fromName);
        // The logout prompt's OK button signs out. Cancel only closes the prompt and leaves the
        // payment dialog open.
        findViewById(ViewIds.tv_logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(getContext())
                        .setTitle(ResourceIds.bp_logout_no_underline)
                        .setMessage(ResourceIds.bp_logout_prompt)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The session account is cleared first, then both dialogs close,
                                // so the login dialog opens with no account in the session.
                                SdkSession.setAccount(null);
                                dialog.dismiss();
                                dismiss();
                                LoginDialog.open(getContext(), 234);
                            }
                        })
                        .setNegativeButton(ResourceIds.bp_cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .show();

            }
        });
        Toolbar toolbar = findViewById(ViewIds.toolbar);
        // Navigation closes the sheet without reporting any payment result; the toolbar is
        // optional in this layout.
        if (toolbar != null) {
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    /**
     * Called from PaymentApiCallback when no OTP is needed and after a successful submit. The SDK
     * result is sent, and this dialog closed, in the alert's dismiss listener, so OK and any other
     * way of closing the alert both end the same way.
     */
    final void showSuccess() {
        new AlertDialog.Builder(getContext())
                .setTitle(ResourceIds.bp_payment_success_title)
                .setMessage(getContext().getString(ResourceIds.bp_payment_success_content, product.getFormattedPrice(), product.getName()))
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        BplusSdk.onPaymentResult(new BpPaymentResult());
                        dismiss();
                    }
                })
                .show();
    }

    /**
     * When mess is null, status picks the text: 0 gives pending, 3 gives timeout, anything else
     * gives failed. For example, a submit that returns status 3 shows the timeout text and reports
     * (3, that text).
     */
    private void showFailure(final String code, final Integer status, String mess) {
        if (mess == null) {
            switch (status) {
                case 0:
                    mess = getContext().getString(ResourceIds.bp_error_pending);
                    break;
                case 3:
                    mess = getContext().getString(ResourceIds.bp_error_timeout);
                    break;
                default:
                    mess = getContext().getString(ResourceIds.bp_error_failed);
            }
        }
        // mess is reassigned above, so a final copy is needed for the anonymous listener.
        final String text = mess;

        new AlertDialog.Builder(getContext())
                .setMessage(mess)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // for these codes no result is delivered and the dialog stays open
                        if (AppConstants.KEEP_OPEN_CODES.contains(code)) return;
                        // 2 is the fallback status, the same one onTransactionError uses when the
                        // transaction has no status.
                        if (status != null) {
                            BplusSdk.onPaymentResult(new BpPaymentResult(status, text));
                        } else {
                            BplusSdk.onPaymentResult(new BpPaymentResult(2, text));
                        }
                        // Only reached for codes that are not kept open, so the payment dialog
                        // closes only after a result has been delivered.
                        dismiss();
                    }
                })
                .show();
    }

    /**
     * First payment step. The Payment is built from the account phone, the bank code and account
     * id, the PIN, and the merchant service code, price and order id from SdkSession. The reply
     * goes to PaymentApiCallback, which receives this dialog both as its owner and as the
     * ApiCallback argument.
     */
    private void startPayment(BankItem bank, String pin) {
        if (isTimedOut()) return;
        showProgress();
        ApiClient.getApi().requestPaymentOtp(new Payment(
                account.getPhone(),
                bank.bankCode,
                SdkSession.getMerchant().serviceCode,
                SdkSession.getProduct().getPrice(),
                bank.accountId,
                pin,
                SdkSession.getProduct().getOrderId()
        )).enqueue(new PaymentApiCallback(this, this, bank, pin));
    }

    /**
     * Second step, called by OtpDialogListener. It sends the same fields as startPayment plus the
     * typed OTP and the otpId from the first reply.
     */
    final void confirmPayment(BankItem bank, String pin, String otpValue, Otp otp) {
        if (isTimedOut()) return;
        showProgress();
        ApiClient.getApi().submitPayment(new Payment(
                account.getPhone(),
                bank.bankCode,
                SdkSession.getMerchant().serviceCode,
                SdkSession.getProduct().getPrice(),
                bank.accountId,
                pin,
                SdkSession.getProduct().getOrderId(),
                otpValue,
                otp.otpId
        )).enqueue(new ApiCallback(this) {
            @Override
            public void onSuccess(Object response, String dr) {
                onTransactionSuccess((Transaction) response, dr);
            }

            @Override
            public void onFailure(String code, String dr, Object response) {
                onTransactionError(code, dr, (Transaction) response);
            }

            public void onTransactionSuccess(Transaction transaction, String dr) {
                hideProgress();
                // A missing transaction, a missing status or status 1 all count as success. Any
                // other status goes to showFailure with code "00" and no message, so the text
                // comes from the status; for example, status 0 shows pending.
                if (transaction == null || transaction.status == null || transaction.status == 1) {
                    showSuccess();
                } else {
                    showFailure("00", transaction.status, null);
                }
            }

            // Without a transaction status the failure is reported as status 2, with the server's
            // description as the message.
            public void onTransactionError(String code, String desc, Transaction transaction) {
                if (transaction == null || transaction.status == null) {
                    showFailure(code, 2, desc);
                } else {
                    showFailure(
                            code,
                            transaction.status,
                            desc
                    );

                }
                hideProgress();
            }
        });
    }

    /**
     * Set by showPaymentDialog; also read by PaymentApiCallback for the OTP dialog title.
     */
    Account account;

    /**
     * Makes the chosen bank the default, using the account phone, bankId, PIN and accountId. On
     * success it goes straight to startPayment with the same item and PIN, so the user types the
     * PIN only once. On failure it shows the description and stops there.
     */
    private void registerBank(final BankItem item, final String pin) {
        if (isTimedOut()) return;
        showProgress();
        ApiClient.getApi().submitDefaultBank(
                new DefaultBank(account.getPhone(),
                        item.bankId,
                        pin,
                        item.accountId)
        ).enqueue(new ApiCallback(this) {
            @Override
            public void onSuccess(Object response, String dr) {
                onRegisterSuccess((Void) response, dr);
            }

            @Override
            public void onFailure(String code, String dr, Object response) {
                onRegisterError(code, dr, (Void) response);
            }

            public void onRegisterSuccess(Void response, String desc) {
                hideProgress();
                startPayment(item, pin);
            }

            public void onRegisterError(String code, String desc, Void response) {
                hideProgress();
                showErrorText(desc);
            }

        });
    }

    /**
     * Used only for the logo and name; payment requests read the merchant from SdkSession instead.
     */
    private Merchant merchant;

    /**
     * Runs after setupViews, so logoView, product and the other views are already bound here.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Picasso loads the logo asynchronously and shows the placeholder until it arrives.
        Picasso.get().load(merchant.getImageUrl()).placeholder(DrawableIds.ic_viettel_pay).into(logoView);
        merchantName.setText(merchant.getName());
        serviceName.setText(getContext().getString(ResourceIds.bp_service_name, product.getName()));
        contentView.setText(product.getContent());
        amountView.setText(product.getFormattedPrice());
        // An empty list means no usable bank. The sheet then shows the unsupported message and
        // closes without calling onPaymentResult.
        List<BankItem> items = StringUtils2.toBankItems(account, account.getBanks());
        if (!items.isEmpty()) {
            BankAdapter adapter = new BankAdapter(items, new BankClickListener() {
                @Override
                public void onItemClick(Object o) {
                    select((BankItem) o);
                }

                public void select(final BankItem item) {
                    // The checks run in order. An inactive account ("0") is prompted for its bank
                    // PIN first, then an account whose PIN status is "0" goes to PIN setup, and
                    // only otherwise is the PIN asked for payment. For example, active "1" with
                    // PIN status "0" goes to setup.
                    if ("0".equals(item.accountInfo.getActiveStatus())) {
                        promptBankPin(account.getPhone(), item);
                    } else if ("0".equals(item.accountInfo.getPinStatus())) {
                        promptSetupPin(account.getPhone(), item);
                    } else {
                        PinDialog.createDialog(getContext(), item.getDisplayName(getContext()), new PinDialog.PinListener() {
                            @Override
                            public void onPinEntered(final String pin) {
                                // the VTT account is set as default bank before paying
                                if (item.bankCode.equals("VTT")) {
                                    registerBank(item, pin);
                                } else {
                                    startPayment(item, pin);
                                }
                            }
                        });
                    }

                }
            });
            bankList.setAdapter(adapter);
        } else {
            showErrorRes(ResourceIds.bp_unsupported);
            dismiss();
        }
    }


    /**
     * Fields are assigned before setupViews, which reads account, and before show, which leads to
     * onAttachedToWindow reading merchant and product. Touch-outside cancelling follows the SDK
     * setting.
     */
    static void showPaymentDialog(Context context, Merchant merchant, AuthMethod mListener, Account account) {
        PaymentDialog dialog = new PaymentDialog(context);
        dialog.listener = mListener;
        dialog.merchant = merchant;
        dialog.account = account;
        dialog.setCanceledOnTouchOutside(BplusSdk.isCanceledOnTouchOutside());
        dialog.setContentView(LayoutIds.bp_dialog_payment);
        dialog.setupViews();
        dialog.show();
    }
}
