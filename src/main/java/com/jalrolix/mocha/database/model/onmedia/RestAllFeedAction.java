/*
 * Holds the server reply for a feed's actions: the comment list, like totals and the users who
 * liked, ad addresses and server time, read by Gson into a subclass of AbsResultData.
 */
package com.jalrolix.mocha.database.model.onmedia;

import com.google.gson.annotations.SerializedName;
import com.jalrolix.mocha.database.model.UserInfo;
import com.jalrolix.mocha.restful.AbsResultData;

import java.util.ArrayList;

public class RestAllFeedAction extends AbsResultData {
    @SerializedName("listComment")
    private ArrayList<FeedAction> data;
    /**
     * Read from the JSON key isBackList, spelled that way, so the key and the field name differ.
     */
    @SerializedName("isBackList")
    private int isBlackList;
    @SerializedName("total")
    private long totalLike;
    /**
     * Users who liked come from actioners, and users who liked inside comments come from userLike;
     * both start empty, so they are non-null when those keys are missing, while data stays null
     * without listComment.
     */
    @SerializedName("actioners")
    private ArrayList<UserInfo> userLikes = new ArrayList<>();
    @SerializedName("userLike")
    private ArrayList<UserInfo> userLikesInComment = new ArrayList<>();
    @SerializedName("isLike")
    private int isLike;
    @SerializedName("ads_image_url")
    private String adsImageUrl;
    @SerializedName("ads_url")
    private String adsUrl;
    @SerializedName("timeserver")
    private long currentTimeServer;

    public RestAllFeedAction() {

    }

    public ArrayList<FeedAction> getData() {
        return data;
    }

    public void setData(ArrayList<FeedAction> data) {
        this.data = data;
    }

    public int getIsBlackList() {
        return this.isBlackList;
    }

    public long getTotalLike() {
        return totalLike;
    }

    public ArrayList<UserInfo> getUserLikes() {
        return userLikes;
    }

    public ArrayList<UserInfo> getUserLikesInComment() {
        return userLikesInComment;
    }

    public int getIsLike() {
        return isLike;
    }

    public String getAdsImageUrl() {
        return adsImageUrl;
    }

    public String getAdsUrl() {
        return adsUrl;
    }

    public long getCurrentTimeServer() {
        return currentTimeServer;
    }
}
