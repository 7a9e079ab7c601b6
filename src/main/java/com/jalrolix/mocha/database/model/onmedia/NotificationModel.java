/*
 * Holds one notification from the server as Gson reads it: who acted, on which FeedContent, the
 * action type, the comment body and whether it was a reply, plus follower and tag lists. Most
 * fields have only getters, so their values come from JSON, and only isActive and userInfo can be
 * changed afterwards.
 */
package com.jalrolix.mocha.database.model.onmedia;

import com.google.gson.annotations.SerializedName;
import com.jalrolix.mocha.database.model.UserInfo;

import java.io.Serializable;
import java.util.ArrayList;

public class NotificationModel implements Serializable {
    /**
     * Values for the type field; TYPE_NORMAL is the default when the type key is missing.
     */
    public static final int TYPE_DEEPLINK = 1;
    public static final int TYPE_NORMAL = 0;

    public static final int FEED_NOT_SEEN = 0;
    public static final int FEED_SEEN = 1;
    @SerializedName("stamp")
    private long time;
    @SerializedName("userInfo")
    private UserInfo userInfo;
    @SerializedName("content")
    private FeedContent content;
    @SerializedName("msisdn")
    private String msisdn = "";
    @SerializedName("type")
    private int type = TYPE_NORMAL;
    @SerializedName("action_type")
    private FeedModelOnMedia.ActionLogApp actionType = FeedModelOnMedia.ActionLogApp.UNKNOW;
    @SerializedName("status")
    private String status;
    @SerializedName("users_follow")
    private ArrayList<UserInfo> userFollow = new ArrayList<>();
    @SerializedName("isActive")
    private int isActive;
    /**
     * Has no default, unlike the same field in FeedModelOnMedia, so it is null when base64RowID is
     * absent.
     */
    @SerializedName("base64RowID")
    private String base64RowId;
    @SerializedName("body")
    private String body = "";
    @SerializedName("comment_type")
    private int commentType;
    @SerializedName("url_sub_comment")
    private String urlSubComment;
    @SerializedName("feedIdBase64")
    private String feedId;

    @SerializedName("tags")
    private ArrayList<TagMocha> listTag = new ArrayList<>();

    public FeedModelOnMedia.ActionLogApp getActionType() {
        return actionType;
    }

    /**
     * getActive and getIsActive return the same field.
     */
    public int getActive() {
        return isActive;
    }

    public void setActive(int active) {
        isActive = active;
    }

    public String getBase64RowId() {
        return base64RowId;
    }

    public String getBody() {
        return body;
    }

    public FeedContent getContent() {
        return content;
    }

    public String getFeedId() {
        return feedId;
    }

    public int getIsActive() {
        return isActive;
    }

    public ArrayList<TagMocha> getListTag() {
        return listTag;
    }

    public String getMsisdn() {
        return msisdn;
    }

    public String getStatus() {
        return status;
    }

    public long getTime() {
        return time;
    }

    public int getType() {
        return type;
    }

    public String getUrlSubComment() {
        return urlSubComment;
    }

    public ArrayList<UserInfo> getUserFollow() {
        return userFollow;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * Only a comment_type of exactly 1 counts as a reply; 0, 2 or a missing key, which leaves the
     * int at 0, give false.
     */
    public boolean isReply() {
        return commentType == 1;
    }
}
