/*
 * Carries a user's profile fields and the JSON form the profile travels in. updateFromJson and
 * toJson use the same keys (msisdn, name, lastAvatar, birthdayStr, gender), so a profile written
 * by toJson can be read back by updateFromJson. UserInfo2 extends this class: it reuses the
 * protected fields name, avatar, birthdayString, gender and userId, and declares its own copies of
 * several of the private ones.
 */
package com.jalrolix.mocha.database.model;

import org.json.JSONException;

import java.util.ArrayList;
import org.json.JSONObject;


public class UserInfo {

    private long id;
    private String msisdn;
    private String token;
    protected String avatar;
    protected String name;
    private boolean addFriend;
    private String secretKey;
    private int user_type;
    private String coverUrl;
    private ArrayList<ImageProfile> imageProfiles;
    private String status;
    protected String birthdayString;
    protected int gender;
    /**
     * Only the value 1 counts as an app user in isUserMocha; the default 0 and every other value
     * do not.
     */
    private int stateMocha;
    private String sessionToken;
    private String avnoNumber;
    private String identityCard;
    private String identityName;
    private String birthdayTime;
    private String birthday;
    private String prize;
    private String jidNumber;
    /**
     * Protected so that UserInfo2 can set it; this class only reads it through getUserId.
     */
    protected String userId;
    private String avatarUrl;

    public UserInfo() {
    }

    /**
     * Sets only the number and the name; every other field keeps its default of null, 0 or false.
     */
    public UserInfo(String msisdn, String name) {
        this.msisdn = msisdn;
        this.name = name;
    }

    public long getId() {
        return id;
    }

    public String getMsisdn() {
        return msisdn;
    }

    public void setMsisdn(String value) {
        this.msisdn = value;
    }

    public String getToken() {
        return token;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getName() {
        return name;
    }

    public boolean isAddFriend() {
        return addFriend;
    }

    public void setAddFriend(boolean value) {
        this.addFriend = value;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public int getUser_type() {
        return user_type;
    }

    /** Whether the user uses the app: the state set with setStateMocha (1 for a user). */
    public boolean isUserMocha() {
        return stateMocha == 1;
    }

    /** Takes the profile fields the server sent. */
    public void updateFromJson(JSONObject json) {
        // optString and optInt fall back to the current value, so a key missing from the JSON
        // leaves that field unchanged. Fields other than these five are never touched here.
        msisdn = json.optString("msisdn", msisdn);
        name = json.optString("name", name);
        avatar = json.optString("lastAvatar", avatar);
        birthdayString = json.optString("birthdayStr", birthdayString);
        gender = json.optInt("gender", gender);
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public ArrayList<ImageProfile> getImageProfiles() {
        return imageProfiles;
    }

    public void setStatus(String value) {
        this.status = value;
    }

    public String getBirthdayString() {
        return birthdayString;
    }

    public int getGender() {
        return gender;
    }

    /** The profile as JSON, under the given domain. */
    public JSONObject toJson(String domain) {
        // A null field makes put drop that key instead of writing a JSON null, so a profile with
        // no avatar has no lastAvatar key. Gender is a primitive and is always present.
        JSONObject json = new JSONObject();
        try {
            json.put("domain", domain);
            json.put("msisdn", msisdn);
            json.put("name", name);
            json.put("lastAvatar", avatar);
            json.put("birthdayStr", birthdayString);
            json.put("gender", gender);
        } catch (JSONException e) {
            // the keys and values are plain strings and numbers
        }
        return json;
    }

    public void setName(String value) {
        this.name = value;
    }

    public void setUser_type(int value) {
        this.user_type = value;
    }

    public void setStateMocha(int value) {
        this.stateMocha = value;
    }

    public void setAvatar(String value) {
        this.avatar = value;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public String getAvnoNumber() {
        return avnoNumber;
    }

    public String getIdentityCard() {
        return identityCard;
    }

    public String getIdentityName() {
        return identityName;
    }

    public void setBirthdayTime(String value) {
        this.birthdayTime = value;
    }

    public void setGender(int value) {
        this.gender = value;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String value) {
        this.birthday = value;
    }

    public String getPrize() {
        return prize;
    }

    public String getJidNumber() {
        return jidNumber;
    }

    public void setPrize(String value) {
        this.prize = value;
    }

    public String getUserId() {
        return userId;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setBirthdayString(String value) {
        this.birthdayString = value;
    }
}
