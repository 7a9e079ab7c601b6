/*
 * Builds a payment request for two steps that share seven fields. The seven-argument constructor
 * sends cmd OTPPAY with no otp data. The nine-argument one sends PAY and adds the otp and its
 * transaction id.
 */
package com.obritec.sdk.model.server.req;

import androidx.annotation.Nullable;

public class Payment extends BaseReq {
  public String sender_msisdn;
  public String bankcode;
  public String vtbank_source_money;
  public String pin;
  public String order_id;
  public String service_code;
  /**
   * May be null; both constructors store it unchanged.
   */
  public @Nullable String trans_amount;
  public String otp_trans_id;
  public String otp;

  // Pay without Otp
  public Payment(String sender_msisdn,
                 String bankcode,
                 String service_code,
                 @Nullable String trans_amount,
                 String vtbank_source_money,
                 String pin,
                 String order_id
  ) {
    // The otp and otp_trans_id fields are not assigned in this form, so they stay null.
    this.cmd = "OTPPAY";

    this.sender_msisdn = sender_msisdn;
    this.bankcode = bankcode;
    this.service_code = service_code;
    this.trans_amount = trans_amount;
    this.vtbank_source_money = vtbank_source_money;
    this.pin = pin;
    this.order_id = order_id;
  }

  /**
   * otp and otp_trans_id come after order_id in the argument list. Because all of them are
   * Strings, swapping them compiles without error but sends the wrong values.
   */
  public Payment(String sender_msisdn,
                 String bankcode,
                 String service_code,
                 @Nullable String trans_amount,
                 String vtbank_source_money,
                 String pin,
                 String order_id,
                 String otp,
                 String otp_trans_id
  ) {
    this.cmd = "PAY";

    this.sender_msisdn = sender_msisdn;
    this.bankcode = bankcode;
    this.service_code = service_code;
    this.trans_amount = trans_amount;
    this.vtbank_source_money = vtbank_source_money;
    this.pin = pin;
    this.order_id = order_id;
    this.otp = otp;
    this.otp_trans_id = otp_trans_id;
  }
}
