/*
 * Breaks charges down as Gson maps them from JSON: a monthly fee, basic and prom amounts, and then
 * call, SMS, other, data and VAS amounts, each given in a Fee form and an Rc form. All thirteen
 * values are primitive doubles, so a key absent from the JSON reads as 0.0 and looks the same as a
 * real zero. The getters and setters pass values straight through with no rounding or range
 * checks.
 */
package com.jalrolix.mocha.module.selfcare.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SCPostage implements Serializable{
    @SerializedName("monthlyFee")
    @Expose
    private double monthlyFee;
    @SerializedName("basic")
    @Expose
    private double basic;
    @SerializedName("prom")
    @Expose
    private double prom;
    @SerializedName("callFee")
    @Expose
    private double callFee;
    @SerializedName("smsFee")
    @Expose
    private double smsFee;
    @SerializedName("otherFee")
    @Expose
    private double otherFee;
    @SerializedName("dataFee")
    @Expose
    private double dataFee;
    @SerializedName("vasFee")
    @Expose
    private double vasFee;
    /**
     * The Rc fields follow the same service order as the Fee fields above: call, sms, other, data
     * and vas.
     */
    @SerializedName("callRc")
    @Expose
    private double callRc;
    @SerializedName("smsRc")
    @Expose
    private double smsRc;
    @SerializedName("otherRc")
    @Expose
    private double otherRc;
    @SerializedName("dataRc")
    @Expose
    private double dataRc;
    @SerializedName("vasRc")
    @Expose
    private double vasRc;

    public double getBasic() {
        return basic;
    }

    public double getCallFee() {
        return callFee;
    }

    public double getCallRc() {
        return callRc;
    }

    public double getDataFee() {
        return dataFee;
    }

    public double getDataRc() {
        return dataRc;
    }

    public double getMonthlyFee() {
        return monthlyFee;
    }

    public double getOtherFee() {
        return otherFee;
    }

    public double getOtherRc() {
        return otherRc;
    }

    public double getProm() {
        return prom;
    }

    public double getSmsFee() {
        return smsFee;
    }

    public double getSmsRc() {
        return smsRc;
    }

    public double getVasFee() {
        return vasFee;
    }

    public double getVasRc() {
        return vasRc;
    }

    public void setBasic(double basic) {
        this.basic = basic;
    }

    public void setCallFee(double callFee) {
        this.callFee = callFee;
    }

    public void setCallRc(double callRc) {
        this.callRc = callRc;
    }

    public void setDataFee(double dataFee) {
        this.dataFee = dataFee;
    }

    public void setDataRc(double dataRc) {
        this.dataRc = dataRc;
    }

    public void setMonthlyFee(double monthlyFee) {
        this.monthlyFee = monthlyFee;
    }

    public void setOtherFee(double otherFee) {
        this.otherFee = otherFee;
    }

    public void setOtherRc(double otherRc) {
        this.otherRc = otherRc;
    }

    public void setProm(double prom) {
        this.prom = prom;
    }

    public void setSmsFee(double smsFee) {
        this.smsFee = smsFee;
    }

    public void setSmsRc(double smsRc) {
        this.smsRc = smsRc;
    }

    public void setVasFee(double vasFee) {
        this.vasFee = vasFee;
    }

    public void setVasRc(double vasRc) {
        this.vasRc = vasRc;
    }

    @Override
    public String toString() {
        // Every number is wrapped in single quotes here, so a value of 0.0 prints as
        // monthlyFee='0.0', unlike the unquoted numbers in the other models' toString output.
        return "SCPostage{" +
                "monthlyFee='" + monthlyFee + '\'' +
                ", basic='" + basic + '\'' +
                ", prom='" + prom + '\'' +
                ", callFee='" + callFee + '\'' +
                ", smsFee='" + smsFee + '\'' +
                ", otherFee='" + otherFee + '\'' +
                ", dataFee='" + dataFee + '\'' +
                ", vasFee='" + vasFee + '\'' +
                ", callRc='" + callRc + '\'' +
                ", smsRc='" + smsRc + '\'' +
                ", otherRc='" + otherRc + '\'' +
                ", dataRc='" + dataRc + '\'' +
                ", vasRc='" + vasRc + '\'' +
                '}';
    }
}
