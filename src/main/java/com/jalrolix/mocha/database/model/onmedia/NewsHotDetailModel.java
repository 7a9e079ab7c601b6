/*
 * Holds one block of a hot-news article body, with a type code, text content, a media address, the
 * media's height and width and a poster image, all filled by Gson from capitalised JSON keys.
 */
package com.jalrolix.mocha.database.model.onmedia;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NewsHotDetailModel implements Serializable {

    /**
     * A fixed serialVersionUID keeps Java-serialized instances readable after the class is
     * rebuilt, as long as the fields stay compatible.
     */
    private static final long serialVersionUID = 8266931797940501935L;
    /**
     * Every field carries Expose, so a Gson instance set to exclude fields without it still reads
     * all six; the boxed Integer fields stay null rather than 0 when their keys are absent.
     */
    @Expose
    @SerializedName("Type")
    private Integer type;
    @Expose
    @SerializedName("Content")
    private String content;
    @Expose
    @SerializedName("Media")
    private String media;
    @Expose
    @SerializedName("Height")
    private Integer height;
    @Expose
    @SerializedName("Width")
    private Integer width;
    @Expose
    @SerializedName("Poster")
    private String poster;


    /**
     * @return The type
     */
    public Integer getType() {
        return type;
    }

    /**
     * @param type The Type
     */
    public void setType(Integer type) {
        this.type = type;
    }

    /**
     * @return The content
     */
    public String getContent() {
        return content;
    }

    /**
     * @param content The content
     */
    public void setContent(String content) {
        this.content = content;
    }

    /**
     * @return The media
     */
    public String getMedia() {
        return media;
    }

    /**
     * @param media The media
     */
    public void setMedia(String media) {
        this.media = media;
    }

    /**
     * @return The height
     */
    public Integer getHeight() {
        return height;
    }

    /**
     * @param height The height
     */
    public void setHeight(Integer height) {
        this.height = height;
    }

    /**
     * @return The width
     */
    public Integer getWidth() {
        return width;
    }

    /**
     * @param width The width
     */
    public void setWidth(Integer width) {
        this.width = width;
    }

    public String getPoster() {
        return poster;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    @Override
    public String toString() {
        return "";
    }
}
