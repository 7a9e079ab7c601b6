/*
 * Holds one comment on a status, parsed by Gson through the @SerializedName keys, together with
 * its author and its comment, like and share totals. Author details live only in the nested
 * UserInfo, and getAvatar and getUserName check for a null user so they return text instead of
 * throwing. The class has no explicit constructor, so Gson can use the implicit one and the field
 * initializers run: a payload without a counter key leaves that counter at 0. It implements
 * Serializable with a fixed serialVersionUID of 1.
 */
package com.jalrolix.mocha.database.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Comment on a status, with author details held in a nested UserInfo that may be missing.
 */
public class CommentStatusFeed implements Serializable{
    private static final long serialVersionUID = 1L;
    @SerializedName("id")
    public String id;
    @SerializedName("created_at")
    public String created_at;
    @SerializedName("comment")
    public String comment;
    @SerializedName("user")
    private UserInfo user;
    /**
     * Defaults to "android" when the payload has no channel.
     */
    @SerializedName("channel")
    public String channel="android";
    /**
     * Plain ints, so a counter is 0 when its key is absent and never null, unlike the String
     * fields.
     */
    @SerializedName("total_comment")
    private int total_comment = 0;
    @SerializedName("total_like")
    private int total_like = 0;
    @SerializedName("total_share")
    private int total_share = 0;
    /**
     * Raw status text, returned unchanged by getStatus and left out of toString.
     */
    @SerializedName("status")
    private String status;

    public String getChannel() {
        return channel;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Returns an empty string instead of failing when no user is attached.
     */
    public String getAvatar() {
        if(user==null)return "";
        return user.getAvatar();
    }

    public String getComment() {
        return comment;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getId() {
        return id;
    }

    public int getTotal_comment() {
        return total_comment;
    }

    public int getTotal_like() {
        return total_like;
    }

    public int getTotal_share() {
        return total_share;
    }

    /**
     * Can return null. Callers that need display text should use getAvatar or getUserName, which
     * handle that case.
     */
    public UserInfo getUser() {
        return user;
    }

    public String getUserName(){
        // A missing user shows as "***" instead of a null name.
        if(user==null)return "***";
        return user.getName();
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTotal_comment(int total_comment) {
        this.total_comment = total_comment;
    }

    public void setTotal_like(int total_like) {
        this.total_like = total_like;
    }

    public void setTotal_share(int total_share) {
        this.total_share = total_share;
    }

    /**
     * Setting null is allowed; the avatar and user name getters then fall back to "" and "***".
     */
    public void setUser(UserInfo user) {
        this.user = user;
    }

    /**
     * The status field is not included in this text.
     */
    @Override
    public String toString() {
        return "CommentStatusFeed{" +
                "id='" + id + '\'' +
                ", comment='" + comment + '\'' +
                ", channel='" + channel + '\'' +
                ", created_at='" + created_at + '\'' +
                ", user=" + user +
                ", total_comment=" + total_comment +
                ", total_like=" + total_like +
                ", total_share=" + total_share +
                '}';
    }
}
