/*
 * Gson-mapped summary of one sub-account: its name, two balances, and the data package's name and
 * volume. It implements Serializable, so it can be put into an Intent or Bundle as one value.
 */
package com.jalrolix.mocha.module.selfcare.network.restpaser;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SubAccountInfo implements Serializable {

    @SerializedName("name")
    private String name;
    /**
     * Account balances and data volume are text, so any units or formatting pass through as sent.
     */
    @SerializedName("mainAcc")
    private Double mainAcc;
    /**
     * mainAcc is a boxed Double and stays null when its key is missing. proAcc and dataVolume are
     * primitives and stay 0.0, so only mainAcc tells a missing value from a zero.
     */
    @SerializedName("proAcc")
    private double proAcc;
    @SerializedName("dataPkgName")
    private String dataPkgName;
    @SerializedName("dataVolume")
    private double dataVolume;

    public SubAccountInfo() {
    }

    public String getDataPkgName() {
        return dataPkgName;
    }

    public double getDataVolume() {
        return dataVolume;
    }

    public Double getMainAcc() {
        return mainAcc;
    }

    public String getName() {
        return name;
    }

    public double getProAcc() {
        return proAcc;
    }

    public void setDataPkgName(String dataPkgName) {
        this.dataPkgName = dataPkgName;
    }

    public void setDataVolume(double dataVolume) {
        this.dataVolume = dataVolume;
    }

    public void setMainAcc(Double mainAcc) {
        this.mainAcc = mainAcc;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProAcc(double proAcc) {
        this.proAcc = proAcc;
    }

    @Override
    public String toString() {
        // Every value is quoted, so a missing main balance prints as mainAcc='null'.
        return "SubAccountInfo{" +
                "name='" + name + '\'' +
                ", mainAcc='" + mainAcc + '\'' +
                ", proAcc='" + proAcc + '\'' +
                ", dataPkgName='" + dataPkgName + '\'' +
                ", dataVolume='" + dataVolume + '\'' +
                '}';
    }
}
