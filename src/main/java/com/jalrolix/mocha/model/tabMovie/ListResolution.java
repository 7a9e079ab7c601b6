package com.jalrolix.mocha.model.tabMovie;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One resolution of a movie's stream (OriginalPath.list_resolution): its key, its title and its
 * encrypted video path.
 */
public class ListResolution implements Serializable {
    @SerializedName("key")
    private String key;

    @SerializedName("title")
    private String title;

    @SerializedName("video_path")
    private String videoPath;

    public String getKey() {
        return key;
    }

    public String getTitle() {
        return title;
    }

    public String getVideoPath() {
        return videoPath;
    }
}
