package com.jalrolix.mocha.module.security.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A security news item: title, short text for the list, HTML content for the detail page and a
 * Base64 cover image.
 */
public class NewsModel implements Serializable {
    @SerializedName("title")
    private String title;
    @SerializedName("short_content")
    private String shortContent;
    @SerializedName("content")
    private String content;
    @SerializedName("image")
    private String image;

    public String getTitle() {
        return title;
    }

    public String getShortContent() {
        return shortContent;
    }

    public String getContent() {
        return content;
    }

    public String getImage() {
        return image;
    }
}
