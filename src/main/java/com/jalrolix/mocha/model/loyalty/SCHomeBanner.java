/*
 * One banner entry: a URL and an order value from JSON, plus a selection flag.
 */
package com.jalrolix.mocha.model.loyalty;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SCHomeBanner implements Serializable {
    @SerializedName("bannerUrl")
    private String bannerUrl;
    @SerializedName("orderBy")
    private int orderBy;

    private boolean isSelected;

    public String getBannerUrl() {
        return bannerUrl;
    }

    public int getOrderBy() {
        return orderBy;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public void setOrderBy(int orderBy) {
        this.orderBy = orderBy;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
