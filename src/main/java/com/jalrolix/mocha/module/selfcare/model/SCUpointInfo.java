/*
 * Holds seven string values decoded by Gson from one JSON object, each under the key named in its
 * SerializedName, with getters and setters for code that reads or edits them afterwards. No value
 * is converted: the two date fields stay as the text the service sends, so comparing or formatting
 * them needs parsing first, and any key missing from the reply leaves its field null.
 */
package com.jalrolix.mocha.module.selfcare.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SCUpointInfo implements Serializable {
    @SerializedName("ballId")
    @Expose
    private String ballId;
    @SerializedName("ballLever")
    @Expose
    private String ballLever;
    @SerializedName("ballTypeId")
    @Expose
    private String ballTypeId;
    @SerializedName("effDateString")
    @Expose
    private String effDateString;
    @SerializedName("expDateString")
    @Expose
    private String expDateString;
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * Stored as text even when numeric, so arithmetic on it needs parsing and must handle a null
     * or non-numeric string.
     */
    @SerializedName("value")
    @Expose
    private String value;

    public SCUpointInfo() {
    }

    public String getBallId() {
        return ballId;
    }

    public String getBallLever() {
        return ballLever;
    }

    public String getBallTypeId() {
        return ballTypeId;
    }

    public String getEffDateString() {
        return effDateString;
    }

    public String getExpDateString() {
        return expDateString;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public void setBallId(String ballId) {
        this.ballId = ballId;
    }

    public void setBallLever(String ballLever) {
        this.ballLever = ballLever;
    }

    public void setBallTypeId(String ballTypeId) {
        this.ballTypeId = ballTypeId;
    }

    public void setEffDateString(String effDateString) {
        this.effDateString = effDateString;
    }

    public void setExpDateString(String expDateString) {
        this.expDateString = expDateString;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
