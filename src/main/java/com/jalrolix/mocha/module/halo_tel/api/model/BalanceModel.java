/*
 * Gson model of a balance reply. The balance arrives encrypted and is decrypted with CryptoHelper
 * on every read, while the other fields are returned as received.
 */
package com.jalrolix.mocha.module.halo_tel.api.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.jalrolix.mocha.module.backup_restore.CryptoHelper;

import java.io.Serializable;

public class BalanceModel implements Serializable {
    @SerializedName("code")
    private String code;
    @SerializedName("balance")
    private String balance;
    @SerializedName("msisdn")
    private String msisdn;
    @SerializedName("accName")
    private String accName;
    @SerializedName("currency")
    private String currency;

    public String getAccName() {
        return accName;
    }

    /**
     * A null or empty balance yields "0" without decrypting; otherwise the decrypted text is
     * returned, and any decryption failure reaches the caller as an Exception.
     */
    public String getBalance() throws Exception {
        return TextUtils.isEmpty(balance) ? "0" : CryptoHelper.Decryptor.decrypt(balance);
    }

    public String getCode() {
        return code;
    }

    public String getCurrency() {
        return currency;
    }

    public String getMsisdn() {
        return msisdn;
    }

    /**
     * Calling equals on the literal makes a missing code count as failure instead of throwing.
     */
    public boolean isSuccess() {
        return "200".equals(code);
    }
}
