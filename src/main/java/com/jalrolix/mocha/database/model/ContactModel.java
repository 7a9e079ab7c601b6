/*
 * Holds one conversation or contact record as a serializable bean, with plain getters and setters
 * for thread, membership, timing and profile fields, plus a few derived checks. The no-argument
 * constructor fills sentinel defaults. The twelve-argument constructor takes the core thread
 * fields from its caller and sets only the remaining sentinels. Identity rests on serverId alone,
 * since equals and hashCode both use it. getDisplayName formats serverId through PhoneNumberHelper
 * on first use and caches the result in displayName.
 */
package com.jalrolix.mocha.database.model;

import android.text.TextUtils;

import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.helper.PhoneNumberHelper;
import com.jalrolix.mocha.helper.TimeHelper;

import java.io.Serializable;
import java.util.ArrayList;

public class ContactModel implements Serializable {
    /**
     * Starts as an empty list, but setMembers stores whatever it is given, null included, and
     * neither constructor replaces it.
     */
    private ArrayList members = new ArrayList();
    /**
     * isActive needs this to be non-empty; the default constructor sets empty text, while the full
     * constructor stores its argument, possibly null.
     */
    private String message;
    private String statusText;
    private String subtitle;
    private String avatarUrl;
    private String remoteId;
    private String phone;
    private int sortOrder;
    private int unreadCount;
    private long rowId;
    private String serverId;
    /**
     * Value 1 marks a group thread for both isGroup and getGroupName, so every other value, the
     * default 0 included, reads as non-group.
     */
    private int threadType;
    private String ownerId;
    private long joinTime;
    private long expireTime;
    /**
     * Any value at or below zero, including the -1 default, makes isFetchExpired report true.
     */
    private long fetchTime;
    private String groupName;
    /**
     * getDisplayName is the only code that fills this cache, and no setter exists for it, so null
     * or empty text means formatting runs again on the next call.
     */
    private String displayName;
    /**
     * Bit flags read by isActive; -1, the value both constructors set, counts as active regardless
     * of its bits.
     */
    private int flags;
    private long syncTime;
    private int state;
    private int position;

    /**
     * These sentinels matter downstream: fetchTime -1 makes isFetchExpired true at once, and flags
     * -1 lets isActive rest on the message alone, which stays empty until setMessage supplies
     * text.
     */
    public ContactModel() {
        this.threadType = 0;
        this.sortOrder = -1;
        this.syncTime = -1L;
        this.joinTime = 0L;
        this.expireTime = -1L;
        this.message = "";
        this.fetchTime = -1;
        this.flags = -1;
        this.state = -2;
        this.position = -1;
    }

    public void setMembers(ArrayList members) {
        this.members = members;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public void setJoinTime(long joinTime) {
        this.joinTime = joinTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setRemoteId(String remoteId) {
        this.remoteId = remoteId;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setThreadType(int threadType) {
        this.threadType = threadType;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setFetchTime(long fetchTime) {
        this.fetchTime = fetchTime;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getMessage() {
        return this.message;
    }

    public int getSortOrder() {
        return this.sortOrder;
    }

    public long getRowId() {
        return this.rowId;
    }

    public String getServerId() {
        return this.serverId;
    }

    public String getOwnerId() {
        return this.ownerId;
    }

    public long getJoinTime() {
        return this.joinTime;
    }

    public long getExpireTime() {
        return this.expireTime;
    }

    public String getStatusText() {
        return this.statusText;
    }

    public String getAvatarUrl() {
        return this.avatarUrl;
    }

    public String getRemoteId() {
        return this.remoteId;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    public int getFlags() {
        return this.flags;
    }

    public String getGroupName() {
        // Returns null for any non-group thread even when a name was stored; threadType 0 with
        // groupName "Team" yields null, threadType 1 yields "Team".
        return isGroup() ? this.groupName : null;
    }

    /**
     * Formats serverId for the application's region on first use and keeps the result, so later
     * calls return the cached text even after setServerId changes serverId. If formatting yields
     * null or empty text, the next call tries again.
     */
    public String getDisplayName(ApplicationController applicationController) {
        if (TextUtils.isEmpty(this.displayName)) {
            PhoneNumberHelper util = PhoneNumberHelper.getInstance();
            this.displayName = util.formatNumberForRegion(applicationController, this.serverId);
        }
        return displayName;
    }

    public int getThreadType() {
        return this.threadType;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public String getPhone() {
        return phone;
    }

    public long getFetchTime() {
        return fetchTime;
    }

    public int getPosition() {
        return position;
    }

    public boolean isGroup() {
        return this.threadType == 1;
    }

    public boolean isActive() {
        // False whenever message is null or empty; otherwise true if flags is -1 or its lowest bit
        // is set. For example flags 3 gives 3 & 1 = 1, active; flags 2 gives 0, inactive; flags 0
        // is inactive too.
        return !TextUtils.isEmpty(this.message) ? (this.flags == -1 || (this.flags & 0x1) == 0x1) : false;
    }

    public boolean isFetchExpired() {
        // A fetchTime of zero or below counts as expired without consulting TimeHelper; any
        // positive time goes to TimeHelper.isTimeOut with a window of 300000, which decides.
        return fetchTime <= 0 || TimeHelper.isTimeOut(fetchTime, 300000L);
    }

    public boolean isRemoteIdValid() {
        return PhoneNumberHelper.isCode04(remoteId);
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setRowId(long rowId) {
        this.rowId = rowId;
    }

    @Override
    public int hashCode() {
        // Uses serverId only, matching equals; every model with a null serverId hashes to 31.
        return 31 + (this.serverId == null ? 0 : this.serverId.hashCode());
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        // The classes must match exactly, so subclass instances never compare equal. Both
        // serverIds must be non-null, so a model with a null serverId equals nothing, itself
        // included, and equality lookups in collections cannot find it.
        return (ContactModel.class != obj.getClass()) ? false :
                ((obj instanceof ContactModel) && ((ContactModel) obj).getServerId() != null && this.serverId != null) ? ((ContactModel) obj).getServerId().equals(this.serverId) : false;
    }

    /**
     * Takes sortOrder, joinTime, expireTime, message and state from the caller instead of the
     * default sentinels, but still sets syncTime, fetchTime, flags and position to -1; a null
     * message here keeps isActive false.
     */
    public ContactModel(String serverId, int threadType, String phone, String ownerId, int sortOrder, long joinTime, long expireTime, String message, String avatarUrl, int state, String remoteId, String groupName) {
        this.syncTime = -1L;
        this.fetchTime = -1;
        this.flags = -1;
        this.position = -1;
        this.serverId = serverId;
        this.threadType = threadType;
        this.phone = phone;
        this.ownerId = ownerId;
        this.sortOrder = sortOrder;
        this.joinTime = joinTime;
        this.expireTime = expireTime;
        this.message = message;
        this.avatarUrl = avatarUrl;
        this.state = state;
        this.remoteId = remoteId;
        this.groupName = groupName;
    }

    /**
     * Profile fields from here on are plain storage; none of them feeds equals, hashCode,
     * isActive, isFetchExpired or getGroupName.
     */
    private String number;
    private int lastUpdate;
    private String birthday;
    private boolean expired;
    private long lastSeen;
    private String preKey;
    private String status;
    private String avatar;
    private int gender;
    private long stateTime;
    private int permission;
    private long insertTime;
    private String operator;
    private String lastChangeAvatar;
    private String jidNumber;
    private int stateFollow;
    private boolean reeng;
    private String avatarVersion;
    private int strangerType;
    private boolean mochaUser;
    private boolean strangerMocha;
    private String nickName;
    private String id;
    private boolean birthday_boolean;
    private String birthdayString;
    private String name;
    private boolean freeChatUser;
    private String carrierName;
    private int desktop;
    private int clientType;
    private int relationType;
    private ArrayList profileImages;

    public int getState() {
        return state;
    }

    public void setNumber(String value) {
        this.number = value;
    }

    public int getLastUpdate() {
        return lastUpdate;
    }

    public String getNumber() {
        return number;
    }

    public String getBirthday() {
        return birthday;
    }

    /**
     * Returns the stored boolean, which is not derived from expireTime; the constructors leave it
     * at its default false.
     */
    public boolean isExpired() {
        return expired;
    }

    public long getLastSeen() {
        return lastSeen;
    }

    public void setPreKey(String value) {
        this.preKey = value;
    }

    public String getStatus() {
        return status;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getGender() {
        return gender;
    }

    public long getStateTime() {
        return stateTime;
    }

    public int getPermission() {
        return permission;
    }

    public String getOperator() {
        return operator;
    }

    public String getPreKey() {
        return preKey;
    }

    public String getLastChangeAvatar() {
        return lastChangeAvatar;
    }

    public String getJidNumber() {
        return jidNumber;
    }

    public int getStateFollow() {
        return stateFollow;
    }

    public boolean isReeng() {
        return reeng;
    }

    public String getAvatarVersion() {
        return avatarVersion;
    }

    public int getStrangerType() {
        return strangerType;
    }

    public boolean isMochaUser() {
        return mochaUser;
    }

    public boolean isStrangerMocha() {
        return strangerMocha;
    }

    public String getNickName() {
        return nickName;
    }

    public String getId() {
        return id;
    }

    /**
     * Reads birthday_boolean, which is independent of the birthday and birthdayString texts, so a
     * stored birthday does not make this true.
     */
    public boolean hasBirthday() {
        return birthday_boolean;
    }

    public String getBirthdayString() {
        return birthdayString;
    }

    public String getName() {
        return name;
    }

    public boolean isFreeChatUser() {
        return freeChatUser;
    }

    public void setOperator(String value) {
        this.operator = value;
    }

    public void setCarrierName(String value) {
        this.carrierName = value;
    }

    public void setDesktop(int value) {
        this.desktop = value;
    }

    public void setClientType(int value) {
        this.clientType = value;
    }

    public void setStatus(String value) {
        this.status = value;
    }

    public void setAvatar(String value) {
        this.avatar = value;
    }

    public void setGender(int value) {
        this.gender = value;
    }

    public void setNickName(String value) {
        this.nickName = value;
    }

    public void setStateTime(long value) {
        this.stateTime = value;
    }

    public void setLastSeen(long value) {
        this.lastSeen = value;
    }

    public void setBirthday(String value) {
        this.birthday = value;
    }

    public void setPermission(int value) {
        this.permission = value;
    }

    public void setRelationType(int value) {
        this.relationType = value;
    }

    public void setProfileImages(ArrayList value) {
        this.profileImages = value;
    }

    public long getInsertTime() {
        return insertTime;
    }

    public void setInsertTime(long value) {
        this.insertTime = value;
    }
}
