/*
 * Holds four string values decoded by Gson from one JSON object, and implements Serializable so an
 * instance can go through Java serialization.
 */
package com.jalrolix.mocha.module.selfcare.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SCUpoint implements Serializable {
    @SerializedName("balId")
    @Expose
    private String balId;
    @SerializedName("expDate")
    @Expose
    private String expDate;
    @SerializedName("msisdn")
    @Expose
    private String msisdn;
    /**
     * Kept as text like expDate, so any numeric or date use needs parsing first, and a missing key
     * leaves null.
     */
    @SerializedName("upoint")
    @Expose
    private String upoint;

    public SCUpoint() {
    }

    public String getBalId() {
        return balId;
    }

    public String getExpDate() {
        return expDate;
    }

    public String getMsisdn() {
        return msisdn;
    }

    public String getUpoint() {
        return upoint;
    }

    public void setBalId(String balId) {
        this.balId = balId;
    }

    public void setExpDate(String expDate) {
        this.expDate = expDate;
    }

    public void setMsisdn(String msisdn) {
        this.msisdn = msisdn;
    }

    public void setUpoint(String upoint) {
        this.upoint = upoint;
    }
}
