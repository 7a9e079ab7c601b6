/*
 * Holds three strings decoded by Gson under the keys id, osType and href; none carries Expose, so
 * a Gson instance that requires that annotation skips every field.
 */
package com.jalrolix.mocha.module.selfcare.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SCVasPackageRef implements Serializable {

    @SerializedName("id")
    private String id;
    @SerializedName("osType")
    private String osType;
    @SerializedName("href")
    private String href;

    public SCVasPackageRef() {
    }

    public String getHref() {
        return href;
    }

    public String getId() {
        return id;
    }

    public String getOsType() {
        return osType;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOsType(String osType) {
        this.osType = osType;
    }

    @Override
    public String toString() {
        // Each value sits in single quotes, so a null href prints as href='null'.
        return "SCVasPackageRef{" +
                "id='" + id + '\'' +
                ", osType='" + osType + '\'' +
                ", href='" + href + '\'' +
                '}';
    }
}
