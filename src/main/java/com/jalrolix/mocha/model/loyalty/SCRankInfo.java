/*
 * Holds one rank definition as Gson maps it from JSON, with point bounds, a rank id and name, text
 * fields and update metadata. SCRankModel collects these under listRankDefine, and each field has
 * a plain getter and setter with no logic.
 */
package com.jalrolix.mocha.model.loyalty;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SCRankInfo implements Serializable {
    @SerializedName("description")
    private String description;

    /**
     * language is a plain string; this class does no lookup or filtering by it.
     */
    @SerializedName("language")
    private String language;

    /**
     * maxPoint and minPoint are stored as received. Nothing here checks that minPoint is at most
     * maxPoint or says whether a bound is inclusive, so any range check belongs to the caller.
     */
    @SerializedName("maxPoint")
    private long maxPoint;

    @SerializedName("minPoint")
    private long minPoint;

    /**
     * An absent key leaves rankId at 0, which a caller cannot tell apart from a real rank id of 0.
     */
    @SerializedName("rankId")
    private int rankId;

    @SerializedName("rankName")
    private String rankName;

    @SerializedName("tenant")
    private int tenant;

    /**
     * updateDate and userUpdate are kept as raw strings with no parsing.
     */
    @SerializedName("updateDate")
    private String updateDate;

    @SerializedName("usedTimeDescription")
    private String usedTimeDescription;

    @SerializedName("userUpdate")
    private String userUpdate;

    public String getDescription() {
        return description;
    }

    public String getLanguage() {
        return language;
    }

    public long getMaxPoint() {
        return maxPoint;
    }

    public long getMinPoint() {
        return minPoint;
    }

    public int getRankId() {
        return rankId;
    }

    public String getRankName() {
        return rankName;
    }

    public int getTenant() {
        return tenant;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public String getUsedTimeDescription() {
        return usedTimeDescription;
    }

    public String getUserUpdate() {
        return userUpdate;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setMaxPoint(long maxPoint) {
        this.maxPoint = maxPoint;
    }

    public void setMinPoint(long minPoint) {
        this.minPoint = minPoint;
    }

    public void setRankId(int rankId) {
        this.rankId = rankId;
    }

    public void setRankName(String rankName) {
        this.rankName = rankName;
    }

    public void setTenant(int tenant) {
        this.tenant = tenant;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public void setUsedTimeDescription(String usedTimeDecription) {
        this.usedTimeDescription = usedTimeDecription;
    }

    public void setUserUpdate(String userUpdate) {
        this.userUpdate = userUpdate;
    }
}
