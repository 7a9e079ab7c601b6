package com.jalrolix.mocha.module.selfcare.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A banner of the self-care home as parsed by Gson: its picture, and where a tap goes - the deep
 * link when there is one, else the web link.
 */
public class SCBanner implements Serializable {
    @SerializedName("img_url")
    private String imgUrl;
    @SerializedName("deeplink_url")
    private String deepLink;
    @SerializedName("href")
    private String href;

    public String getImgUrl() {
        return imgUrl;
    }

    public String getDeepLink() {
        return deepLink;
    }

    public String getHref() {
        return href;
    }
}
