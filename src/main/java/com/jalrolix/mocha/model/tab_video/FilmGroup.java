/*
 * Holds a film group's id, name and image plus a current-video value, all as plain strings. It has
 * getters and setters and no validation, so each field is null until set.
 */
package com.jalrolix.mocha.model.tab_video;

import java.io.Serializable;

public class FilmGroup implements Serializable {
    private String groupId;
    private String groupName;
    private String groupImage;
    /**
     * The current video is kept as a string, not a video object.
     */
    private String currentVideo;

    public String getCurrentVideo() {
        return currentVideo;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupImage() {
        return groupImage;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setCurrentVideo(String currentVideo) {
        this.currentVideo = currentVideo;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setGroupImage(String groupImage) {
        this.groupImage = groupImage;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }
}
