/*
 * Describes a collection parsed by Gson. It has several image fields, and two JSON keys for each
 * of the song, album and video counts. The getters settle these overlaps: each image getter except
 * getImage tries its own order of fallbacks and ends with an empty string. Each count getter
 * prefers the second key when that key holds a positive value. type, source, resource and the
 * choose flag have no JSON key annotation.
 */
package com.jalrolix.mocha.module.valtelix.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Topic implements Serializable {
    private static final long serialVersionUID = 387041757059728799L;

    public int getResource() {
        return resource;
    }

    public void setResource(int resource) {
        this.resource = resource;
    }

    @SerializedName("id")
    private long id;
    @SerializedName("name")
    private String name;
    @SerializedName("title")
    private String title;

    @SerializedName("id_mocha")
    private String idMocha = "";
    @SerializedName("song_num")
    private long totalSongs;
    @SerializedName("num_song")
    private long totalSong2;
    @SerializedName("album_num")
    private long totalAlbums;
    @SerializedName("num_album")
    private long totalAlbums2;
    @SerializedName("video_num")
    private long totalVideos;
    @SerializedName("num_video")
    private long totalVideos2;
    @SerializedName("listen_no")
    private long totalViews;
    @SerializedName("image")
    private String image = "";
    @SerializedName("singer_id")
    private long singerId;
    @SerializedName("singer_info")
    private String singerInfo;
    private int type;
    private int source;
    private int resource = 0;
    @SerializedName("image310")
    private String imageLarge = "";
    @SerializedName("cover")
    private String cover = "";
    @SerializedName("avatar")
    private String avatar = "";

    private boolean isChoose = false;

    public Topic() {

    }

    public Topic(String name, String title, int resource) {
        this.name = name;
        this.title = title;
        this.resource = resource;
    }

    /**
     * Builds a singer entry. The image is stored as cover, so getCover returns it first, while
     * getAvatar and getImageSinger never look at cover.
     */
    public Topic(long singerId, String singerName, String image) {
        this.name = singerName;
        this.cover = image;
        this.singerId = singerId;
    }

    /**
     * Tries avatar, then image, then imageLarge. Returns an empty string, never null, when all
     * three are null or empty.
     */
    public String getAvatar() {
        if (!TextUtils.isEmpty(avatar)) {
            return avatar;
        }
        if (!TextUtils.isEmpty(image)) {
            return image;
        }
        if (!TextUtils.isEmpty(imageLarge)) {
            return imageLarge;
        }
        return "";
    }

    /**
     * Tries cover, then imageLarge, then image, then avatar, so it prefers the larger images,
     * unlike getAvatar.
     */
    public String getCover() {
        if (!TextUtils.isEmpty(cover)) {
            return cover;
        }
        if (!TextUtils.isEmpty(imageLarge)) {
            return imageLarge;
        }
        if (!TextUtils.isEmpty(image)) {
            return image;
        }
        if (!TextUtils.isEmpty(avatar)) {
            return avatar;
        }
        return "";
    }

    public long getId() {
        return id;
    }

    public String getIdMocha() {
        return idMocha;
    }

    /**
     * Unlike the other image getters, this can return null or an empty string: when imageLarge is
     * empty it returns image without checking it.
     */
    public String getImage() {
        if (TextUtils.isEmpty(imageLarge)) {
            return image;
        }
        return imageLarge;
    }

    /**
     * Tries image, then imageLarge, then avatar, then falls back to an empty string.
     */
    public String getImageSinger() {
        if (!TextUtils.isEmpty(image)) {
            return image;
        }
        if (!TextUtils.isEmpty(imageLarge)) {
            return imageLarge;
        }
        if (!TextUtils.isEmpty(avatar)) {
            return avatar;
        }
        return "";
    }

    public String getName() {
        // Replaces a null name with an empty string in the field itself, so toString also shows
        // the empty string afterwards.
        if (name == null) name = "";
        return name;
    }

    public long getSingerId() {
        return singerId;
    }

    public void setSingerId(long singerId) {
        this.singerId = singerId;
    }

    public String getSingerInfo() {
        return singerInfo;
    }

    public int getSource() {
        return source;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Follows the same rule as getTotalSongs: num_album wins when it is above 0.
     */
    public long getTotalAlbums() {
        if (totalAlbums2 > 0) return totalAlbums2;
        return totalAlbums;
    }

    /**
     * Example: song_num 12 with num_song 0 gives 12; num_song 5 gives 5 whatever song_num holds.
     * setTotalSongs writes only song_num, so it has no effect on the result while num_song is
     * positive.
     */
    public long getTotalSongs() {
        if (totalSong2 > 0) return totalSong2;
        return totalSongs;
    }

    /**
     * Follows the same rule as getTotalSongs: num_video wins when it is above 0. setTotalVideos
     * writes only video_num.
     */
    public long getTotalVideos() {
        if (totalVideos2 > 0) return totalVideos2;
        return totalVideos;
    }

    public long getTotalViews() {
        return totalViews;
    }

    public int getType() {
        return type;
    }

    public boolean isChoose() {
        return isChoose;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setChoose(boolean choose) {
        isChoose = choose;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIdMocha(String idMocha) {
        this.idMocha = idMocha;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSingerInfo(String singerInfo) {
        this.singerInfo = singerInfo;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotalAlbums(long totalAlbums) {
        this.totalAlbums = totalAlbums;
    }

    public void setTotalSongs(long totalSongs) {
        this.totalSongs = totalSongs;
    }

    public void setTotalVideos(long totalVideos) {
        this.totalVideos = totalVideos;
    }

    public void setTotalViews(long totalViews) {
        this.totalViews = totalViews;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "{" +
                "id=" + id +
                ", singerId=" + singerId +
                ", name='" + name + '\'' +
                ", title='" + title + '\'' +
                ", image='" + image + '\'' +
                ", imageLarge='" + imageLarge + '\'' +
                ", cover='" + cover + '\'' +
                ", avatar='" + avatar + '\'' +
                '}';
    }
}
