package com.jalrolix.mocha.database.model.onmedia;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The video channel a feed item comes from, as the feed carries it under "channel": its id,
 * name, avatar, cover and follower count.
 */
public class ChannelOnMedia implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("id")
    private String id;
    @SerializedName("name")
    private String name;
    @SerializedName("avatar")
    private String avatarUrl;
    @SerializedName("cover")
    private String coverUrl;
    @SerializedName("numfollow")
    private int numFollow;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public int getNumFollow() {
        return numFollow;
    }

    public void setNumFollow(int numFollow) {
        this.numFollow = numFollow;
    }

    /** Whether the user follows the channel; set here when a follow changes on another screen. */
    @SerializedName("isFollow")
    private boolean follow;

    public boolean isFollow() {
        return follow;
    }

    public void setFollow(boolean follow) {
        this.follow = follow;
    }
}
