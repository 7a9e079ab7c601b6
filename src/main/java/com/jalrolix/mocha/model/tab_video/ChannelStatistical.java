/*
 * Carries statistics for one channel as parsed by Gson: follow and ownership flags, a follower
 * count, a category, a total point string and two nested lists of revenue rows. The flags arrive
 * as numbers rather than booleans, and nothing here interprets them, so callers make the
 * comparisons themselves. Both lists stay null until the JSON supplies them or a setter is called.
 * The getters hand back the held list itself, so changes a caller makes to it are seen by this
 * object.
 */
package com.jalrolix.mocha.model.tab_video;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class ChannelStatistical implements Serializable {
    @Expose
    @SerializedName("is_follow")
    private int isFollow;
    /**
     * is_registered and type are held as long, while is_follow and isMyChannel are int. Keep each
     * type in step with the numbers the JSON sends.
     */
    @Expose
    @SerializedName("is_registered")
    private long isRegistered;
    /**
     * This is a string, not a number. An empty or non-numeric value passes parsing unchanged and
     * must be checked before any arithmetic.
     */
    @Expose
    @SerializedName("totalPoint")
    private String totalPoint;
    @Expose
    @SerializedName("isMyChannel")
    private int isMyChannel;
    @Expose
    @SerializedName("type")
    private long type;
    @Expose
    @SerializedName("numfollow")
    private long numfollow;
    /**
     * The JSON key is all lower case (categoryid), while the field name is camel case.
     */
    @Expose
    @SerializedName("categoryid")
    private String categoryId;
    /**
     * This is null rather than empty when the JSON omits the key, so callers must check for null
     * before iterating.
     */
    @Expose
    @SerializedName("channelRevenue")
    private ArrayList<ChannelRevenue> channelRevenue = null;
    /**
     * The key VideoRevenue starts with a capital V, unlike the other keys here, and the case must
     * match the JSON exactly.
     */
    @Expose
    @SerializedName("VideoRevenue")
    private ArrayList<VideoRevenue> videoRevenue = null;

    /**
     *
     * @return
     * The isFollow
     */
    public int getIsFollow() {
        return isFollow;
    }

    /**
     *
     * @param isFollow
     * The is_follow
     */
    public void setIsFollow(int isFollow) {
        this.isFollow = isFollow;
    }

    /**
     *
     * @return
     * The isRegistered
     */
    public long getIsRegistered() {
        return isRegistered;
    }

    /**
     *
     * @param isRegistered
     * The is_registered
     */
    public void setIsRegistered(long isRegistered) {
        this.isRegistered = isRegistered;
    }

    /**
     *
     * @return
     * The totalPoint
     */
    public String getTotalPoint() {
        return totalPoint;
    }

    /**
     *
     * @param totalPoint
     * The totalPoint
     */
    public void setTotalPoint(String totalPoint) {
        this.totalPoint = totalPoint;
    }

    /**
     *
     * @return
     * The isMyChannel
     */
    public int getIsMyChannel() {
        return isMyChannel;
    }

    /**
     *
     * @param isMyChannel
     * The isMyChannel
     */
    public void setIsMyChannel(int isMyChannel) {
        this.isMyChannel = isMyChannel;
    }

    /**
     *
     * @return
     * The type
     */
    public long getType() {
        return type;
    }

    /**
     *
     * @param type
     * The type
     */
    public void setType(long type) {
        this.type = type;
    }

    /**
     *
     * @return
     * The numfollow
     */
    public long getNumfollow() {
        return numfollow;
    }

    /**
     *
     * @param numfollow
     * The numfollow
     */
    public void setNumfollow(long numfollow) {
        this.numfollow = numfollow;
    }

    /**
     *
     * @return
     * The categoryId
     */
    public String getCategoryId() {
        return categoryId;
    }

    /**
     *
     * @param categoryId
     * The categoryId
     */
    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    /**
     *
     * @return
     * The channelRevenue
     */
    public ArrayList<ChannelRevenue> getChannelRevenue() {
        // Returns the held list itself, so adding to or removing from the result changes this
        // object's data.
        return channelRevenue;
    }

    /**
     *
     * @param channelRevenue
     * The channelRevenue
     */
    public void setChannelRevenue(ArrayList<ChannelRevenue> channelRevenue) {
        this.channelRevenue = channelRevenue;
    }

    /**
     *
     * @return
     * The videoRevenue
     */
    public ArrayList<VideoRevenue> getVideoRevenue() {
        return videoRevenue;
    }

    /**
     *
     * @param videoRevenue
     * The VideoRevenue
     */
    public void setVideoRevenue(ArrayList<VideoRevenue> videoRevenue) {
        this.videoRevenue = videoRevenue;
    }

}
