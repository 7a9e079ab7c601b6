package com.jalrolix.mocha.model.tab_video;

import java.io.Serializable;

/** One playable quality of a video: its key, the title shown in the quality menu, and its stream. */
public class Resolution implements Serializable {
    private String key;
    private String title;
    private String videoPath;

    public Resolution() {
    }

    public Resolution(String key, String title, String videoPath) {
        this.key = key;
        this.title = title;
        this.videoPath = videoPath;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }
}
