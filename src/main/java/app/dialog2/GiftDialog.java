/*
 * Bottom-sheet screen that sends gift money from one of the account's linked banks or sources.
 * showGiftDialog inflates the layout, stores the account and fills the header from the session
 * transfer. When the window attaches, setupBankList filters the banks into eligibleBanks, lists
 * them and queries fees, which are written back into the same BankItem objects. Tapping a bank
 * leads to activation, PIN setup, an upgrade prompt or a PIN dialog. The PIN then passes,
 * sometimes through setDefaultBank, to requestOtp, confirmOtp and submitGift, and the result is
 * reported to BplusSdk.
 */
package app.dialog2;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.obritec.sdk.BpTransfer;
import com.obritec.sdk.BpTransferResult;
import com.obritec.sdk.BplusSdk;
import com.obritec.sdk.LayoutIds;
import com.obritec.sdk.ResourceIds;
import com.obritec.sdk.ViewIds;
import com.obritec.sdk.model.server.req.DefaultBank;
import com.obritec.sdk.model.server.req.FeeRequest;
import com.obritec.sdk.model.server.req.Gift;
import com.obritec.sdk.model.server.res.Account;
import com.obritec.sdk.model.server.res.Fee;
import com.obritec.sdk.model.server.res.FeeResponse;
import com.obritec.sdk.model.server.res.Otp;
import com.obritec.sdk.model.server.res.Transaction;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import torrirel.BankAdapter;
import listener.BankClickListener;
import model.BankItem;
import app.payment.ApiCallback;
import app.payment.ApiClient;
import session.SdkSession;
import com.jalrolix.mocha.helper.AppConstants;
import util.StringUtils2;

// Screen Lì xì
class GiftDialog extends BankBottomSheet {
    /**
     * Set by showGiftDialog before bindViews runs; every request takes the phone number from it.
     * bindViews removes CBS entries through the iterator of getBanks().
     */
    private Account account;
    /**
     * Read from SdkSession in bindViews; supplies the order id, price, content and formatted
     * amount.
     */
    private BpTransfer transfer;
    private TextView notSupportedText;

    /**
     * Holds BankItem objects. The adapter and loadFees share these same instances, so fee updates
     * appear after notifyDataSetChanged.
     */
    private ArrayList eligibleBanks;

    private RecyclerView ownBankList;
    private BankAdapter adapter;
    private View fromLayout;

    /**
     * Private so that instances come only from showGiftDialog, which sets account before
     * bindViews.
     */
    private GiftDialog(Context context) {
        super(context);
    }

    /**
     * On success the returned Otp and the same PIN are passed to confirmOtp. On failure the flow
     * stops after an error alert.
     */
    private void requestOtp(final BankItem bank, final String pin) {
        if (isTimedOut()) return;
        showProgress();
        Gift giftRequest = Gift.giftOtp(
                account.getPhone(),
                bank.bankCode,
                bank.source,
                pin,
                transfer.getOrderId(),
                transfer.getPrice(),
                bank.transferType
        );
        ApiClient.getApi().requestGiftOtp(giftRequest).enqueue(new ApiCallback<Otp>(this) {
            @Override
            public void onFailure(String errorCode, String description, Otp data) {
                showErrorText(description);
                hideProgress();
            }

            @Override
            public void onSuccess(Otp data, String description) {
                hideProgress();
                confirmOtp(bank, data, pin);
            }
        });
    }

    private void bindViews() {
        transfer = SdkSession.getTransfer();
        fromLayout = findViewById(ViewIds.layout_from);
        ownBankList = findViewById(ViewIds.rv_own_bank);
        TextView amountView = findViewById(ViewIds.tv_amount);
        TextView contentView = findViewById(ViewIds.tv_content);
        notSupportedText = findViewById(ViewIds.tv_not_supported);

        Toolbar toolbar = findViewById(ViewIds.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // With exactly one bank, its name is used whatever its code. With several, the first
        // non-VTT bank with a non-empty name wins, and a VTT name seen earlier is kept only as a
        // fallback. Example: [VTT "A", MB ""] gives "A"; [MB "B", VTT "A"] gives "B".
        String bankShortName = "", bankTransferTypeName = "";

        if (!account.getBanks().isEmpty()) {
            if (account.getBanks().size() == 1) {
                bankShortName = account.getBanks().get(0).getName();
            } else {
                for (Account.AccountInfo accountInfo : account.getBanks()) {
                    if (!accountInfo.getBankCode().equals("VTT")
                            && !StringUtils2.isEmpty(accountInfo.getName())) {
                        bankShortName = accountInfo.getName();
                        break;
                    }
                    if (accountInfo.getBankCode().equals("VTT")) {
                        bankTransferTypeName = accountInfo.getName();
                    }
                }
                if (bankShortName.isEmpty()) {
                    bankShortName = bankTransferTypeName;
                }
            }
        }

        final String from;
        // Example: bank name "B" gives "B (phone)", with the phone in its leading-zero form; with
        // no name only the phone is shown.
        if (bankShortName.isEmpty()) {
            from = account.getPhoneHeadZero();
        } else {
            from = bankShortName + " (" + account.getPhoneHeadZero() + ")";
        }
        ((TextView) findViewById(ViewIds.tv_from)).setText(from);
        // CBS entries are removed after the header is built, so they can still name the sender
        // above but never reach setupBankList.
        for (Iterator<Account.AccountInfo> iterator = account.getBanks().iterator(); iterator.hasNext(); ) {
            if (iterator.next().getBankCode().equals("CBS")) {
                iterator.remove();
            }
        }
        contentView.setText(transfer.getContent());
        amountView.setText(transfer.getFormattedAmount());
    }

    /**
     * Runs from onAttachedToWindow, after bindViews has set the transfer, account and views.
     */
    private void setupBankList() {
        fromLayout.setVisibility(View.VISIBLE);
        final List<BankItem> bankItems = StringUtils2.toBankItems(account, account.getBanks());
        eligibleBanks = new ArrayList();
        for (BankItem bank : bankItems) {
            // && binds tighter than ||, so an own bank must be in the gift money sources and any
            // other bank in the gift banks. After that only the VTT and MB codes are kept.
            if (bank.ownBank && account.getGiftMoneySources().contains(bank.bankCode)
                    || !bank.ownBank && account.getGiftBanks().contains(bank.bankCode)) {
                if ("VTT".equals(bank.bankCode) || "MB".equals(bank.bankCode)) {
                    eligibleBanks.add(bank);
                }
            }
        }

        final Account.AccountInfo vttAccount = StringUtils2.find(account.getBanks(),
                new StringUtils2.Predicate2<Account.AccountInfo>() {
            @Override
            public boolean test(Account.AccountInfo accountInfo) {
                return accountInfo.getBankCode().equals("VTT");
            }
        });

        // With no eligible banks, the not-supported text replaces the list and no fee query is
        // sent.
        if (eligibleBanks.isEmpty()) {
            notSupportedText.setVisibility(View.VISIBLE);
            ownBankList.setVisibility(View.GONE);
        } else {
            adapter = new BankAdapter(eligibleBanks, new BankClickListener() {
                @Override
                public void onItemClick(Object item) {
                    onBankClicked((BankItem) item);
                }

                public void onBankClicked(final BankItem bank) {
                    // Checks run in order, so an inactive bank is sent to activation even if its
                    // PIN is also unset. A bank with null info skips every check and goes straight
                    // to the PIN dialog.
                    if (bank.info != null && "0".equals(bank.info.getActiveStatus())) {
                        promptBankPin(account.getPhone(), bank);
                    } else if (bank.info != null && "0".equals(bank.info.getPinStatus())) {
                        promptSetupPin(account.getPhone(), bank);
                    } else if (bank.info != null &&
                            !StringUtils2.isEmpty(account.getNotSupportPacks())
                            && account.getNotSupportPacks().contains(bank.info.getPack())) {
                        // Reached when the account's non-empty not-supported list contains this
                        // bank's pack.
                        showUpgradePrompt();
                    } else {
                        PinDialog.createDialog(getContext(), bank.getDisplayName(getContext()), new PinDialog.PinListener() {
                            @Override
                            public void onPinEntered(String pin) {
                                // A VTT bank whose source is not AIRTIME is first made the default
                                // through setDefaultBank, which then calls requestOtp with the
                                // same PIN; every other bank goes straight to requestOtp.
                                if (bank.bankCode.equals("VTT") && !bank.source.equals("AIRTIME")) {
                                    setDefaultBank(bank, pin);
                                } else {
                                    requestOtp(bank, pin);
                                }
                            }
                        });
                    }
                }

            });
            ownBankList.setAdapter(adapter);
            ownBankList.setVisibility(View.VISIBLE);
        }
        // adapter exists here, because this branch runs only after the non-empty case created it,
        // which loadFees relies on.
        if (!eligibleBanks.isEmpty()) {
            loadFees();
        }
    }

    /**
     * Builds one Fee entry per eligible bank and sends them all with the transfer price and phone
     * in a single request.
     */
    private void loadFees() {
        List<Fee> fees = StringUtils2.map(eligibleBanks, new StringUtils2.Mapper<BankItem, Fee>() {
            @Override
            public Fee apply(BankItem bankItem) {
                return new Fee(bankItem);
            }
        });

        FeeRequest request = new FeeRequest(fees, transfer.getPrice(), account.getPhone());
        ApiClient.getApi().queryFee(request).enqueue(new ApiCallback<FeeResponse>(this) {
            @Override
            public void onFailure(String errorCode, String description, FeeResponse data) {
                new StringBuilder().append(errorCode).append(" : ").append(description);
            }

            @Override
            public void onSuccess(FeeResponse data, String description) {
                for (BankItem bank : (ArrayList<BankItem>) eligibleBanks) {
                    Fee fee = StringUtils2.findMatch(data.lstFee, bank, new StringUtils2.PairMatcher<Fee, BankItem>() {
                        @Override
                        public boolean matches(Fee fee, BankItem bank) {
                            return matchesFee(fee, bank);
                        }

                        public boolean matchesFee(Fee fee, BankItem bank) {
                            // The bank code must match. The source is compared only for own banks,
                            // so another bank's entry matches on code alone.
                            return bank.bankCode.equals(fee.bankCode) && (!bank.ownBank || bank.source.equals(fee.source));
                        }
                    });
                    // A bank with no matching entry keeps its earlier fee and supported values.
                    if (fee != null) {
                        bank.transFee = fee.transFee;
                        bank.supported = fee.isSupport();
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * The content view must be set before bindViews looks up views, and account before bindViews
     * reads it. The bank list is built later, when show() attaches the window.
     */
    static void showGiftDialog(Context context, Account account) {
        GiftDialog dialog = new GiftDialog(context);
        dialog.setContentView(LayoutIds.bp_dialog_gift);
        dialog.account = account;
        dialog.setCanceledOnTouchOutside(BplusSdk.isCanceledOnTouchOutside());
        dialog.bindViews();
        dialog.show();
    }

    /**
     * A null msg is replaced by a default chosen by status: 0 gives bp_error_pending, 3 gives
     * bp_error_timeout, and anything else bp_error_failed. Example: status 3 with a null code
     * shows the timeout text with "3" as the code.
     */
    private void showResult(final Integer status, final String code, String msg) {
        if (msg == null) {
            switch (status) {
                case 0:
                    msg = getContext().getString(ResourceIds.bp_error_pending);
                    break;
                case 3:
                    msg = getContext().getString(ResourceIds.bp_error_timeout);
                    break;
                default:
                    msg = getContext().getString(ResourceIds.bp_error_failed);
            }
        }
        // Copied into a final local so the dismiss listener can report the same text that was
        // shown.
        final String resultMessage = msg;
        new AlertDialog.Builder(getContext())
                .setMessage(String.format("%1$s (Mã: %2$s)", msg, code == null ? status.toString() : code))
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // The result is reported on any dismissal, not only through OK; a null
                        // status is reported as 2.
                        if (status != null) {
                            BplusSdk.onTransferResult(new BpTransferResult(status, resultMessage));
                        } else {
                            BplusSdk.onTransferResult(new BpTransferResult(2, resultMessage));
                        }
                        // The sheet closes only for codes listed in DISMISS_CODES; otherwise it
                        // stays open.
                        if (AppConstants.DISMISS_CODES.contains(code)) {
                            dismiss();
                        }
                    }
                })
                .show();
    }

    /**
     * Cancel does nothing. The entered code goes to submitGift together with the Otp from
     * requestOtp, which supplies the otp id, original request id, beneficiary name and fee.
     */
    private void confirmOtp(final BankItem bank, final Otp otp, final String pin) {
        OtpDialog.OtpListener otpListener = new OtpDialog.OtpListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onOtpEntered(String code) {
                submitGift(bank, code, otp, pin);
            }
        };
        String string = getContext().getString(ResourceIds.bp_dialog_otp_title, account.getPhoneHeadZero());
        OtpDialog.createDialog(getContext(), string, otpListener);
    }

    /**
     * Sends item.bankId rather than the bank code. On failure the flow stops with the server
     * description; on success it continues to requestOtp.
     */
    private void setDefaultBank(final BankItem item, final String pin) {
        if (isTimedOut()) return;
        showProgress();
        DefaultBank defaultBank = new DefaultBank(account.getPhone(), item.bankId, pin, item.source);
        ApiClient.getApi().submitDefaultBank(defaultBank).enqueue(new ApiCallback<Void>(this) {
            @Override
            public void onFailure(String errorCode, String description, Void data) {
                hideProgress();
                showErrorText(description);
            }

            @Override
            public void onSuccess(Void data, String description) {
                hideProgress();
                requestOtp(item, pin);
            }
        });
    }

    private void submitGift(BankItem bank, String otpCode, final Otp otp, String pin) {
        if (isTimedOut()) return;
        showProgress();
        Gift giftRequest = Gift.gift(
                account.getPhone(),
                bank.bankCode,
                bank.source,
                pin,
                transfer.getOrderId(),
                transfer.getPrice(),
                bank.transferType,
                otp.accountBenName,
                otpCode, otp.otpId,
                otp.originalRequestId
        );

        ApiClient.getApi().submitGift(giftRequest).enqueue(new ApiCallback<Transaction>(this) {
            @Override
            public void onFailure(String errorCode, String description, Transaction transaction) {
                // A failure that carries a transaction status shows that status; otherwise status
                // 2 is used. The server error code is shown next to the message.
                if (transaction != null && transaction.status != null) {
                    showResult(transaction.status, errorCode, description);
                } else {
                    showResult(2, errorCode, description);
                }
                hideProgress();
            }

            @Override
            public void onSuccess(Transaction transaction, String description) {
                hideProgress();
                // A success without originalRequestId is treated as status 2 with the default
                // failed text. Otherwise the SDK is told the transfer finished, with the fee taken
                // from the OTP response, and no alert is shown here.
                if (transaction == null || transaction.originalRequestId == null) {
                    showResult(2, null, null);
                } else {
                    BpTransferResult result = new BpTransferResult(transaction.originalRequestId, otp.transFee);
                    BplusSdk.onTransferFinished(result);
                }
            }
        });
    }

    /**
     * The upgrade button opens the named app if it is installed, otherwise its store page. If no
     * activity can handle that intent, the exception is caught and nothing happens.
     */
    void showUpgradePrompt() {
        new AlertDialog.Builder(getContext())
                .setMessage("Tài khoản ViettelPay của quý khách đang ở gói 1, vui lòng nâng cấp gói cước để có thể sử dụng tính năng lì xì")
                .setPositiveButton("Nâng cấp gói cước", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        final PackageManager pm = getContext().getPackageManager();
                        Intent launchIntent = pm.getLaunchIntentForPackage("com.obritec.vtpay");
                        if (launchIntent != null) {
                            getContext().startActivity(launchIntent);
                        } else {
                            Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("market://details?id=com.obritec.vtpay"));
                            try {
                                getContext().startActivity(intent);
                            } catch (Exception e) {
                            }
                        }
                    }
                })
                .setNegativeButton("Đóng", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();

    }

    /**
     * Building the list here means it runs when show() attaches the window, after showGiftDialog
     * has set account and bound the views.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        setupBankList();
    }
}
