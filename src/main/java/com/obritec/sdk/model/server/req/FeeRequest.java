/*
 * Builds a fee query with cmd GET_FEE_LIXI, carrying the transfer amount, the sender and the list
 * of banks.
 */
package com.obritec.sdk.model.server.req;

import com.obritec.sdk.model.server.res.Fee;

import java.util.List;

import util.StringUtils2;

@SuppressWarnings("DeprecatedIsStillUsed")
public class FeeRequest extends BaseReq {
  public String listBank;
  public String trans_amount;
  public String sender_msisdn;
  /**
   * The constructor does not assign this field, so it stays null unless a caller sets it directly.
   */
  @Deprecated
  public String receiver_msisdn;

  public FeeRequest(List<Fee> listFeeRequest, String trans_amount, String sender_msisdn) {
    this.cmd = "GET_FEE_LIXI";
    // The Fee list is serialized to a String here, so listBank holds the whole list as a single
    // text field.
    this.listBank = StringUtils2.getSerializer().serialize(listFeeRequest);
    this.trans_amount = trans_amount;
    this.sender_msisdn = sender_msisdn;
  }

}
