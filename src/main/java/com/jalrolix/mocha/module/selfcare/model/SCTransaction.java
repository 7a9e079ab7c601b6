/*
 * Carries a transaction id from a JSON reply; with no setter, only Gson's reflective field writing
 * fills it, and it stays null when absent.
 */
package com.jalrolix.mocha.module.selfcare.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SCTransaction {

    @SerializedName("transactionId")
    @Expose
    private String transactionId;

    /**
     * No args constructor for use in serialization
     */
    public SCTransaction() {
    }

    public String getTransactionId() {
        return transactionId;
    }
}
