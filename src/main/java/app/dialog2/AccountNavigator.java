/*
 * Runs a bottom-sheet transfer flow. open builds the sheet, stores the payer and the optional
 * recipient account and binds the views; attaching to the window then shows the recipient step.
 * Picking a recipient bank, or confirming a typed name when there is no recipient account,
 * switches to the payer's bank list. A choice there goes through BankSelectListener and
 * PinInputListener back into transferToVtt or requestOtp. The OTP dialog then feeds
 * confirmTransfer, whose outcome dialog reports to BplusSdk.onTransferResult and closes the sheet,
 * while every request builder reads the transfer held in SdkSession.
 */
package app.dialog2;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.obritec.sdk.Bank;
import com.obritec.sdk.BpTransfer;
import com.obritec.sdk.BpTransferResult;
import com.obritec.sdk.BplusSdk;
import com.obritec.sdk.DrawableIds;
import com.obritec.sdk.LayoutIds;
import com.obritec.sdk.ResourceIds;
import com.obritec.sdk.ViewIds;
import com.obritec.sdk.model.server.req.DefaultBank;
import com.obritec.sdk.model.server.req.Transfer;
import com.obritec.sdk.model.server.res.Account;
import com.obritec.sdk.model.server.res.Account.AccountInfo;
import com.obritec.sdk.model.server.res.Otp;
import com.obritec.sdk.model.server.res.Transaction;

import app.payment.ApiCallback;
import app.payment.ApiClient;
import torrirel.BankAdapter;
import session.SdkSession;
import util.StringUtils2;
import model.BankItem;
import listener.BankClickListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class AccountNavigator extends BankBottomSheet {
  /**
   * Payer account, package-visible so BankSelectListener can read its phone; bindViews removes CBS
   * entries from its bank list.
   */
  Account account;
  /**
   * Recipient account when paying to a phone. Null means paying to the bank account described by
   * the session transfer, and every request and label then switches to the transfer's own target
   * fields.
   */
  private Account targetAccount;
  /**
   * Normalized name typed by the user, sent as the last field of both the OTP request and the
   * confirmation.
   */
  private String remark;
  private BpTransfer transfer;
  private View btnNext, layoutTo, layoutFrom, layoutToName;
  private EditText edtName;
  private TextView tvNotSupported, tvName;
  private RecyclerView rvOwnBank, rvTargetBank;
  private Toolbar toolbar;

  /**
   * Private so that instances come only from open, which sets the content view and both accounts
   * before bindViews needs them.
   */
  private AccountNavigator(Context context) {
    super(context);
  }

  /**
   * The title shows the payer's phone. The entered code is sent along with the server's Otp, whose
   * otpId pairs the code with its request. Cancel does nothing, so the sheet stays open.
   */
  private void showOtpDialog(final BankItem from, final BankItem to, final Otp otp, final String name) {
    OtpDialog.createDialog(getContext(), getContext().getString(ResourceIds.bp_dialog_otp_title, account.getPhoneHeadZero()), new OtpDialog.OtpListener() {
      @Override
      public void onOtpEntered(String otp1) {
        confirmTransfer(from, to, otp1,otp,name);
      }

      @Override
      public void onCancel() {
      }
    });
  }

  /**
   * Used for a VTT payer bank. It first submits a DefaultBank with the payer's phone, VTT card
   * number, the third argument and code VTT, and only on success continues to requestOtp with the
   * same arguments. PinInputListener passes the entered PIN as that third argument.
   */
  final void transferToVtt(final BankItem from, final BankItem to, final String bankUsername) {
    // Does nothing once isTimedOut reports true, so no request starts after that point.
    if (isTimedOut()) return;
    showProgress();
    ApiClient.getApi()
             .submitDefaultBank(new DefaultBank(account.getPhone(), account.getVttCardNumber(), bankUsername, "VTT"))
             .enqueue(new ApiCallback<Void>(this) {
               @Override
               public void onSuccess(Void res, String desc) {
                 hideProgress();
                 requestOtp(from, to, bankUsername);
               }

               @Override
               public void onFailure(String errorCode, String desc, Void rsp) {
                 hideProgress();
                 showErrorText(desc);
               }
             });
  }

  /**
   * Builds the same Transfer as requestOtp, plus the entered code and otp.otpId. With a recipient
   * account, its phone is sent and the target object is null. Without one, the phone is null and
   * the session transfer's target is sent instead. A null to falls back to the session transfer's
   * bank code for the destination, and from.bankCode fills two fields.
   */
  private void confirmTransfer(BankItem from, BankItem to, String pinOtp, Otp otp, String bankUsername) {
    if (isTimedOut()) return;
    showProgress();
    ApiClient.getApi()
             .submitTransfer(new Transfer(account.getPhone(),
                 targetAccount == null ? null : targetAccount.getPhone(),
                 from.bankCode,
                 to == null ? transfer.getBankCode() : to.bankCode,
                 targetAccount == null ? transfer.getTarget() : null,
                 from.bankCode,
                 bankUsername,
                 pinOtp,
                 otp.otpId,
                 transfer.getOrderId(),
                 transfer.getPrice(),
                 remark))
             .enqueue(new ApiCallback<Transaction>(this) {
               @Override
               public void onSuccess(Transaction res, String desc) {
                 hideProgress();
                 // status 1 means the transfer succeeded
                 if (res == null || res.status == null || res.status == 1) {
                   showSuccessDialog();
                 } else {
                   // Any other status goes to showResultDialog with no message, so the text is
                   // chosen from the status, e.g. 3 gives the timeout text.
                   showResultDialog(res.status, null);
                 }
               }

               @Override
               public void onFailure(String errorCode, String desc, Transaction rsp) {
                 // A failure that still carries a status keeps that status; otherwise status 2 is
                 // reported, with the server description as the message in both cases.
                 if (rsp != null && rsp.status != null) {
                   showResultDialog(rsp.status, desc);
                 } else {
                   showResultDialog(2, desc);
                 }
                 hideProgress();
               }
             });
  }

  /**
   * Sends the transfer fields without a code. On success, the returned Otp opens the OTP dialog
   * with the same from, to and bankUsername, so confirmTransfer can rebuild the matching request.
   */
  final void requestOtp(final BankItem from, final BankItem to, final String bankUsername) {
    if (isTimedOut()) return;
    showProgress();
    ApiClient.getApi()
             .requestTransferOtp(new Transfer(account.getPhone(),
                 targetAccount == null ? null : targetAccount.getPhone(),
                 from.bankCode,
                 to == null ? transfer.getBankCode() : to.bankCode,
                 targetAccount == null ? transfer.getTarget() : null,
                 from.bankCode,
                 bankUsername,
                 transfer.getOrderId(),
                 transfer.getPrice(), remark))
             .enqueue(new ApiCallback<Otp>(this) {
               @Override
               public void onSuccess(Otp res, String desc) {
                 hideProgress();
                 showOtpDialog(from, to, res,bankUsername);
               }

               @Override
               public void onFailure(String errorCode, String desc, Otp rsp) {
                 // Errors appear as text in the sheet rather than in a result dialog, so the user
                 // stays on the current step.
                 showErrorText(desc);
                 hideProgress();
               }
             });
  }


  /**
   * Must run after the content view, account and targetAccount are set, as open does. It wires the
   * views, may prefill the name, builds the payer label and fills the recipient labels.
   */
  private void bindViews() {
    transfer = SdkSession.getTransfer();
    layoutFrom = findViewById(ViewIds.layout_from);
    layoutTo = findViewById(ViewIds.layout_to);
    rvOwnBank = findViewById(ViewIds.rv_own_bank);
    rvTargetBank = findViewById(ViewIds.rv_target_bank);
    tvName = findViewById(ViewIds.tv_name);
    TextView tvAmount = findViewById(ViewIds.tv_amount);
    TextView tvContent = findViewById(ViewIds.tv_content);
    TextView tvTitleTarget = findViewById(ViewIds.tv_title_target);
    tvNotSupported = findViewById(ViewIds.tv_not_supported);
    toolbar = findViewById(ViewIds.toolbar);
    edtName = findViewById(ViewIds.edt_name);
    layoutToName = findViewById(ViewIds.layout_to_name);
    btnNext = findViewById(ViewIds.btn_next);

    btnNext.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (StringUtils2.isEditTextEmpty(edtName)) {
          showErrorRes(ResourceIds.bp_error_empty_name);
          return;
        }
        remark = StringUtils2.normalizeName(edtName.getText().toString());
        showBankList(null);
      }
    });

    // When the session transfer already names a bank username, the name is prefilled and Next is
    // clicked in code. This runs the same empty check, remark update and showBankList(null) as a
    // manual tap.
    if (transfer.getTarget() != null && !StringUtils2.isBlankText(transfer.getTarget().getBankUsername())) {
      edtName.setText(transfer.getTarget().getBankUsername());
      btnNext.performClick();
    }

    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onBackPressed();
      }
    });
    // Payer label. With one bank, its name is used. With several, the first non-VTT bank with a
    // non-blank name wins, falling back to the VTT bank's name. E.g. [VTT "A", X "", Y "B"] gives
    // "B", shown as "B (phone)"; an empty result shows only the phone.
    String banknameFrom = "";
    if (!account.getBanks().isEmpty()) {
      if (account.getBanks().size() == 1) {
        banknameFrom = account.getBanks().get(0).getName();
      } else {
        String vttName = "";
        for (AccountInfo b : account.getBanks()) {
          if (!b.getBankCode().equals("VTT") && !StringUtils2.isBlankText(b.getName())) {
            banknameFrom = b.getName();
            break;
          } else if (b.getBankCode().equals("VTT")) {
            vttName = b.getName();
          }
        }
        if (banknameFrom.isEmpty()) {
          banknameFrom = vttName;
        }
      }
    }
    banknameFrom = banknameFrom.isEmpty() ? account.getPhoneHeadZero() : banknameFrom + " (" + account.getPhoneHeadZero() + ")";
    ((TextView) findViewById(ViewIds.tv_from)).setText(banknameFrom);
    // Iterator.remove drops CBS entries from the list getBanks returned, during the loop. This
    // runs after the label is built, so a CBS bank can still name the label.
    for (Iterator<AccountInfo> banks = account.getBanks().iterator(); banks.hasNext(); ) {
      if (banks.next().getBankCode().equals("CBS")) {
        banks.remove();
      }
    }
    // Only the first CBS entry in the recipient's list is removed.
    if (targetAccount != null) {
      AccountInfo accountInfo = null;
      for (AccountInfo ac : targetAccount.getBanks()) {
        if (ac.getBankCode().equals("CBS")) {
          accountInfo = ac;
          break;
        }
      }
      if (accountInfo != null) {
        targetAccount.getBanks().remove(accountInfo);
      }
      tvTitleTarget.setText(getContext().getString(ResourceIds.bp_title_receiver_bank, targetAccount.getPhoneHeadZero()));
      tvName.setText(getContext().getString(ResourceIds.bp_phone_only, targetAccount.getPhoneHeadZero()));
    } else {
      // Without a recipient account, the name line shows the session's bank account and the bank
      // name looked up from its bank code.
      tvName.setText(getContext().getString(ResourceIds.bp_account_only, transfer.getBankAccount(), Bank.getBank(transfer.getBankCode()).getBankName()));
      tvTitleTarget.setText(ResourceIds.bp_error_empty_name);
    }

    tvContent.setText(transfer.getContent());
    tvAmount.setText(transfer.getFormattedAmount());
  }

  /**
   * Shows the recipient step with a close icon. It is called on attach and on back from the payer
   * step. With a recipient account, its banks (built by buildTargetBanks against the payer) fill a
   * list, and tapping one opens the payer bank list for that bank. Otherwise the list is hidden
   * and the name field and Next button are shown.
   */
  private void showTargetSelection() {
    layoutTo.setVisibility(View.VISIBLE);
    layoutFrom.setVisibility(View.GONE);
    tvNotSupported.setVisibility(View.GONE);
    toolbar.setNavigationIcon(DrawableIds.ic_close_black_24dp);
    if (targetAccount != null) {
      tvName.setText(getContext().getString(ResourceIds.bp_phone_only, targetAccount.getPhoneHeadZero()));
      BankAdapter adapter = new BankAdapter(StringUtils2.buildTargetBanks(account, targetAccount.getBanks()),
          new BankClickListener<BankItem>() {
            @Override
            public void onBankSelected(BankItem bankItem) {
              showBankList(bankItem);
            }
          });
      rvTargetBank.setAdapter(adapter);
    } else {
      rvTargetBank.setVisibility(View.GONE);
      layoutToName.setVisibility(View.VISIBLE);
      btnNext.setVisibility(View.VISIBLE);
    }
  }

  /**
   * The message names the recipient phone or, without a recipient account, the session bank
   * account. Dismissal by any route reports a default BpTransferResult and closes the sheet.
   */
  private void showSuccessDialog() {
    new AlertDialog.Builder(getContext()).setTitle(ResourceIds.bp_transfer_success_title).
                                             setMessage(targetAccount != null ? getContext().getString(ResourceIds.bp_transfer_success_content_phone,
                                                 transfer.getFormattedAmount(),
                                                 targetAccount.getPhoneHeadZero())
                                                 : getContext().getString(ResourceIds.bp_transfer_success_content_account,
                                                     transfer.getFormattedAmount(),
                                                     transfer.getBankAccount())).
                                             setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                               @Override
                                               public void onClick(DialogInterface dialog, int which) {
                                                 dialog.dismiss();
                                               }
                                             }).setOnDismissListener(new DialogInterface.OnDismissListener() {
                                               @Override
                                               public void onDismiss(DialogInterface dialog) {
                                                 BplusSdk.onTransferResult(new BpTransferResult());
                                                 dismiss();
                                               }
                                             }).show();
  }

  /**
   * Wraps each AccountInfo in a BankItem carrying its bank code, keeping the order; an empty list
   * gives an empty result.
   */
  private static List<BankItem> toBankItems(List<AccountInfo> banks) {
    List<BankItem> bankItems = new ArrayList<BankItem>();
    for (AccountInfo b : banks) {
      BankItem bankItem = new BankItem();
      bankItem.bankCode = b.getBankCode();
      bankItem.accountInfo = b;
      bankItems.add(bankItem);
    }
    return bankItems;
  }

  /**
   * Order matters: the content view must exist before bindViews looks up views, and both accounts
   * must be set because bindViews reads them.
   */
  static void open(Context context, Account account, Account targetAccount) {
    AccountNavigator nav = new AccountNavigator(context);
    nav.setContentView(LayoutIds.bp_dialog_transfer);
    nav.account = account;
    nav.targetAccount = targetAccount;
    nav.setCanceledOnTouchOutside(BplusSdk.isCanceledOnTouchOutside());
    nav.bindViews();
    nav.show();
  }

  private void showResultDialog(final Integer status, String message) {
    if (message == null) {
      // status 3 is a timeout, 0 is still pending, anything else failed
      message = getContext().getString(status == 3 ? ResourceIds.bp_error_timeout :
                                           status == 0 ? ResourceIds.bp_error_pending : ResourceIds.bp_error_failed);
    }
    final String finalMessage = message;
    new AlertDialog.Builder(getContext())
        .setMessage(message).
        setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
           @Override
           public void onClick(DialogInterface dialog, int which) {
             dialog.dismiss();
           }
         }).
        setOnDismissListener(new DialogInterface.OnDismissListener() {
          @Override
          public void onDismiss(DialogInterface dialog) {
            if (status != null) {
              BplusSdk.onTransferResult(new BpTransferResult(status, finalMessage));
            } else {
              BplusSdk.onTransferResult(new BpTransferResult(2, finalMessage));
            }
            dismiss();
          }
        }).show();
  }

  /**
   * Switches to the payer bank step with a back icon. With a chosen recipient bank, only payer
   * banks of the same code are offered; e.g. recipient code X keeps only payer entries with code
   * X. If none match, a not-supported notice naming the code replaces the list. A non-null
   * bankItem only comes from the recipient list, which exists only when targetAccount is set. With
   * null, all remaining payer banks are offered, and an empty list changes nothing further.
   */
  private void showBankList(BankItem bankItem) {
    layoutTo.setVisibility(View.GONE);
    layoutFrom.setVisibility(View.VISIBLE);
    List<AccountInfo> filteredOwnBanks = new ArrayList<AccountInfo>();
    toolbar.setNavigationIcon(DrawableIds.ic_arrow_back_black_24dp);
    if (bankItem != null) {
      tvName.setText(getContext().getString(ResourceIds.bp_name_phone_bank, bankItem.accountInfo.getName(),
          targetAccount.getPhoneHeadZero(),
          Bank.getBank(bankItem.bankCode).getBankName()));
      for (AccountInfo b : account.getBanks()) {
        if (b.getBankCode().equals(bankItem.bankCode)) {
          filteredOwnBanks.add(b);
        }
      }
    } else {
      filteredOwnBanks.addAll(account.getBanks());
    }
    if (!filteredOwnBanks.isEmpty()) {
      // The listener keeps the recipient bank so the PIN step can pass it on as the destination;
      // null makes the requests fall back to the session bank code.
      BankAdapter adapter = new BankAdapter(toBankItems(filteredOwnBanks), new BankSelectListener(this, bankItem));
      rvOwnBank.setAdapter(adapter);
      rvOwnBank.setVisibility(View.VISIBLE);
    } else if (bankItem != null) {
      tvNotSupported.setText(getContext().getString(ResourceIds.bp_bank_not_supported, bankItem.bankCode));
      tvNotSupported.setVisibility(View.VISIBLE);
      rvOwnBank.setVisibility(View.GONE);
    }

  }

  /**
   * Runs on every attach, so the sheet always opens at the recipient step.
   */
  @Override
  public void onAttachedToWindow() {
    super.onAttachedToWindow();
    showTargetSelection();
  }

  /**
   * Back from the payer step returns to the recipient step; from the recipient step it uses the
   * default handling.
   */
  @Override
  public void onBackPressed() {
    if (layoutFrom.getVisibility() == View.VISIBLE) {
      showTargetSelection();
    } else {
      super.onBackPressed();
    }
  }
}
