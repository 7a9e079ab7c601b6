package com.jalrolix.mocha.database.model.onmedia;

import com.google.gson.annotations.SerializedName;
import com.jalrolix.mocha.database.model.UserInfo;
import com.jalrolix.mocha.restful.AbsResultData;

import java.util.ArrayList;

/**
 * The response for one feed's content: the content itself, whether the user liked and shared it,
 * and the users who liked it, plus the result fields from AbsResultData.
 */
public class RestAllFeedContent extends AbsResultData {
    @SerializedName("content")
    private FeedContent feedContent;
    @SerializedName("isLike")
    private int isLike;
    @SerializedName("isShare")
    private int isShare;
    @SerializedName("actioners")
    private ArrayList<UserInfo> userLikes = new ArrayList<>();

    public FeedContent getFeedContent() {
        return feedContent;
    }

    public int getIsLike() {
        return isLike;
    }

    public int getIsShare() {
        return isShare;
    }

    public ArrayList<UserInfo> getUserLikes() {
        return userLikes;
    }
}
