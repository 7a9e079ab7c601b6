/*
 * Gson-mapped promotion entry with a deep link URL and its label, a description and an image URL.
 * Each field starts as "", so a key missing from the JSON keeps that default. The class is
 * Serializable so it can travel inside the Serializable SavingStatisticsModel.
 */
package com.jalrolix.mocha.module.saving.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Promotion implements Serializable {
    @SerializedName("deeplink_url")
    private String deeplinkUrl = "";
    @SerializedName("deeplink_label")
    private String deeplinkLabel = "";
    @SerializedName("desc")
    private String desc = "";
    /**
     * The JSON key is "icon", but the field and its accessors use the name imageUrl.
     */
    @SerializedName("icon")
    private String imageUrl = "";

    public String getDeeplinkLabel() {
        return deeplinkLabel;
    }

    public String getDeeplinkUrl() {
        return deeplinkUrl;
    }

    public String getDesc() {
        return desc;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setDeeplinkLabel(String deeplinkLabel) {
        this.deeplinkLabel = deeplinkLabel;
    }

    public void setDeeplinkUrl(String deeplinkUrl) {
        this.deeplinkUrl = deeplinkUrl;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * Prints every field, in declaration order.
     */
    @Override
    public String toString() {
        return "{" +
                "deeplinkUrl='" + deeplinkUrl + '\'' +
                ", deeplinkLabel='" + deeplinkLabel + '\'' +
                ", desc='" + desc + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                '}';
    }
}
