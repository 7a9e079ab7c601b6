/*
 * Payment transaction result, with its status read from payment_trans_status.
 */
package com.obritec.sdk.model.server.res;

import com.google.gson.annotations.SerializedName;

public class Transaction {
    public String originalRequestId;
    public Long transFee;
    @SerializedName("payment_trans_status")
    public Integer status;
}
