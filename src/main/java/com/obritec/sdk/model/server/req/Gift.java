/*
 * Builds a gift request. The constructor is private, so instances come only from the two
 * factories. giftOtp sends OTP_MAKE_LIXI with the payment fields. gift sends MAKE_LIXI and adds
 * the otp, its transaction id, the recipient account name and originalRequestId.
 */
package com.obritec.sdk.model.server.req;

import androidx.annotation.Nullable;

public class Gift extends BaseReq {
  public String sender_msisdn;
  public String bankcode;
  public String pin;
  public String moneySourceBankCode;
  public String otp;
  public String otp_trans_id;
  public String order_id;
  public @Nullable String pack;
  public String accountBenName;
  public String trans_amount;
  public String originalRequestId;

  /**
   * Sets only the fields that both factories share. cmd keeps the base default of null until a
   * factory assigns it.
   */
  private Gift(String sender_msisdn, String bankcode, String moneySourceBankCode, String pin, String order_id, String trans_amount, @Nullable String pack) {
    this.sender_msisdn = sender_msisdn;
    this.bankcode = bankcode;
    this.moneySourceBankCode = moneySourceBankCode;
    this.pin = pin;
    this.order_id = order_id;
    this.trans_amount = trans_amount;
    this.pack = pack;

  }

  /**
   * The vtbank_source_money argument is stored in moneySourceBankCode, and target_account_name is
   * stored in accountBenName.
   */
  public static Gift gift(
      String sender_msisdn,
      String bankcode,
      String vtbank_source_money,
      String pin,
      String order_id,
      String trans_amount,
      @Nullable String pack,
      String target_account_name,
      String otp,
      String otpId,
      String origRequestId

  ) {
    Gift gift = new Gift(sender_msisdn, bankcode, vtbank_source_money, pin, order_id, trans_amount, pack);
    gift.cmd = "MAKE_LIXI";
    gift.otp = otp;
    gift.originalRequestId = origRequestId;
    gift.otp_trans_id = otpId;
    gift.accountBenName = target_account_name;
    return gift;
  }

  /**
   * This form leaves otp, otp_trans_id, accountBenName and originalRequestId null. pack may also
   * be null and is passed through unchanged.
   */
  public static Gift giftOtp(String sender_msisdn, String
      bankcode, String vtbank_source_money, String pin, String order_id, String trans_amount,
                             @Nullable String
                                 pack) {
    Gift ret = new Gift(sender_msisdn, bankcode, vtbank_source_money, pin, order_id, trans_amount, pack);
    ret.cmd = "OTP_MAKE_LIXI";
    return ret;
  }
}
