/*
 * Holds one row of usage history as Gson maps it from JSON: an isdn, a direction, a start_time
 * long, a time string, a duration, a value and a total, plus an icon int that has no Gson
 * annotations. The numeric fields are primitives, so absent keys read as 0 or 0.0.
 */
package com.jalrolix.mocha.module.selfcare.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SCPostageDetail implements Serializable{
    @SerializedName("isdn")
    @Expose
    private String isdn;

    @SerializedName("direction")
    @Expose
    private double direction;

    @SerializedName("start_time")
    @Expose
    private long start_time;

    @SerializedName("time")
    @Expose
    private String time;

    @SerializedName("duration")
    @Expose
    private double duration;

    @SerializedName("value")
    @Expose
    private double value;

    @SerializedName("total")
    @Expose
    private int total;
    private int icon;

    public double getDirection() {
        return direction;
    }

    public double getDuration() {
        return duration;
    }

    public int getIcon() {
        return icon;
    }

    public String getIsdn() {
        return isdn;
    }

    public long getStart_time() {
        return start_time;
    }

    public String getTime() {
        return time;
    }

    public int getTotal() {
        return total;
    }

    public double getValue() {
        return value;
    }

    public void setDirection(double direction) {
        this.direction = direction;
    }

    public void setDuration(double duration) {
        this.duration = duration;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setIsdn(String isdn) {
        this.isdn = isdn;
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setValue(double value) {
        this.value = value;
    }

    @Override
    public String toString() {
        // time and icon are left out of this string, and direction is quoted while the other
        // numbers are not.
        return "SCPostageDetail{" +
                "isdn='" + isdn + '\'' +
                ", direction='" + direction + '\'' +
                ", start_time=" + start_time +
                ", duration=" + duration +
                ", value=" + value +
                ", total=" + total +
                '}';
    }
}
