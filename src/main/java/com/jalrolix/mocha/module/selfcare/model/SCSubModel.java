/*
 * Holds a subscriber's isdn plus int payType and subType values as Gson maps them from JSON; its
 * fields carry @SerializedName but not @Expose.
 */
package com.jalrolix.mocha.module.selfcare.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SCSubModel implements Serializable {
    @SerializedName("isdn")
    private String isdn;
    @SerializedName("payType")
    private int payType;
    @SerializedName("subType")
    private int subType;

    public String getIsdn() {
        return isdn;
    }

    public int getPayType() {
        return payType;
    }

    public int getSubType() {
        // A subType of 0, which is also what a missing key leaves, is reported as 1, so JSON
        // without subType makes getSubType return 1 while toString still shows subType=0.
        if (subType == 0) return 1;
        return subType;
    }

    public void setIsdn(String isdn) {
        this.isdn = isdn;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    @Override
    public String toString() {
        return "SCSubModel{" +
                "isdn='" + isdn + '\'' +
                ", payType=" + payType +
                ", subType=" + subType +
                '}';
    }
}
