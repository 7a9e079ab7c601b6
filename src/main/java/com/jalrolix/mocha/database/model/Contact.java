/*
 * Holds one phone number together with its app profile, as a mutable object that contact lists,
 * pickers and server sync read and write. Many accessors are aliases over a few fields: one number
 * field sits behind the msisdn, jid and phone-number accessors, one flag behind all the "is an app
 * user" checks, and one row-type field behind the type and section-type accessors. parseFromJson
 * merges a server entry into the current values, and parseFromStrangerJson and setFromJson both
 * delegate to it. toJson builds the outgoing form from the number and name only.
 */
package com.jalrolix.mocha.database.model;

import android.text.TextUtils;

import org.json.JSONException;


import com.google.i18n.phonenumbers.Phonenumber;
import java.util.ArrayList;
import org.json.JSONObject;


public class Contact {

    /**
     * The single number field: setNumber, setMsisdn, setJid, setJidNumber and setPhoneNumber all
     * write it, and getNumber, getMsisdn, getJid, getPhoneNumber and getRawNumber all read it, so
     * a change through any one name shows through every other.
     */
    private String jidNumber;
    /**
     * Read by getId, getIdNumber and getNumberId and written by setId, setIdNumber and
     * setNumberId, all on this one field.
     */
    private String numberId;
    private boolean keyInfo;
    private String keyInfo_String;
    private boolean fake;
    private int state;
    /**
     * Stays null for contacts built with the two-argument constructor; isFlagged is true exactly
     * when this is non-null.
     */
    private String contactId;
    private Phonenumber.PhoneNumber phoneNumberProtocol;
    private int starred;
    private int gender;
    private String status;
    private String birthday;
    private int permission;
    private String nickName;
    private long stateTime;
    private long lastSeen;
    private boolean online;
    private String operator;
    private String preKey;
    private int register;
    /**
     * The one flag behind isReeng, isMocha, isOttUser, isMochaUser, isRegistered, isAppUser and
     * isReengUser. parseFromJson sets it, parseFromStrangerJson forces it to true, and
     * supportsSmsOut requires it to be false.
     */
    private boolean reeng;
    private String carrierName;
    private int desktop;
    private int clientType;
    private String coverId;
    private String albums;
    private String formattedNumber;
    private String coverUrl;
    private int relationType;
    /**
     * Also read through getType and getSectionType and written through setSectionType; the
     * three-argument constructor is the only constructor that sets it.
     */
    private int itemType;
    /**
     * Written by both setNormalizedName and setSearchName; the last call wins.
     */
    private String normalizedName;
    private String nameAvatar;
    private int contactType;
    private String colorCode;
    private boolean showAvatar;
    /**
     * Written by both setLastChangeAvatar and setLastAvatar. It is a separate field from avatar,
     * which is where parseFromJson stores the JSON "lastAvatar" value.
     */
    private String lastChangeAvatar;
    private String avatarToken;
    private int stateFollow;
    private String name;
    /**
     * Written by setAvatar, setAvatarUrl and parseFromJson (from the "lastAvatar" key), and read
     * by getAvatar and getAvatarUrl.
     */
    private String avatar;
    private int userType;
    private String lcAvatar;
    private int isNew;
    private int addRoster;
    private String nameUnicode;
    private int favorite;
    private String numberFormatE164;
    private String birthdayString;
    private boolean locked;
    private boolean viettel;
    private boolean initialSelected;
    private boolean selected;
    private boolean disabled;
    private String phoneId;
    private Object numberInfo;
    private boolean operatorNumber;
    private boolean officialAccount;
    private boolean videoCallEnabled;
    private boolean visibleContact;
    private boolean active;
    private int statusVersion;
    private String friendNumber;
    private boolean operatorSubscriber;
    /**
     * Starts as an empty list, so getProfileImages is non-null until setProfileImages is passed
     * null.
     */
    private ArrayList profileImages = new ArrayList();
    private boolean supportNonMocha;
    private String avatarVersion;
    private boolean checked;
    private String statusId;
    private Object avatarId;
    private String avatarPath;
    private Object numbers;
    private Object info;
    private boolean friend;
    /**
     * Kept apart from lastSeen; parseFromJson touches neither, and only the setters change them.
     */
    private long fakeLastSeen;
    private boolean homeNetwork;
    private boolean freeChatUser;
    private String newNumber;
    private boolean callSupported;
    private String oldNumber;
    private String description;

    public Contact() {
    }

    /**
     * Every other field keeps its Java default, so reeng is false. For example, new
     * Contact("0901", "An") then gives supportsSmsOut() == true, because the number is non-empty.
     */
    public Contact(String jidNumber, String name) {
        this.jidNumber = jidNumber;
        this.name = name;
    }

    /** A list row that is not a saved contact: a section title or divider of the given type. */
    public Contact(String contactId, String name, int type) {
        // Because contactId is stored here, a row built this way with a non-null id also reports
        // isFlagged() as true.
        this.contactId = contactId;
        this.name = name;
        this.itemType = type;
    }

    public String getJidNumber() {
        return jidNumber;
    }

    public String getNumberId() {
        return numberId;
    }

    public boolean hasKeyInfo() {
        return keyInfo;
    }

    public String getKeyInfo() {
        return keyInfo_String;
    }

    public boolean isFake() {
        return fake;
    }

    public int getState() {
        return state;
    }

    public String getContactId() {
        return contactId;
    }

    /** The phone row's id: one value under three names (id, idNumber, numberId). */
    public String getIdNumber() {
        return numberId;
    }

    public String getNumber() {
        return jidNumber;
    }

    public void setNumber(String value) {
        this.jidNumber = value;
    }

    public void setIdNumber(String value) {
        this.numberId = value;
    }

    public void setContactId(String value) {
        this.contactId = value;
    }

    public void setPhoneNumberProtocol(Phonenumber.PhoneNumber value) {
        this.phoneNumberProtocol = value;
    }

    public void setDisplayName(String value) {
        this.name = value;
    }

    public void setStarred(int value) {
        this.starred = value;
    }

    public int getGender() {
        return gender;
    }

    public String getStatus() {
        return status;
    }

    public String getAvatarUrl() {
        return avatar;
    }

    public String getBirthday() {
        return birthday;
    }

    public int getPermission() {
        return permission;
    }

    public String getNickName() {
        return nickName;
    }

    public long getStateTime() {
        return stateTime;
    }

    public long getLastSeen() {
        return lastSeen;
    }

    public boolean isOnline() {
        return online;
    }

    public String getOperator() {
        return operator;
    }

    public String getPreKey() {
        return preKey;
    }

    public int getRegister() {
        return register;
    }

    public void setStateTime(long value) {
        this.stateTime = value;
    }

    public void setOnline(boolean value) {
        this.online = value;
    }

    public void setLastSeen(long value) {
        this.lastSeen = value;
    }

    public void setState(int value) {
        this.state = value;
    }

    public void setReeng(boolean value) {
        this.reeng = value;
    }

    public void setGender(int value) {
        this.gender = value;
    }

    public void setStatus(String value) {
        this.status = value;
    }

    public void setAvatarUrl(String value) {
        this.avatar = value;
    }

    public void setBirthday(String value) {
        this.birthday = value;
    }

    public void setRegister(int value) {
        this.register = value;
    }

    public void setPermission(int value) {
        this.permission = value;
    }

    public void setNickName(String value) {
        this.nickName = value;
    }

    public void setOperator(String value) {
        this.operator = value;
    }

    public void setPreKey(String value) {
        this.preKey = value;
    }

    public String getCarrierName() {
        return carrierName;
    }

    public int getDesktop() {
        return desktop;
    }

    public int getClientType() {
        return clientType;
    }

    public void setCoverId(String value) {
        this.coverId = value;
    }

    public void setAlbums(String value) {
        this.albums = value;
    }

    public void setDesktop(int value) {
        this.desktop = value;
    }

    public boolean isReeng() {
        return reeng;
    }

    public String getFormattedNumber() {
        return formattedNumber;
    }

    public String getDisplayName() {
        return name;
    }

    public String getCoverId() {
        return coverId;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getAlbums() {
        return albums;
    }

    public boolean isMocha() {
        return reeng;
    }

    public int getStarred() {
        return starred;
    }

    /** The normalized name (set through setNormalizedName / setSearchName) that lists sort by. */
    public String getSortName() {
        return normalizedName;
    }

    public int getRelationType() {
        return relationType;
    }

    public Phonenumber.PhoneNumber getPhoneNumberProtocol() {
        return phoneNumberProtocol;
    }

    public void setFormattedNumber(String value) {
        this.formattedNumber = value;
    }

    /**
     * Whether the number is an entry of the phone book (it has a contact card): ContactBusiness
     * lists these for the pickers that choose among all the phone's numbers (invites, groups).
     */
    public boolean isFlagged() {
        return contactId != null;
    }

    public void setItemType(int value) {
        this.itemType = value;
    }

    public void setNormalizedName(String value) {
        this.normalizedName = value;
    }

    public String getNameAvatar() {
        return nameAvatar;
    }

    public int getContactType() {
        return contactType;
    }

    public String getColorCode() {
        return colorCode;
    }

    public boolean isShowAvatar() {
        return showAvatar;
    }

    public String getLastChangeAvatar() {
        return lastChangeAvatar;
    }

    public String getAvatarToken() {
        return avatarToken;
    }

    public int getStateFollow() {
        return stateFollow;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getMsisdn() {
        return jidNumber;
    }

    public boolean isOttUser() {
        return reeng;
    }

    public boolean isMochaUser() {
        return reeng;
    }

    public void setUserType(int value) {
        this.userType = value;
    }

    public void setNumberId(String value) {
        this.numberId = value;
    }

    public void setLcAvatar(String value) {
        this.lcAvatar = value;
    }

    public void setIsNew(int value) {
        this.isNew = value;
    }

    public void setName(String value) {
        this.name = value;
    }

    public void setAddRoster(int value) {
        this.addRoster = value;
    }

    public void setNameUnicode(String value) {
        this.nameUnicode = value;
    }

    public void setFavorite(int value) {
        this.favorite = value;
    }

    public void setNumberFormatE164(String value) {
        this.numberFormatE164 = value;
    }

    public void setBirthdayString(String value) {
        this.birthdayString = value;
    }

    public int getAddRoster() {
        return addRoster;
    }

    public String getLcAvatar() {
        return lcAvatar;
    }

    public int getIsNew() {
        return isNew;
    }

    public String getNameUnicode() {
        return nameUnicode;
    }

    public int getFavorite() {
        return favorite;
    }

    public String getNumberFormatE164() {
        return numberFormatE164;
    }

    public String getBirthdayString() {
        return birthdayString;
    }

    /** The number and name as sent to the server; hidden marks the contact as private. */
    public JSONObject toJson(boolean hidden) {
        JSONObject json = new JSONObject();
        try {
            // The Android JSONObject.put removes the key when the value is null, so a contact with
            // a null name is sent without a "name" entry rather than with a null one.
            json.put("msisdn", jidNumber);
            json.put("name", name);
            // Booleans go out as numbers: toJson(true) yields "privacy": 1 and toJson(false)
            // yields "privacy": 0.
            json.put("privacy", hidden ? 1 : 0);
        } catch (JSONException e) {
            // the keys and values are plain strings and numbers
        }
        return json;
    }

    /** Fills the contact from a server entry, as known at the given time. */
    public void parseFromJson(JSONObject json, long time) {
        // Each opt call falls back to the field's current value, so a key missing from the entry
        // leaves that field unchanged; a partial update such as {"status":"hi"} changes only
        // status, nickName and stateTime.
        jidNumber = json.optString("msisdn", jidNumber);
        name = json.optString("name", name);
        avatar = json.optString("lastAvatar", avatar);
        status = json.optString("status", status);
        gender = json.optInt("gender", gender);
        birthday = json.optString("birthday", birthday);
        // The flag ends true if "isMocha" is 1 or if any "lastAvatar" key is present. For example,
        // {"isMocha":0,"lastAvatar":"a.jpg"} gives true, {"isMocha":0} gives false, and an entry
        // with neither key keeps the previous value, because the fallback is the current flag
        // turned into 1 or 0.
        reeng = json.optInt("isMocha", reeng ? 1 : 0) == 1 || json.has("lastAvatar");
        // state 1: the number uses the app (ContactBusiness marks such phones as app users)
        state = json.optInt("state", state);
        // Reads the same "name" key as name, so after a parse that has "name" the two fields are
        // equal; without the key, each keeps its own old value.
        nickName = json.optString("name", nickName);
        // Overwritten on every parse, even when the entry carries none of the keys above, so it
        // records when the data was last merged rather than when it last changed.
        stateTime = time;
    }

    public void setContactType(int value) {
        this.contactType = value;
    }

    /** Fills a stranger found by a search. */
    public void parseFromStrangerJson(JSONObject json, long time) {
        parseFromJson(json, time);
        // This runs after parseFromJson so that it overrides whatever "isMocha" or "lastAvatar"
        // decided; a stranger from a search is always treated as an app user.
        reeng = true;
    }

    public int getItemType() {
        return itemType;
    }

    public boolean isLocked() {
        return locked;
    }

    public boolean isViettel() {
        return viettel;
    }

    public void setInitialSelected(boolean value) {
        this.initialSelected = value;
    }

    public void setSelected(boolean value) {
        this.selected = value;
    }

    public String getJid() {
        return jidNumber;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setAvatar(String value) {
        this.avatar = value;
    }

    public String getPhoneId() {
        return phoneId;
    }

    public int getUserType() {
        return userType;
    }

    public boolean isRegistered() {
        return reeng;
    }

    public Object getNumberInfo() {
        return numberInfo;
    }

    public boolean isAppUser() {
        return reeng;
    }

    public boolean isOperatorNumber() {
        return operatorNumber;
    }

    public String getPhoneNumber() {
        return jidNumber;
    }

    public boolean isOfficialAccount() {
        return officialAccount;
    }

    public boolean isVideoCallEnabled() {
        return videoCallEnabled;
    }

    public boolean isVisibleContact() {
        return visibleContact;
    }

    public boolean isReengUser() {
        return reeng;
    }

    public boolean isActive() {
        return active;
    }

    public String getStatusText() {
        return status;
    }

    public int getStatusVersion() {
        return statusVersion;
    }

    public String getFriendNumber() {
        return friendNumber;
    }

    public boolean isOperatorSubscriber() {
        return operatorSubscriber;
    }

    public ArrayList getProfileImages() {
        // Returns the stored list itself, so a caller that adds to it changes this contact's
        // images; getImageProfiles returns the same object.
        return profileImages;
    }

    public void setJidNumber(String value) {
        this.jidNumber = value;
    }

    public String getId() {
        return numberId;
    }

    public ArrayList getImageProfiles() {
        return profileImages;
    }

    public void setMsisdn(String value) {
        this.jidNumber = value;
    }

    public boolean isSupportNonMocha() {
        return supportNonMocha;
    }

    public String getAvatarVersion() {
        return avatarVersion;
    }

    public void setChecked(boolean value) {
        this.checked = value;
    }

    public boolean isChecked() {
        return checked;
    }

    public String getStatusId() {
        return statusId;
    }

    /** The row type of a list row (section title, divider): one value under three names. */
    public int getSectionType() {
        return itemType;
    }

    public int getType() {
        return itemType;
    }

    /** SMS out goes to numbers that do not use the app. */
    public boolean supportsSmsOut() {
        // TextUtils.isEmpty covers both null and "". A contact with reeng false and number "0901"
        // qualifies; one with number null or "", or any app user, does not.
        return !reeng && !TextUtils.isEmpty(jidNumber);
    }

    public void setFromJson(JSONObject json, long time) {
        // Delegates straight to parseFromJson, so unlike parseFromStrangerJson it leaves the
        // app-user flag to whatever the entry says.
        parseFromJson(json, time);
    }

    public Object getAvatarId() {
        return avatarId;
    }

    public String getAvatarPath() {
        return avatarPath;
    }

    public Object getNumbers() {
        return numbers;
    }

    public String getRawNumber() {
        return jidNumber;
    }

    public String getE164Number() {
        return numberFormatE164;
    }

    public Object getInfo() {
        return info;
    }

    public void setJid(String value) {
        this.jidNumber = value;
    }

    public boolean isFriend() {
        return friend;
    }

    public long getFakeLastSeen() {
        return fakeLastSeen;
    }

    public void setFakeLastSeen(long value) {
        this.fakeLastSeen = value;
    }

    public void setId(String value) {
        this.numberId = value;
    }

    public void setSectionType(int value) {
        this.itemType = value;
    }

    public boolean isHomeNetwork() {
        return homeNetwork;
    }

    public boolean isFreeChatUser() {
        return freeChatUser;
    }

    public String getNewNumber() {
        return newNumber;
    }

    public boolean isVideoCallable() {
        return videoCallEnabled;
    }

    public boolean isCallSupported() {
        return callSupported;
    }

    public void setLastChangeAvatar(String value) {
        this.lastChangeAvatar = value;
    }

    public void setPhoneNumber(String value) {
        this.jidNumber = value;
    }

    public String getOldNumber() {
        return oldNumber;
    }

    public String getDescription() {
        return description;
    }

    public String getContactName() {
        return name;
    }

    private String originalName;

    public void setOriginalName(String value) {
        this.originalName = value;
    }

    public void setCoverUrl(String value) {
        this.coverUrl = value;
    }

    public void setLastAvatar(String value) {
        this.lastChangeAvatar = value;
    }

    public void setProfileImages(ArrayList value) {
        // Keeps the caller's list as it is, so later changes the caller makes to that list show up
        // here.
        this.profileImages = value;
    }

    public void setSearchName(String value) {
        this.normalizedName = value;
    }

    public void setCarrierName(String value) {
        this.carrierName = value;
    }

    public void setClientType(Integer value) {
        // The null check avoids the NullPointerException that unboxing a null Integer into the int
        // field would throw; null is stored as 0.
        this.clientType = value == null ? 0 : value;
    }

    // Set while the number prefixes change, and sent with the contact's presence updates
    // (-1 when not provided).
    private int actionType = -1;
    private int pendingCount = -1;

    public void setNewNumber(String newNumber) {
        this.newNumber = newNumber;
    }

    public int getActionType() {
        return actionType;
    }

    public int getPendingCount() {
        return pendingCount;
    }
}
