/*
 * Holds one timeline feed entry: a FeedContent plus the posting user, like and share flags stored
 * as ints, the action that produced it, comments, tags and server timestamps. Instances come
 * either from Gson, which fills fields through the JSON keys in the annotations, or from the
 * static converters, which pass the source object to the matching FeedContent converter and then
 * set the two flags. Two feeds count as equal when their content URLs match, and hashCode follows
 * the same URL, so hash-based collections collapse feeds with the same URL into one. Natural
 * ordering puts the largest stamp first.
 */
package com.jalrolix.mocha.database.model.onmedia;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.jalrolix.mocha.database.model.MediaModel;
import com.jalrolix.mocha.database.model.UserInfo;
import com.jalrolix.mocha.model.tabMovie.Movie;
import com.jalrolix.mocha.model.tab_video.Video;
import com.jalrolix.mocha.module.valtelix.model.AllModel;

import newsmodel.NewsItem2;

import java.io.Serializable;
import java.util.ArrayList;

import app.home.model.Article;

public class FeedModelOnMedia implements Serializable, Comparable<FeedModelOnMedia> {
    private static final String TAG = "FeedModelOnMedia";
    @SerializedName("userInfo")
    private UserInfo userInfo;
    @SerializedName("content")
    private FeedContent feedContent;
    @SerializedName("action_type")
    private ActionLogApp actionType = ActionLogApp.UNKNOW;
    @SerializedName("lstComment")
    private ArrayList<FeedAction> listComment;
    /**
     * Has no SerializedName, so Gson matches it by the field name; the constructor gives it an
     * empty list so callers can add suggestions without a null check.
     */
    private ArrayList<UserInfo> listSuggestFriend;
    @SerializedName("status")
    private String userStatus = "";
    @SerializedName("isLike")
    private int isLike;
    @SerializedName("isShare")
    private int isShare;

    @SerializedName("base64RowID")
    private String base64RowId = "";

    @SerializedName("current_time")
    private long timeServer;

    @SerializedName("tags")
    private ArrayList<TagMocha> listTag = new ArrayList<>();

    @SerializedName("stamp")
    private long timeStamp;

    public FeedModelOnMedia() {

        listSuggestFriend = new ArrayList<>();
    }

    /**
     * The Movie, Video and MediaModel converters copy the source booleans as 1 or 0, while the
     * Article and NewsItem2 converters set both flags to 0 whatever the source holds.
     */
    public static FeedModelOnMedia convertMovieToFeedModelOnMedia(Movie movie) {
        FeedModelOnMedia onMedia = new FeedModelOnMedia();
        FeedContent feedContent = FeedContent.convertMovieToFeedContent(movie);
        onMedia.setFeedContent(feedContent);
        onMedia.setIsLike(movie.isLike() ? 1 : 0);
        onMedia.setIsShare(movie.isShare() ? 1 : 0);
        return onMedia;
    }

    public static FeedModelOnMedia convertTiinToFeedModelOnMedia(Article tiinModel) {
        FeedModelOnMedia onMedia = new FeedModelOnMedia();
        onMedia.setFeedContent(FeedContent.convertTiinToFeedContent(tiinModel));
        onMedia.setIsLike(0);
        onMedia.setIsShare(0);
        return onMedia;
    }

    public static FeedModelOnMedia convertNewsToFeedModelOnMedia(NewsItem2 newsModel) {

        FeedModelOnMedia onMedia = new FeedModelOnMedia();
        onMedia.setFeedContent(FeedContent.convertNewsToFeedContent(newsModel));
        onMedia.setIsLike(0);
        onMedia.setIsShare(0);
        return onMedia;
    }

    public static FeedModelOnMedia convertVideoToFeedModelOnMedia(Video video) {
        FeedModelOnMedia onMedia = new FeedModelOnMedia();
        onMedia.setIsLike(video.isLike() ? 1 : 0);
        FeedContent feedContent = FeedContent.convertVideoToFeedContent(video);
        onMedia.setFeedContent(feedContent);
        onMedia.setIsLike(video.isLike() ? 1 : 0);
        onMedia.setIsShare(video.isShare() ? 1 : 0);
        return onMedia;
    }

    public static FeedModelOnMedia convertMediaToFeedModelOnMedia(MediaModel media) {
        FeedModelOnMedia onMedia = new FeedModelOnMedia();
        FeedContent feedContent = FeedContent.convertMediaToFeedContent(media);
        onMedia.setFeedContent(feedContent);
        onMedia.setIsLike(media.isLike() ? 1 : 0);
        onMedia.setIsShare(media.isShare() ? 1 : 0);
        return onMedia;
    }

    /**
     * A Valtelix AllModel also gets 0 for both flags rather than reading them from the source.
     */
    public static FeedModelOnMedia convertMediaToFeedModelOnMedia(AllModel mediaValtelix) {
        FeedModelOnMedia onMedia = new FeedModelOnMedia();
        FeedContent feedContent = FeedContent.convertMediaToFeedContent(mediaValtelix);
        onMedia.setFeedContent(feedContent);
        onMedia.setIsLike(0);
        onMedia.setIsShare(0);
        return onMedia;
    }

    @Override
    public boolean equals(Object o) {
        // Requires the exact class, so an instance of a subclass is never equal to a
        // FeedModelOnMedia. The argument must have content with a non-empty URL, and this feed's
        // content URL must equal it; null content on either side gives false.
        if (o == null || !(o.getClass() == FeedModelOnMedia.class)) return false;
        FeedModelOnMedia feed = (FeedModelOnMedia) o;
        if (feed.getFeedContent() == null) return false;
        String url = feed.getFeedContent().getUrl();
        if (TextUtils.isEmpty(url)) return false;
        return this.feedContent != null && url.equals(this.feedContent.getUrl());
    }

    @Override
    public int hashCode() {
        // Mirrors equals by hashing only the content URL: null content gives 0, content with a
        // null or empty URL gives 31, and a URL of "a" gives 97 + 31 = 128. Feeds that are equal
        // share a non-empty URL, so they get the same hash.
        int result = 0;
        if (feedContent != null) {
            String url = feedContent.getUrl();
            if (!TextUtils.isEmpty(url))
                result = feedContent.getUrl().hashCode();
            result = result + 31;
        }
        return result;
    }

    public ActionLogApp getActionType() {
        return actionType;
    }

    public void setActionType(ActionLogApp actionType) {
        this.actionType = actionType;
    }

    public ArrayList<UserInfo> getListSuggestFriend() {
        return listSuggestFriend;
    }

    public void setListSuggestFriend(ArrayList<UserInfo> listSuggestFriend) {
        this.listSuggestFriend = listSuggestFriend;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public FeedContent getFeedContent() {
        return feedContent;
    }

    public void setFeedContent(FeedContent feedContent) {
        this.feedContent = feedContent;
    }

    /**
     * No setter; the list comes only from the lstComment JSON key and is null when that key is
     * absent.
     */
    public ArrayList<FeedAction> getListComment() {

        return listComment;
    }

    public String getUserStatus() {
        return userStatus;
    }

    public void setUserStatus(String userStatus) {

        this.userStatus = userStatus;
    }

    public int getIsLike() {
        return isLike;
    }

    public void setIsLike(int isLike) {

        this.isLike = isLike;
    }

    public int getIsShare() {
        return isShare;
    }

    public void setIsShare(int isShare) {

        this.isShare = isShare;
    }

    public boolean isLike() {
        return isLike == 1;
    }

    public boolean isShare() {
        return isShare == 1;
    }

    public String getBase64RowId() {

        return base64RowId;
    }

    public void setBase64RowId(String base64RowId) {

        this.base64RowId = base64RowId;
    }

    public long getTimeServer() {

        return timeServer;
    }

    public void setTimeServer(long timeServer) {

        this.timeServer = timeServer;
    }

    public ArrayList<TagMocha> getListTag() {
        return listTag;
    }

    public void setListTag(ArrayList<TagMocha> listTag) {
        this.listTag = listTag;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    @Override
    public String toString() {
        return "FeedModelOnMedia{" +
                "userInfo=" + userInfo +
                ", feedContent=" + feedContent +
                ", actionType=" + actionType +
                ", userStatus='" + userStatus + '\'' +
                ", isLike=" + isLike +
                ", isShare=" + isShare +
                '}';
    }

    @Override
    public int compareTo(FeedModelOnMedia o) {
        return Long.valueOf(o.getTimeStamp()).compareTo(this.timeStamp);
    }

    /**
     * Gson reads and writes these constants by the names in the annotations; UNKNOW has none and
     * serves as the default here and in NotificationModel.
     */
    public enum ActionLogApp {
        @SerializedName("LIKE")
        LIKE,
        @SerializedName("UNLIKE")
        UNLIKE,
        @SerializedName("SHARE")
        SHARE,
        @SerializedName("COMMENT")
        COMMENT,
        @SerializedName("POST")
        POST,
        @SerializedName("EDIT")
        EDIT,
        @SerializedName("DELETE")
        DELETE,
        @SerializedName("FOLLOW")
        FOLLOW,
        UNKNOW
    }

    /**
     * The constant names are lowercase, so name() yields mochavideo and onmedia exactly as
     * written.
     */
    public enum ActionFrom {
        mochavideo,
        onmedia
    }
}
