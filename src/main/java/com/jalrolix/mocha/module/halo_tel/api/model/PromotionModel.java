/*
 * Gson model of one promotion entry: deep link, description, image URL, name and order id, all
 * read-only strings. The fields declared after the getters are mapped the same way through their
 * SerializedName keys.
 */
package com.jalrolix.mocha.module.halo_tel.api.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PromotionModel implements Serializable {

    @SerializedName("deepLink")
    private String deepLink;

    public String getDeepLink() {
        return deepLink;
    }

    public String getDescription() {
        return description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getName() {
        return name;
    }

    public String getOrderId() {
        return orderId;
    }

    @SerializedName("description")
    private String description;
    @SerializedName("imageUrl")
    private String imageUrl;
    @SerializedName("name")
    private String name;
    @SerializedName("orderId")
    private String orderId;
}
