/*
 * Builds an account or login request whose cmd depends on how it is created. The no-argument
 * constructor gives DETECT_MOBILE, and the one- and two-argument constructors give QUERY_ACCOUNT.
 * The factories and the four-argument constructor delegate first and then overwrite cmd.
 */
package com.obritec.sdk.model.server.req;

import androidx.annotation.Nullable;

public class GetAccount extends BaseReq {
  public @Nullable String account_customer_merchant;
  public String sender_msisdn;
  public String otp_trans_id;
  public String otp;


  public GetAccount() {
    this.cmd = "DETECT_MOBILE";
  }

  public GetAccount(String sender_msisdn) {
    this.cmd = "QUERY_ACCOUNT";
    this.sender_msisdn = sender_msisdn;
  }

  public GetAccount(String sender_msisdn, String account_customer_merchant) {

    this.cmd = "QUERY_ACCOUNT";
    this.sender_msisdn = sender_msisdn;
    this.account_customer_merchant = account_customer_merchant;
  }

  public static GetAccount forSpecialCase(String senderMsisdn) {
    GetAccount getAccount = new GetAccount(senderMsisdn);
    getAccount.cmd = "QUERY_BANKPLUS_ACCOUNT";
    return getAccount;
  }

  /**
   * vtbankAcc is stored in account_customer_merchant. The otp fields stay null here and are only
   * filled by the four-argument LOGIN_ACTION constructor.
   */
  public static GetAccount forLoginOtp(String senderMsisdn, String vtbankAcc) {
    GetAccount getAccount = new GetAccount(senderMsisdn, vtbankAcc);
    getAccount.cmd = "OTP_LOGIN";
    return getAccount;
  }

  /**
   * Chains to the two-argument constructor so msisdn and account are set first, then replaces
   * QUERY_ACCOUNT; otpId goes into otp_trans_id.
   */
  public GetAccount(String sender_msisdn, String account_customer_merchant, String otp, String otpId) {
    this(sender_msisdn, account_customer_merchant);
    this.cmd = "LOGIN_ACTION";
    this.otp = otp;
    this.otp_trans_id = otpId;
  }

}
