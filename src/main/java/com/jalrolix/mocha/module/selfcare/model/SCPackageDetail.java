/*
 * Describes a package in detail as Gson maps it from JSON, and its packages list can hold further
 * SCPackageDetail entries, which forms a tree. Its fields carry @SerializedName but not @Expose,
 * so a Gson instance built to require @Expose would skip every one of them.
 */
package com.jalrolix.mocha.module.selfcare.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class SCPackageDetail implements Serializable{
    @SerializedName("name")
    private String name;

    @SerializedName("code")
    private String code;

    @SerializedName("regisState")
    private boolean regisState;

    @SerializedName("fullDes")
    private String fullDes;

    @SerializedName("imgDesUrl")
    private String imgDesUrl;

    @SerializedName("webLink")
    private String webLink;

    @SerializedName("packages")
    private ArrayList<SCPackageDetail> packages = new ArrayList<>();

    public String getCode() {
        return code;
    }

    public String getFullDes() {
        // TextUtils.isEmpty treats both null and "" as empty, so this method never returns null.
        // toString still prints the raw field, so it shows null when the value was never set.
        if (TextUtils.isEmpty(fullDes)){
            return "";
        }
        return fullDes;
    }

    public String getImgDesUrl() {
        return imgDesUrl;
    }

    public String getName() {
        return name;
    }

    public ArrayList<SCPackageDetail> getPackages() {
        return packages;
    }

    public boolean getRegisState() {
        return regisState;
    }

    public String getWebLink() {
        return webLink;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setFullDes(String fullDes) {
        this.fullDes = fullDes;
    }

    public void setImgDesUrl(String imgDesUrl) {
        this.imgDesUrl = imgDesUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPackages(ArrayList<SCPackageDetail> packages) {
        this.packages = packages;
    }

    public void setRegisState(boolean regisState) {
        this.regisState = regisState;
    }

    public void setWebLink(String webLink) {
        this.webLink = webLink;
    }

    @Override
    public String toString() {
        return "SCPackageDetail{" +
                "name='" + name + '\'' +
                ", code='" + code + '\'' +
                ", fullDes='" + fullDes + '\'' +
                ", imgDesUrl='" + imgDesUrl + '\'' +
                '}';
    }
}
