/*
 * Holds an id, type, language, avatar URL and name plus five boolean switches, decoded by Gson
 * under the keys in each SerializedName. The switches have getters but no setters, so only
 * deserialization sets them, and a switch whose key is missing reads as false.
 */
package com.jalrolix.mocha.module.selfcare.network.restpaser;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SubMainInfo implements Serializable {
    /**
     * Stored as long, but setSubId takes an Integer, so values set from code fit the int range
     * while Gson can fill the full long range.
     */
    @SerializedName("subId")
    @Expose
    private long subId;

    public SubMainInfo() {

    }

    /**
     * Primitive int, so a missing key leaves 0.
     */
    @SerializedName("subType")
    @Expose
    private int subType;

    @SerializedName("language")
    @Expose
    private String language;

    @SerializedName("avatar_url")
    @Expose
    private String avatarUrl;

    @SerializedName("name")
    @Expose
    private String name;

    // the operator's services the number may use; one left out is off
    @SerializedName("viettel")
    @Expose
    private boolean viettel;

    @SerializedName("enableCallOut")
    @Expose
    private boolean enableCallOut;

    @SerializedName("enableLoyalty")
    @Expose
    private boolean enableLoyalty;

    @SerializedName("enableSaving")
    @Expose
    private boolean enableSaving;

    @SerializedName("enableChangeNumber")
    @Expose
    private boolean enableChangeNumber;

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getLanguage() {
        return language;
    }

    public String getName() {
        return name;
    }

    public long getSubId() {
        return subId;
    }

    public int getSubType() {
        return subType;
    }

    public boolean isViettel() {
        return viettel;
    }

    public boolean isEnableCallOut() {
        return enableCallOut;
    }

    public boolean isEnableLoyalty() {
        return enableLoyalty;
    }

    public boolean isEnableSaving() {
        return enableSaving;
    }

    public boolean isEnableChangeNumber() {
        return enableChangeNumber;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Unboxes its argument before widening to long, so passing null throws NullPointerException.
     */
    public void setSubId(Integer subId) {
        this.subId = subId.intValue();
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }
}
