/*
 * Holds an official account's fields, filled either from a server JSON object by bindFromJson or
 * one field at a time through the setters. bindFromJson copies only the keys present, then stamps
 * state 2 and the caller's type. setName keeps name and its normalized form displayName together,
 * so a name should be set through setName rather than the field. toString prints the id, server
 * id, name, avatar, description, state and type for logs.
 */
package com.jalrolix.mocha.database.model;

import android.text.TextUtils;

import com.jalrolix.mocha.helper.TextHelper;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class OfficialAccount implements Serializable {
    private int localId;
    protected String serviceId = null;
    protected String name = null;
    protected String displayName;
    protected String avatarUrl = null;
    private String backgroundUrl = null;
    protected String description = null;
    private String nickname;
    protected int state;
    protected int type = 0;
    protected int followState = 0;
    /**
     * followCount, order and groupId stay at -1 unless bindFromJson finds their key.
     */
    private int followCount = -1;
    private int order = -1;
    private int groupId = -1;
    private int officialType = 0;

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getDescription() {
        return description;
    }

    public int getLocalId() {
        return localId;
    }

    /**
     * Folds every follow state above 1 into 1, so callers see 0 or 1 for the usual values. For
     * example, 2 gives 1, while 0 and negative values pass through unchanged.
     */
    public int getFollowStateCapped() {
        return followState > 1 ? 1 : followState;
    }

    public String getName() {
        return name;
    }

    public int getOfficialType() {
        return officialType;
    }

    public int getFollowState() {
        return followState;
    }

    public String getServiceId() {
        return serviceId;
    }

    public String getNickname() {
        return nickname;
    }

    public int getState() {
        return state;
    }

    public int getType() {
        return type;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setLocalId(int localId) {
        this.localId = localId;
    }

    /**
     * Each key is copied only when present, so a field whose key is missing keeps its earlier
     * value. A key that is present but not a number makes getInt throw JSONException, and the
     * fields read before it are left already set. The alias key goes through setName so that
     * displayName follows it.
     */
    public void bindFromJson(JSONObject jsonArr, int type) throws JSONException {
        if (jsonArr.has("serviceId")) this.serviceId = jsonArr.getString("serviceId");
        if (jsonArr.has("alias"))
            setName(jsonArr.getString("alias"));
        if (jsonArr.has("avatar"))
            this.avatarUrl = jsonArr.getString("avatar");
        if (jsonArr.has("description"))
            this.description = jsonArr.getString("description");
        if (jsonArr.has("background")) this.backgroundUrl = jsonArr.getString("background");
        if (jsonArr.has("follows"))
            this.followCount = jsonArr.getInt("follows");
        if (jsonArr.has("iOrder")) this.order = jsonArr.getInt("iOrder");
        if (jsonArr.has("groupId"))
            this.groupId = jsonArr.getInt("groupId");
        if (jsonArr.has("offical_type"))
            this.officialType = jsonArr.getInt("offical_type");
        // Whatever the JSON holds, binding always sets state to 2 and type to the argument,
        // replacing earlier values.
        this.state = 2;
        this.type = type;
    }

    public void setName(String name) {
        this.name = name;
        // A null or empty name gives an empty displayName instead of being normalized; any other
        // name gets the helper's normalized form.
        if (!TextUtils.isEmpty(name))
            this.displayName = TextHelper.getInstance().normalize(name);
        else
            this.displayName = "";
    }

    public void setOfficialType(int officialType) {
        this.officialType = officialType;
    }

    public void setFollowState(int followState) {
        this.followState = followState;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        String temp = "id: " + localId + ",serverId: " + serviceId + ",name " + name + ",avatarUrl " + avatarUrl + ",description " + description + ",state " + state + ",type " + type;
        return temp;
    }
}
