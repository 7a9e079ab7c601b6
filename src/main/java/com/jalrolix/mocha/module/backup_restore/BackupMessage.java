/*
 * A plain carrier of one message's fields, with a getter and setter for each and no checks or
 * defaults beyond Java's own. Any field that is never set stays null or 0.
 */
package com.jalrolix.mocha.module.backup_restore;

import java.io.Serializable;

/**
 * One text message as written to the backup file, one JSON line each, and read back on restore.
 * The thread key names the thread it belongs to: the group id, or the other party's number.
 */
public class BackupMessage implements Serializable {
    /**
     * The only id of the message in this record. Nothing here checks that it is unique across
     * lines.
     */
    private String packetId;
    private String sender;
    private String receiver;
    private int chatMode;
    private String content;
    private String replyDetail;
    /**
     * Stored as given; this class fixes no unit or time zone for it.
     */
    private long time;
    private String tagContent;
    private int status;
    private int readState;
    /**
     * Not derived from sender, receiver or chatMode. The code that writes the record must set it,
     * since nothing here fills it in.
     */
    private String threadKey;

    public String getPacketId() {
        return packetId;
    }

    public void setPacketId(String packetId) {
        this.packetId = packetId;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public String getReceiver() {
        return receiver;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public int getChatMode() {
        return chatMode;
    }

    public void setChatMode(int chatMode) {
        this.chatMode = chatMode;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getReplyDetail() {
        return replyDetail;
    }

    public void setReplyDetail(String replyDetail) {
        this.replyDetail = replyDetail;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getTagContent() {
        return tagContent;
    }

    public void setTagContent(String tagContent) {
        this.tagContent = tagContent;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getReadState() {
        return readState;
    }

    public void setReadState(int readState) {
        this.readState = readState;
    }

    public String getThreadKey() {
        return threadKey;
    }

    public void setThreadKey(String threadKey) {
        this.threadKey = threadKey;
    }
}
