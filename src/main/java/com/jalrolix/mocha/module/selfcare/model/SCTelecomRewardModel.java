/*
 * Holds one reward entry decoded by Gson from JSON, with text, flag and numeric values read under
 * the keys in each SerializedName, plus a list of cost entries. Gson builds it through the
 * no-argument constructor and then writes the fields by reflection, so the setters serve only code
 * that builds or edits an entry itself. Three fields are typed Object and keep whatever JSON shape
 * the service sends.
 */
package com.jalrolix.mocha.module.selfcare.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SCTelecomRewardModel implements Serializable {
    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * Typed Object like description and endTime, so Gson stores a JSON string as String, a number
     * as Double (a sent 5 becomes 5.0), an object as a map and an array as a list; check the
     * runtime type before casting.
     */
    @SerializedName("imageUrl")
    @Expose
    private Object imageUrl;
    @SerializedName("description")
    @Expose
    private Object description;
    @SerializedName("startTime")
    @Expose
    private String startTime;
    @SerializedName("endTime")
    @Expose
    private Object endTime;
    @SerializedName("createdTime")
    @Expose
    private String createdTime;
    /**
     * These Boolean and Integer wrappers stay null when their key is absent, which differs from
     * false or 0; unboxing one without a null check throws NullPointerException.
     */
    @SerializedName("isTelcoResource")
    @Expose
    private Boolean isTelcoResource;
    @SerializedName("telcoResourceType")
    @Expose
    private String telcoResourceType;
    @SerializedName("telcoResourceOcsId")
    @Expose
    private Integer telcoResourceOcsId;
    @SerializedName("telcoResourceAmount")
    @Expose
    private Integer telcoResourceAmount;
    @SerializedName("costs")
    @Expose
    private List<SCTelecomCostModel> costs;

    /**
     * Starting with an empty list means a reply without a costs key still gives a non-null list; a
     * key sent as JSON null, or setCosts(null), replaces it with null.
     */
    public SCTelecomRewardModel() {
        costs = new ArrayList<>();
    }

    public String getCode() {
        return code;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this entry.
     */
    public List<SCTelecomCostModel> getCosts() {
        return costs;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public Object getDescription() {
        return description;
    }

    public Object getEndTime() {
        return endTime;
    }

    public Object getImageUrl() {
        return imageUrl;
    }

    public Boolean getIsTelcoResource() {
        return isTelcoResource;
    }

    public String getName() {
        return name;
    }

    public String getStartTime() {
        return startTime;
    }

    public Integer getTelcoResourceAmount() {
        return telcoResourceAmount;
    }

    public Integer getTelcoResourceOcsId() {
        return telcoResourceOcsId;
    }

    public String getTelcoResourceType() {
        return telcoResourceType;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCosts(List<SCTelecomCostModel> costs) {
        this.costs = costs;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public void setDescription(Object description) {
        this.description = description;
    }

    public void setEndTime(Object endTime) {
        this.endTime = endTime;
    }

    public void setImageUrl(Object imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setIsTelcoResource(Boolean isTelcoResource) {
        this.isTelcoResource = isTelcoResource;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setTelcoResourceAmount(Integer telcoResourceAmount) {
        this.telcoResourceAmount = telcoResourceAmount;
    }

    public void setTelcoResourceOcsId(Integer telcoResourceOcsId) {
        this.telcoResourceOcsId = telcoResourceOcsId;
    }

    public void setTelcoResourceType(String telcoResourceType) {
        this.telcoResourceType = telcoResourceType;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and the rest printed bare, so a missing name
        // shows as name='null' but a missing endTime as endTime=null.
        return "SCTelecomRewardModel{" +
                "code='" + code + '\'' +
                ", name='" + name + '\'' +
                ", imageUrl=" + imageUrl +
                ", description=" + description +
                ", startTime='" + startTime + '\'' +
                ", endTime=" + endTime +
                ", createdTime='" + createdTime + '\'' +
                ", isTelcoResource=" + isTelcoResource +
                ", telcoResourceType='" + telcoResourceType + '\'' +
                ", telcoResourceOcsId=" + telcoResourceOcsId +
                ", telcoResourceAmount=" + telcoResourceAmount +
                ", costs=" + costs +
                '}';
    }
}
