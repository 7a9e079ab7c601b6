/*
 * Builds a registration request for two steps. The six-argument constructor sends OTP_REGISTER
 * with both otp fields set to null. The eight-argument one sends REGISTER and adds the otp and its
 * transaction id.
 */
package com.obritec.sdk.model.server.req;

import androidx.annotation.Nullable;

public class Register extends BaseReq {
  public String sender_msisdn;
  public String bankcode;
  public String customer_name;
  /**
   * May be null; both constructors store it as given.
   */
  public @Nullable String bank_account;
  public String identifier;
  public String pin;
  public String otp_trans_id;
  public String otp;

  public Register(String sender_msisdn,
                  String bankcode,
                  String customer_name,
                  @Nullable String bank_account,
                  String bank_card_number,
                  String pin
  ) {
    this.cmd = "OTP_REGISTER";

    this.sender_msisdn = sender_msisdn;
    this.bankcode = bankcode;
    this.customer_name = customer_name;
    this.bank_account = bank_account;
    // The bank_card_number argument is sent under the identifier field.
    this.identifier = bank_card_number;
    this.otp = null;
    this.otp_trans_id = null;
    this.pin = pin;
  }

  /**
   * otp and otpTransId sit between bank_card_number and pin in the argument list. Because all of
   * them are Strings, a wrong order still compiles.
   */
  public Register(String sender_msisdn,
                  String bankcode,
                  String customer_name,
                  @Nullable String bank_account,
                  String bank_card_number,
                  String otp,
                  String otpTransId,
                  String pin
  ) {
    this.cmd = "REGISTER";

    this.sender_msisdn = sender_msisdn;
    this.bankcode = bankcode;
    this.customer_name = customer_name;
    this.bank_account = bank_account;
    this.identifier = bank_card_number;
    this.otp = otp;
    this.otp_trans_id = otpTransId;
    this.pin = pin;

  }
}
