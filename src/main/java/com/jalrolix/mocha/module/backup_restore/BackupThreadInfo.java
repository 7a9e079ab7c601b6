package com.jalrolix.mocha.module.backup_restore;

import java.io.Serializable;

/**
 * One conversation in a chat backup file: what the restore needs to rebuild the thread (name,
 * type shifted by 100, group or partner identifier, members, counters, draft, wallpaper, times).
 * The exporter fills it and the importer reads it back (as BackupThread).
 */
public class BackupThreadInfo implements Serializable {
    private String name;
    private int sendMode;
    private int threadType;
    private String identifier;
    private String membersText;
    private String pendingMembers;
    private int unreadCount;
    private long latestMessageTime;
    private long lastReadTime;
    private String draftMessage;
    private String wallpaper;
    private int stranger;
    private String imageProfile;
    private int sendState;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSendMode() {
        return sendMode;
    }

    public void setSendMode(int sendMode) {
        this.sendMode = sendMode;
    }

    public int getThreadType() {
        return threadType;
    }

    public void setThreadType(int threadType) {
        this.threadType = threadType;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    /**
     * The group id, or the partner's number for a one-to-one thread.
     */
    public String getGroupId() {
        return identifier;
    }

    public void setMembersText(String membersText) {
        this.membersText = membersText;
    }

    public String getMemberNumbers() {
        return membersText;
    }

    public String getPendingMembers() {
        return pendingMembers;
    }

    public void setPendingMembers(String pendingMembers) {
        this.pendingMembers = pendingMembers;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public void setLatestMessageTime(long latestMessageTime) {
        this.latestMessageTime = latestMessageTime;
    }

    public long getLastActivityTime() {
        return latestMessageTime;
    }

    public long getLastReadTime() {
        return lastReadTime;
    }

    public void setLastReadTime(long lastReadTime) {
        this.lastReadTime = lastReadTime;
    }

    public String getDraftMessage() {
        return draftMessage;
    }

    public void setDraftMessage(String draftMessage) {
        this.draftMessage = draftMessage;
    }

    public String getWallpaper() {
        return wallpaper;
    }

    public void setWallpaper(String wallpaper) {
        this.wallpaper = wallpaper;
    }

    /**
     * 1 for a conversation with a stranger, 0 otherwise.
     */
    public int getStranger() {
        return stranger;
    }

    public void setStranger(int stranger) {
        this.stranger = stranger;
    }

    public String getImageProfile() {
        return imageProfile;
    }

    public int getSendState() {
        return sendState;
    }

    public void setSendState(int sendState) {
        this.sendState = sendState;
    }

    public void setImageProfile(String imageProfile) {
        this.imageProfile = imageProfile;
    }
}
