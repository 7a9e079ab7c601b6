/*
 * Holds the signed-in account's record (its number, keys, avatar data, identity card images and
 * profile edits) and writes itself back through AccountDao with save. Several groups of methods
 * are second names for one field: getMsisdn, getJidNumber and getUserDisplayPhone all read
 * phoneNumber, and five getters return token. The class declares its own copies of fields UserInfo
 * also has, so any UserInfo method it doesn't override sees the superclass values. Screens set
 * fields here, then call save, and toJson sends the edited profile.
 */
package com.jalrolix.mocha.database.model;

import app.database.AccountDao;
import com.jalrolix.mocha.app.ApplicationController;

import org.json.JSONException;
import org.json.JSONObject;


public class UserInfo2 extends UserInfo {

    /**
     * This is the account number. setPhoneNumber, setJidNumber and setUsername all write it. The
     * inherited setMsisdn and updateFromJson write UserInfo's msisdn instead, which getMsisdn here
     * does not read.
     */
    private String phoneNumber;
    private String sessionId;
    private boolean active;
    private String avatarPath;
    private String avatarToken;
    private boolean needDownloadAvatar;
    /**
     * token, birthday, birthdayTime, status, avnoNumber, id and avatarUrl hide UserInfo's fields
     * of the same names. The getters and setters overridden here use these copies, while any
     * UserInfo method left as it is keeps using the superclass copy.
     */
    private String token;
    private String idNumber;
    private String birthday;
    private String birthdayTime;
    private String region;
    private String status;
    private boolean needUpload;
    private int permission;
    private String avnoNumber;
    private String icFront;
    private String icBack;
    private String prekey;
    private long id;
    private String avatarLastChange;
    private String avatarUrl;
    private String password;
    private String avatarId;
    private String avatarKey;
    private long avatarTimestamp;
    private String avnoDescription;
    private String accountId;

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getUserKey() {
        return token;
    }

    public String getSessionId() {
        return sessionId;
    }

    public boolean isActive() {
        return active;
    }

    public String getJidNumber() {
        return phoneNumber;
    }

    public String getLastChangeAvatar() {
        return avatarLastChange;
    }

    public String getAvatarPath() {
        return avatarPath;
    }

    public String getAvatarToken() {
        return avatarToken;
    }

    public void setNeedDownloadAvatar(boolean value) {
        this.needDownloadAvatar = value;
    }

    public void setAvatarPath(String value) {
        this.avatarPath = value;
    }

    public String getToken() {
        return token;
    }

    /**
     * Overrides UserInfo's getter to read phoneNumber, so a number set through setMsisdn is not
     * seen here.
     */
    public String getMsisdn() {
        return phoneNumber;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public String getFrontImageUrl() {
        return icFront;
    }

    public String getBackImageUrl() {
        return icBack;
    }

    public String getName() {
        return name;
    }

    public int getGender() {
        return gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getBirthdayTime() {
        return birthdayTime;
    }

    public String getAvatar() {
        return avatar;
    }

    /**
     * name is UserInfo's protected field, so getName, getUsername and getDisplayName all read what
     * this sets, as does the inherited updateFromJson.
     */
    public void setName(String value) {
        this.name = value;
    }

    public void setGender(int value) {
        this.gender = value;
    }

    public void setBirthdayTime(String value) {
        this.birthdayTime = value;
    }

    public void setUserId(String value) {
        this.userId = value;
    }

    /**
     * Returns token, not UserInfo's secretKey field, so it always agrees with getToken,
     * getUserKey, getSecurityKey and getKey.
     */
    public String getSecretKey() {
        return token;
    }

    public String getRegion() {
        return region;
    }

    public String getUsername() {
        return name;
    }

    public String getAvatarLastChanged() {
        return avatarLastChange;
    }

    public String getStatus() {
        return status;
    }

    public String getBirthdayString() {
        return birthdayString;
    }

    public boolean isNeedUpload() {
        return needUpload;
    }

    public int getPermission() {
        return permission;
    }

    public String getAvnoNumber() {
        return avnoNumber;
    }

    public String getIcFront() {
        return icFront;
    }

    public String getIcBack() {
        return icBack;
    }

    public String getPrekey() {
        return prekey;
    }

    public void setId(long value) {
        this.id = value;
    }

    public long getId() {
        return id;
    }

    public void setActive(boolean value) {
        this.active = value;
    }

    public void setPhoneNumber(String value) {
        this.phoneNumber = value;
    }

    public void setToken(String value) {
        this.token = value;
    }

    public void setAvatarLastChange(String value) {
        this.avatarLastChange = value;
    }

    /**
     * Writes this class's status; UserInfo's own status field keeps its earlier value.
     */
    public void setStatus(String value) {
        this.status = value;
    }

    public void setBirthday(String value) {
        this.birthday = value;
    }

    public void setRegionCode(String value) {
        this.region = value;
    }

    public void setBirthdayString(String value) {
        this.birthdayString = value;
    }

    public void setNeedUpload(boolean value) {
        this.needUpload = value;
    }

    public void setPermission(int value) {
        this.permission = value;
    }

    public void setAvnoNumber(String value) {
        this.avnoNumber = value;
    }

    public void setIcFront(String value) {
        this.icFront = value;
    }

    public void setIcBack(String value) {
        this.icBack = value;
    }

    public void setPrekey(String value) {
        this.prekey = value;
    }

    public String getDisplayName() {
        return name;
    }

    public String getUserDisplayPhone() {
        return phoneNumber;
    }

    public String getSecurityKey() {
        return token;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public long getBirthdayMillis() {
        // A null or empty value gives -1. Any other text must be a whole number, e.g. "1000" gives
        // 1000; text that isn't one makes parseLong throw NumberFormatException.
        return birthdayTime == null || birthdayTime.isEmpty() ? -1 : Long.parseLong(birthdayTime);
    }

    public void setJidNumber(String value) {
        this.phoneNumber = value;
    }

    public String getRegionCode() {
        return region;
    }

    /** The chat account's user name: its number. */
    public void setUsername(String value) {
        this.phoneNumber = value;
    }

    public void setCountryCode(String value) {
        // Writes the same region field as setRegionCode, which getRegion and getRegionCode both
        // read.
        this.region = value;
    }

    public void setPassword(String value) {
        this.password = value;
    }

    public String getAvatarId() {
        return avatarId;
    }

    public String getAvatarKey() {
        return avatarKey;
    }

    public long getAvatarTimestamp() {
        return avatarTimestamp;
    }

    public String getKey() {
        return token;
    }

    public String getAvnoDescription() {
        return avnoDescription;
    }

    /** Writes the account back to the account table. */
    public void save() {
        // Writes the fields as they are at the moment of the call, so the setters must run first.
        // The DAO is obtained with the application-wide controller instance as its context.
        AccountDao.getInstance(ApplicationController.getInstance()).updateAccount(this);
    }

    public void setAvatarUrl(String value) {
        this.avatarUrl = value;
    }

    public String getBirthdayTimestamp() {
        return birthdayTime;
    }

    public void setBirthdayTimestamp(String value) {
        this.birthdayTime = value;
    }

    public String getAccountId() {
        return accountId;
    }

    private String facebookId;
    private String avatarVerify;

    public void setFacebookId(String value) {
        this.facebookId = value;
    }

    public String getAvatarVerify() {
        return avatarVerify;
    }

    private String serviceId;

    public String getServiceId() {
        return serviceId;
    }

    // ---- the names the avatar screens use for the same fields ----

    public void setLastChangeAvatar(String value) {
        // Goes through setAvatarLastChange so that both names share avatarLastChange, which
        // getLastChangeAvatar and getAvatarLastChanged both read.
        setAvatarLastChange(value);
    }

    /** The id of the account's avatar image on the server. */
    public String getParentImageId() {
        return avatarId;
    }

    /** The base url the account's avatar is served from. */
    public String getParentAvatarUrl() {
        return avatarUrl;
    }

    /**
     * The profile as JSON, from this account's own fields (the ones the profile screens set): the
     * edited birthday is sent as the birthday text.
     */
    @Override
    public JSONObject toJson(String domain) {
        JSONObject json = new JSONObject();
        try {
            json.put("domain", domain);
            // Sends phoneNumber, not UserInfo's msisdn, so the number is the one set through this
            // class's setters.
            json.put("msisdn", phoneNumber);
            json.put("name", name);
            json.put("lastAvatar", avatar);
            // Only a null birthday falls back to birthdayString; an empty birthday is sent as
            // empty text. If both are null, put drops the birthdayStr key.
            json.put("birthdayStr", birthday != null ? birthday : birthdayString);
            json.put("gender", gender);
        } catch (JSONException e) {
            // the keys and values are plain strings and numbers
        }
        return json;
    }
}
