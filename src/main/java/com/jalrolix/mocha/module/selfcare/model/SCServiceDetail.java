/*
 * Describes a service as Gson maps it from JSON: descriptions, an image URL, a web link, a code, a
 * price, a register flag and a list of SCPackage entries. It declares no methods, so Gson fills
 * and reads the private fields by reflection.
 */
package com.jalrolix.mocha.module.selfcare.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SCServiceDetail {
    @SerializedName("fullDes")
    @Expose
    private String fullDes;

    @SerializedName("imgDesUrl")
    @Expose
    private String imgDesUrl;

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("webLink")
    @Expose
    private String webLink;

    @SerializedName("code")
    @Expose
    private String code;

    @SerializedName("price")
    @Expose
    private  Object price;

    @SerializedName("isRegisterAble")
    @Expose
    private Integer isRegisterAble;

    @SerializedName("packages")
    @Expose
    private List<SCPackage> packages = null;
}
