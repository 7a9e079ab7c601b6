/*
 * Summary of the call-out, SMS-out and total savings over a date range, each as a display string
 * and as a long. It is filled by Gson from the response or by
 * SavingDetailModel.convert2Statistics. The data-saving fields and the animation flag carry no
 * JSON key annotation and keep their defaults unless a setter is called. The fragment and
 * convert2Statistics both turn showWithAnimation on.
 */
package com.jalrolix.mocha.module.saving.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SavingStatistics implements Serializable {
    @SerializedName("callout_saving")
    private String callOutSaving = "";
    @SerializedName("smsout_saving")
    private String smsOutSaving = "";
    @SerializedName("total_saving")
    private String totalSaving = "";
    @SerializedName("range_date")
    private String rangeDate = "";
    @SerializedName("total_saving_int")
    private long totalSavingInt = 0;
    @SerializedName("smsout_saving_int")
    private long smsOutSavingInt = 0;
    @SerializedName("callout_saving_int")
    private long callOutSavingInt = 0;
    /**
     * Not set by convert2Statistics or by the fragment, so in the shown code they keep "" and 0.
     */
    private String dataSaving = "";
    private long dataSavingInt = 0;


    /**
     * Defaults to false; both the fragment's success callback and convert2Statistics set it to
     * true.
     */
    private boolean showWithAnimation;

    public String getCallOutSaving() {
        return callOutSaving;
    }

    public long getCallOutSavingInt() {
        return callOutSavingInt;
    }

    public String getDataSaving() {
        return dataSaving;
    }

    public long getDataSavingInt() {
        return dataSavingInt;
    }

    public String getRangeDate() {
        return rangeDate;
    }

    public String getSmsOutSaving() {
        return smsOutSaving;
    }

    public long getSmsOutSavingInt() {
        return smsOutSavingInt;
    }

    public String getTotalSaving() {
        return totalSaving;
    }

    public long getTotalSavingInt() {
        return totalSavingInt;
    }

    public boolean isShowWithAnimation() {
        return showWithAnimation;
    }

    public void setCallOutSaving(String callOutSaving) {
        this.callOutSaving = callOutSaving;
    }

    public void setCallOutSavingInt(long callOutSavingInt) {
        this.callOutSavingInt = callOutSavingInt;
    }

    public void setDataSaving(String dataSaving) {
        this.dataSaving = dataSaving;
    }

    public void setDataSavingInt(long dataSavingInt) {
        this.dataSavingInt = dataSavingInt;
    }

    public void setRangeDate(String rangeDate) {
        this.rangeDate = rangeDate;
    }

    public void setShowWithAnimation(boolean showWithAnimation) {
        this.showWithAnimation = showWithAnimation;
    }

    public void setSmsOutSaving(String smsOutSaving) {
        this.smsOutSaving = smsOutSaving;
    }

    public void setSmsOutSavingInt(long smsOutSavingInt) {
        this.smsOutSavingInt = smsOutSavingInt;
    }

    public void setTotalSaving(String totalSaving) {
        this.totalSaving = totalSaving;
    }

    public void setTotalSavingInt(long totalSavingInt) {
        this.totalSavingInt = totalSavingInt;
    }

    /**
     * Prints only the string fields; the longs, the data-saving fields and the animation flag are
     * left out.
     */
    @Override
    public String toString() {
        return "{" +
                "callOutSaving='" + callOutSaving + '\'' +
                ", smsOutSaving='" + smsOutSaving + '\'' +
                ", totalSaving='" + totalSaving + '\'' +
                ", rangeDate='" + rangeDate + '\'' +
                '}';
    }
}
