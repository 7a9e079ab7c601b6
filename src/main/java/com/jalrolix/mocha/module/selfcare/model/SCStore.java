package com.jalrolix.mocha.module.selfcare.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A shop from the store locator: where it is, when it opens, its phone number, and how far it is
 * from the position sent with the request (km; null when no position was sent).
 */
public class SCStore implements Serializable {
    @SerializedName("name")
    private String name;
    @SerializedName("addr")
    private String addr;
    @SerializedName("openTime")
    private String openTime;
    @SerializedName("isdn")
    private String isdn;
    @SerializedName("distance")
    private Double distance;
    @SerializedName("latitude")
    private double latitude;
    @SerializedName("longitude")
    private double longitude;

    public String getName() {
        return name;
    }

    public String getAddr() {
        return addr;
    }

    public String getOpenTime() {
        return openTime;
    }

    public String getIsdn() {
        return isdn;
    }

    public Double getDistance() {
        return distance;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
