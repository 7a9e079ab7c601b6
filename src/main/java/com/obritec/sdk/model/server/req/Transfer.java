/*
 * Builds transfer and gift requests whose cmd depends on the target and the step. The base
 * constructor picks OTP_TRANSFER_MOBILE, or OTP_MONEY_TRANSER_INSIDE when a BpPayTarget is given;
 * the target then supplies the receiver account and bank code. The otp constructor delegates to
 * the base one and switches to TRANSFER_MOBILE or MONEY_TRANSER_INSIDE. The gift factories reuse
 * the base constructor with no receiver and then set MAKE_LIXI or OTP_MAKE_LIXI.
 */
package com.obritec.sdk.model.server.req;

import androidx.annotation.Nullable;

import com.obritec.sdk.BpPayTarget;

public class Transfer extends BaseReq {

  public String sender_msisdn;
  public String receiver_msisdn;
  public String bankcode;
  public String receiver_bankcode;
  public String vtbank_source_money;
  public String pin;
  public String order_id;
  public String trans_amount;
  public String otp_trans_id;
  public String otp;
  public String receiver_name;
  /**
   * Set only when a target is given; otherwise it stays null.
   */
  public @Nullable String receiver_account_number;


  public Transfer(String sender_msisdn,
                  String receiver_msisdn,
                  String bankcode,
                  String receiverBankCode,
                  @Nullable BpPayTarget target,
                  String vtbank_source_money,
                  String pin,
                  String order_id,
                  String trans_amount,
                  String receiver_name
  ) {
    this.cmd = "OTP_TRANSFER_MOBILE";
    this.sender_msisdn = sender_msisdn;
    this.receiver_msisdn = receiver_msisdn;
    this.bankcode = bankcode;
    this.receiver_bankcode = receiverBankCode;

    // A non-null target overrides the receiverBankCode argument. For example, passing bank code X
    // together with a target whose getBankCode returns Y sends Y.
    if (target != null) {
      this.receiver_account_number = target.getBankAccount();
      this.receiver_bankcode = target.getBankCode();
      this.cmd = "OTP_MONEY_TRANSER_INSIDE";
    }

    this.vtbank_source_money = vtbank_source_money;
    this.pin = pin;
    this.order_id = order_id;
    this.trans_amount = trans_amount;
    this.receiver_name = receiver_name;
  }

  public Transfer(String sender_msisdn,
                  String receiver_msisdn,
                  String bankcode,
                  String receiverBankCode,
                  @Nullable BpPayTarget target,
                  String vtbank_source_money,
                  String pin,
                  String otp,
                  String otp_trans_id,
                  String order_id,
                  String trans_amount,
                  String receiver_name
  ) {
    // Delegating first fills in the target's account and bank code. The cmd chosen there is then
    // replaced below.
    this(
        sender_msisdn,
        receiver_msisdn,
        bankcode,
        receiverBankCode,
        target,
        vtbank_source_money,
        pin,
        order_id,
        trans_amount,
        receiver_name
    );
    // With a target the OTP_ prefix is dropped, so OTP_MONEY_TRANSER_INSIDE becomes
    // MONEY_TRANSER_INSIDE; without a target OTP_TRANSFER_MOBILE becomes TRANSFER_MOBILE.
    this.cmd = (target == null) ? "TRANSFER_MOBILE" : "MONEY_TRANSER_INSIDE";
    this.otp = otp;
    this.otp_trans_id = otp_trans_id;
  }

  public static Transfer gift(
      String sender_msisdn,
      String bankcode,
      String vtbank_source_money,
      String pin,
      String order_id,
      String trans_amount,
      String otp,
      String otpId
  ) {
    // The receiver msisdn, receiver bank code, target and receiver name are all null. So
    // receiver_account_number stays null, and cmd starts as OTP_TRANSFER_MOBILE before it is
    // replaced.
    final Transfer transfer = new Transfer(
        sender_msisdn,
        null,
        bankcode,
        null,
        null,
        vtbank_source_money,
        pin,
        order_id,
        trans_amount,
        null
    );
    transfer.cmd = "MAKE_LIXI";
    transfer.otp = otp;
    transfer.otp_trans_id = otpId;
    return transfer;
  }

  public static Transfer giftOtp(
      String sender_msisdn,
      String bankcode,
      String vtbank_source_money,
      String pin,
      String order_id,
      String trans_amount
  ) {
    // Same empty receiver as in gift, but otp and otp_trans_id are left null for this first step.
    final Transfer transfer = new Transfer(
        sender_msisdn,
        null,
        bankcode,
        null,
        null,
        vtbank_source_money,
        pin,
        order_id,
        trans_amount,
        null
    );
    transfer.cmd = "OTP_MAKE_LIXI";
    return transfer;
  }
}
