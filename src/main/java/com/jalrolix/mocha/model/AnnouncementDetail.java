/*
 * Serializable announcement record whose nine annotated fields Gson fills from the matching JSON
 * keys, with start and end times kept as raw strings. rankCode and isPublicChat carry no
 * annotation, so Gson maps them by their field names. None of the constructors set these two
 * fields.
 */
package com.jalrolix.mocha.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AnnouncementDetail implements Serializable {
    @SerializedName("id")
    long id;
    @SerializedName("name")
    String name;
    @SerializedName("startTime")
    String startTime;
    @SerializedName("endTime")
    String endTime;
    @SerializedName("typeAnnouncement")
    String typeAnnouncement;
    @SerializedName("link")
    String link;
    @SerializedName("content")
    String content;
    @SerializedName("buttonName")
    String buttonName;
    /**
     * Kept as a plain long; nothing in this class sorts or compares by it.
     */
    @SerializedName("priority")
    long priority;
    private String rankCode;
    private boolean isPublicChat;

    public AnnouncementDetail() {
    }

    /**
     * Builds a content-only record: id and priority stay 0, and the other strings stay null.
     */
    public AnnouncementDetail(String content) {
        this.content = content;
    }

    /**
     * Sets all nine annotated fields, leaving rankCode null and isPublicChat false.
     */
    public AnnouncementDetail(long id, String name, String startTime, String endTime, String typeAnnouncement, String link, String content, String buttonName, long priority) {
        this.id = id;
        this.name = name;
        this.startTime = startTime;
        this.endTime = endTime;
        this.typeAnnouncement = typeAnnouncement;
        this.link = link;
        this.content = content;
        this.buttonName = buttonName;
        this.priority = priority;
    }

    public String getButtonName() {
        return buttonName;
    }

    public String getContent() {
        return content;
    }

    public String getEndTime() {
        return endTime;
    }

    public long getId() {
        return id;
    }

    public String getLink() {
        return link;
    }

    public String getName() {
        return name;
    }

    public long getPriority() {
        return priority;
    }

    public String getRankCode() {
        return rankCode;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getTypeAnnouncement() {
        return typeAnnouncement;
    }

    /**
     * Defaults to false, and only setPublicChat changes it.
     */
    public boolean isPublicChat() {
        return isPublicChat;
    }

    // region setter
    public void setButtonName(String buttonName) {
        this.buttonName = buttonName;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPriority(long priority) {
        this.priority = priority;
    }

    public void setPublicChat(boolean publicChat) {
        isPublicChat = publicChat;
    }

    public void setRankCode(String rankCode) {
        this.rankCode = rankCode;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setTypeAnnouncement(String typeAnnouncement) {
        this.typeAnnouncement = typeAnnouncement;
    }
}
