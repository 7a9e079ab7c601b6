/*
 * Holds one phone number in a verification flow, together with its verified flag, a subscriber id,
 * an entered OTP and two flags, selected and isMyAccount. It has no Gson annotations, so it is
 * built through its constructor and the remaining values are filled in later by setters.
 */
package com.jalrolix.mocha.module.selfcare.model;

import java.io.Serializable;

public class SCNumberVerify implements Serializable{
    private String msisdn;
    private boolean isVerify;
    private boolean selected;
    private String subId;
    private String otp;

    private boolean isMyAccount;

    /**
     * Only msisdn, isVerify and subId are set here; selected and isMyAccount start false, and otp
     * starts null until its setter runs.
     */
    public SCNumberVerify(String msisdn, boolean isVerify, String subId) {
        this.msisdn = msisdn;
        this.isVerify = isVerify;
        this.subId = subId;
    }

    public String getMsisdn() {
        return msisdn;
    }

    public String getOtp() {
        return otp;
    }

    public String getSubId() {
        return subId;
    }

    public boolean isMyAccount() {
        return isMyAccount;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isVerify() {
        return isVerify;
    }

    public void setMsisdn(String msisdn) {
        this.msisdn = msisdn;
    }

    public void setMyAccount(boolean myAccount) {
        isMyAccount = myAccount;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setSubId(String subId) {
        this.subId = subId;
    }

    public void setVerify(boolean verify) {
        isVerify = verify;
    }

    @Override
    public String toString() {
        // isMyAccount is left out of this string, while otp is included.
        return "SCNumberVerify{" +
                "msisdn='" + msisdn + '\'' +
                ", isVerify=" + isVerify +
                ", selected=" + selected +
                ", subId='" + subId + '\'' +
                ", otp='" + otp + '\'' +
                '}';
    }
}
