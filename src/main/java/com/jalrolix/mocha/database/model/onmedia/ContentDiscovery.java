package com.jalrolix.mocha.database.model.onmedia;

import java.io.Serializable;

/**
 * A video of the OnMedia discovery list: its thumbnail, video address, title, video type (the
 * list is grouped by it), the web link shared for it, and its index in the full list.
 */
public class ContentDiscovery implements Serializable {
    private final String imageUrl;
    private final String videoUrl;
    private final String title;
    private final String videoType;
    private final String urlMelvarex;
    private int position;

    public ContentDiscovery(String imageUrl, String videoUrl, String title, String videoType, String urlMelvarex) {
        this.imageUrl = imageUrl;
        this.videoUrl = videoUrl;
        this.title = title;
        this.videoType = videoType;
        this.urlMelvarex = urlMelvarex;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getVideoType() {
        return videoType;
    }

    public String getUrlMelvarex() {
        return urlMelvarex;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public String toString() {
        return "ContentDiscovery{title=" + title + ", type=" + videoType + ", video=" + videoUrl
                + ", position=" + position + "}";
    }
}
