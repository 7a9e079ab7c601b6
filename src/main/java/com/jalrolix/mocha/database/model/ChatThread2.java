package com.jalrolix.mocha.database.model;

import com.jalrolix.mocha.app.ApplicationController;
import java.util.ArrayList;


public class ChatThread2 {

    private int state;
    private String number;
    private int lastUpdate;
    private String birthday;
    private boolean expired;
    private String lastSeen;
    private String preKey;
    private String status;
    private String avatar;
    private int gender;
    private long stateTime;
    private String permission;
    private String operator;
    private String lastChangeAvatar;
    private String jidNumber;
    private String stateFollow;
    private boolean reeng;
    private String avatarVersion;
    private String serverId;
    private int threadType;
    private String phone;
    private String ownerId;
    private int sortOrder;
    private long joinTime;
    private String message;
    private String avatarUrl;
    private int flags;
    private String remoteId;
    private String groupName;
    private long rowId;
    private long expireTime;
    private boolean group;
    private boolean active;
    private int strangerType;
    private boolean mochaUser;
    private boolean strangerMocha;
    private String nickName;
    private String id;
    private boolean birthday_boolean;
    private String birthdayString;
    private String name;
    private boolean freeChatUser;

    public int getState() {
        return state;
    }

    public void setNumber(String value) {
        this.number = value;
    }

    public void setState(int value) {
        this.state = value;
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

    public boolean isExpired() {
        return expired;
    }

    public String getLastSeen() {
        return lastSeen;
    }

    public void setPreKey(String value) {
        this.preKey = value;
    }

    public String getDisplayName(ApplicationController value) {
        return null;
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

    public String getPermission() {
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

    public String getStateFollow() {
        return stateFollow;
    }

    public boolean isReeng() {
        return reeng;
    }

    public String getAvatarVersion() {
        return avatarVersion;
    }

    public String getServerId() {
        return serverId;
    }

    public int getThreadType() {
        return threadType;
    }

    public String getPhone() {
        return phone;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public long getJoinTime() {
        return joinTime;
    }

    public String getMessage() {
        return message;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public int getFlags() {
        return flags;
    }

    public String getRemoteId() {
        return remoteId;
    }

    public String getGroupName() {
        return groupName;
    }

    public long getRowId() {
        return rowId;
    }

    public void setRowId(long value) {
        this.rowId = value;
    }

    public void setServerId(String value) {
        this.serverId = value;
    }

    public void setThreadType(int value) {
        this.threadType = value;
    }

    public void setPhone(String value) {
        this.phone = value;
    }

    public void setOwnerId(String value) {
        this.ownerId = value;
    }

    public void setSortOrder(int value) {
        this.sortOrder = value;
    }

    public void setJoinTime(long value) {
        this.joinTime = value;
    }

    public void setExpireTime(long value) {
        this.expireTime = value;
    }

    public void setMessage(String value) {
        this.message = value;
    }

    public void setAvatarUrl(String value) {
        this.avatarUrl = value;
    }

    public void setFlags(int value) {
        this.flags = value;
    }

    public void setRemoteId(String value) {
        this.remoteId = value;
    }

    public void setGroupName(String value) {
        this.groupName = value;
    }

    public boolean isGroup() {
        return group;
    }

    public boolean isActive() {
        return active;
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

    public boolean hasBirthday() {
        return birthday_boolean;
    }

    public String getBirthdayString() {
        return birthdayString;
    }

    public String getName() {
        return name;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public boolean isFreeChatUser() {
        return freeChatUser;
    }

    private String carrierName;
    private int desktop;
    private int clientType;
    private int relationType;
    private ArrayList profileImages;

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

    public void setLastSeen(int value) {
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
}
