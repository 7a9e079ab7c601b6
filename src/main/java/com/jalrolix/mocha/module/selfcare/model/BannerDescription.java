/*
 * Gson model for a banner description: Gson fills description, shortDescription and id from the
 * JSON keys of the same names.
 */
package com.jalrolix.mocha.module.selfcare.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BannerDescription {

    @Expose
    @SerializedName("description")
    private String description;
    @Expose
    @SerializedName("shortDescription")
    private String shortDescription;
    @Expose
    @SerializedName("id")
    private Integer id;

}
