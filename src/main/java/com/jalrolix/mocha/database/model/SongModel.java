/*
 * Holds one song's metadata: an id, a name with a normalized lowercase copy for matching, an
 * album, media and thumbnail urls, a singer, a size and a downloaded flag. The normalized copy is
 * derived from the name in the constructor and in setName, so the two stay in step only through
 * those paths.
 */
package com.jalrolix.mocha.database.model;

import android.text.TextUtils;

import com.jalrolix.mocha.helper.TextHelper;

import java.io.Serializable;

public class SongModel implements Serializable {
    private long id;
    private String name;
    private String album;
    private String mediaUrl;
    private String normalizedName;
    private String thumbnailUrl;
    private String singer;
    private long size;
    private boolean downloaded = false;

    public SongModel() {
    }

    public SongModel(String name, String albumUrl, String thumbnailUrl, String singer, long size) {
        this.name = name;
        // The name goes through TextHelper.normalize and is then lowercased with the default
        // locale; this constructor leaves mediaUrl and id unset and stores the albumUrl argument
        // in album.
        this.normalizedName = TextHelper.getInstance().normalize(name).toLowerCase();
        this.album = albumUrl;

        this.thumbnailUrl = thumbnailUrl;
        this.singer = singer;
        this.size = size;
    }

    public String getNormalizedName() {
        return normalizedName;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    /**
     * Takes an int that is widened to the long field, so a size above Integer.MAX_VALUE can only
     * come in through the constructor.
     */
    public void setSize(int size) {
        this.size = size;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
        this.normalizedName = TextHelper.getInstance().normalize(name).toLowerCase();
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getSinger() {
        // A null or empty singer reads as "Various artists", while toString prints the raw field.
        return !TextUtils.isEmpty(singer) ? singer : "Various artists";
    }

    public void setSinger(String singer) {
        this.singer = singer;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    @Override
    public String toString() {
        return "Name: " + name + "\nSinger: " + singer + "\nsize : " + size + "\nmedia_url: " + mediaUrl + "\nid: " + id + "\n";
    }
}
