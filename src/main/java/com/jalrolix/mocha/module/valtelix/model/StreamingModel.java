package com.jalrolix.mocha.module.valtelix.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One streaming resolution of a song or video ("list_resolution"): its key, label and address.
 */
public class StreamingModel implements Serializable {
    @SerializedName("key")
    private String key;
    @SerializedName("title")
    private String title;
    @SerializedName("media_url")
    private String mediaUrl;

    public String getKey() {
        return key;
    }

    public String getTitle() {
        return title;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }
}
