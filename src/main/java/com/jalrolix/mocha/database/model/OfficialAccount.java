package com.jalrolix.mocha.database.model;

import org.json.JSONObject;


public class OfficialAccount {

    private int localId;
    private String serviceId;
    private String avatarUrl;
    private int state;
    private String name;
    private int type;
    private int followState;
    private String nickname;
    private int officialType;
    private String description;
    private String followStateCapped;

    public int getLocalId() {
        return localId;
    }

    public String getServiceId() {
        return serviceId;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public int getState() {
        return state;
    }

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public void setAvatarUrl(String value) {
        this.avatarUrl = value;
    }

    public void setLocalId(int value) {
        this.localId = value;
    }

    public void setServiceId(String value) {
        this.serviceId = value;
    }

    public void setState(int value) {
        this.state = value;
    }

    public void setType(int value) {
        this.type = value;
    }

    public void setFollowState(int value) {
        this.followState = value;
    }

    public void setNickname(String value) {
        this.nickname = value;
    }

    public int getType() {
        return type;
    }

    public int getFollowState() {
        return followState;
    }

    public String getNickname() {
        return nickname;
    }

    public int getOfficialType() {
        return officialType;
    }

    public String bindFromJson(JSONObject arg0, int arg1) {
        return null;
    }

    public void setOfficialType(int value) {
        this.officialType = value;
    }

    public String getDescription() {
        return description;
    }

    public String getFollowStateCapped() {
        return followStateCapped;
    }

}
