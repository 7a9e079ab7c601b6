package model;

import android.content.Context;

import com.obritec.sdk.Bank;
import com.obritec.sdk.ResourceIds;
import com.obritec.sdk.model.server.res.Account;

/**
 * One money source the user can pay or transfer from: a bank account (ownBank false) or one of
 * the account's own wallet sources (VTT, with its source and number). The fee fields are filled
 * from the server's fee list before the choice is shown.
 */
public class BankItem {
    public String bankCode;
    public String bankId;
    public String accountId;
    public String accountNumber;
    public String formattedNumber;
    public String source;
    public String pack;
    public String transferType;
    public String transFee;
    public boolean supported;
    public boolean ownBank;
    public boolean isVtt;
    public Account.AccountInfo accountInfo;
    /** The account's entry for this bank: activation and PIN status, pack. */
    public Account.AccountInfo info;

    /** The source as shown to the user: its account number and its bank's name. */
    public String getDisplayName(Context context) {
        Bank bank = Bank.getBank(bankCode);
        String bankName = bank != null ? bank.getBankName() : bankCode;
        return context.getString(ResourceIds.bp_account_only, accountNumber, bankName);
    }
}
