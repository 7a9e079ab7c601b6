/*
 * Holds one search result, typed by a string that getType turns into a MediaModel integer code and
 * labelled by getKeyCoincide from the full name and singer. The string fields start as empty
 * strings, and both constructors set them again, so a field left unset reads as empty rather than
 * null. identify has no such default.
 */
package com.jalrolix.mocha.database.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class SearchQuery {
    private static final long serialVersionUID = 1L;
    @SerializedName("id")
    private long id;

    @SerializedName("identify")
    private String identify;

    @SerializedName("listen_no")
    private long listenNo;
    @SerializedName("score")
    private float score;

    @SerializedName("type")
    private String type = "";

    @SerializedName("full_name")
    private String fullName = "";

    @SerializedName("search_info")
    private String searchInfo = "";

    @SerializedName("full_singer")
    private String fullSinger = "";

    public String getFullName() {
        return fullName;
    }

    public String getFullSinger() {
        return fullSinger;
    }

    @SerializedName("is_singer")
    private int isSinger;

    @SerializedName("image")
    private String image = "";

    public static final String TYPE_SINGER = "singer";
    public static final String TYPE_ALBUM = "album";
    public static final String TYPE_VIDEO = "video";
    public static final String TYPE_SONG = "song";
    public static final String TYPE_PLAYLIST = "playlist";

    public String getIdentify() {
        return identify;
    }

    public void setIdentify(String identify) {
        this.identify = identify;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getListenNo() {
        return listenNo;
    }

    public void setListenNo(long listenNo) {
        this.listenNo = listenNo;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    /**
     * Matches the lower-case type names exactly, so "Song" gives 0; song maps to
     * MediaModel.TYPE_BAI_HAT, and any other string, including the empty default, also gives 0.
     */
    public int getType() {

        if (type.equals(TYPE_SINGER)) {
            return MediaModel.TYPE_SINGER;
        } else if (type.equals(TYPE_ALBUM)) {
            return MediaModel.TYPE_ALBUM;
        } else if (type.equals(TYPE_VIDEO)) {
            return MediaModel.TYPE_VIDEO;
        } else if (type.equals(TYPE_SONG)) {
            return MediaModel.TYPE_BAI_HAT;
        } else if (type.equals(TYPE_PLAYLIST)) {
            return MediaModel.TYPE_PLAYLIST;
        } else {
            return 0;
        }
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSearchInfo() {
        return searchInfo;
    }

    public void setSearchInfo(String searchInfo) {
        this.searchInfo = searchInfo;
    }

    public int getIsSinger() {
        return isSinger;
    }

    public void setIsSinger(int isSinger) {
        this.isSinger = isSinger;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setFullSinger(String fullSinger) {
        this.fullSinger = fullSinger;
    }

    /**
     * Joins name and singer with " + " only when both are non-empty and the name does not already
     * contain the singer, then capitalises the first letter. Name "hello" and singer "adele" give
     * "Hello + adele", while name "hello adele" gives "Hello adele". With an empty name the singer
     * alone is used, and if that is empty too, whatever getFullSinger returned comes back
     * unchanged.
     */
    public String getKeyCoincide(){
        String label = getFullName();
        if (!TextUtils.isEmpty(label)) {
            if (!TextUtils.isEmpty(getFullSinger()) &&
                    !label.contains(getFullSinger())) {
                label += " + " + getFullSinger();
            }
        } else {
            label = getFullSinger();
        }

        if(!TextUtils.isEmpty(label)){
            // Trims before capitalising, so leading spaces do not hide the first letter.
            label = label.trim();
            if (!label.isEmpty()) {
                label = label.substring(0, 1).toUpperCase() + label.substring(1);
            }
        }
        return label;
    }

    /**
     * Repeats the field initialisers, so a no-arg instance, such as one Gson builds, begins with
     * empty strings.
     */
    public SearchQuery(){
        fullName = "";
        type = "";
        image = "";
        searchInfo = "";
        fullSinger = "";
    }

    @Override
    public String toString() {
        return "SearchModel [id=" + id
                + ", listen_no=" + listenNo
                + ", score=" + score
                + ", type=" + type
                + ", fullName=" + fullName
                + ", fullSinger=" + fullSinger
                + ", isSinger=" + isSinger + "]";
    }

    /**
     * Sets only fullName beyond the empty defaults; id, score, listenNo and isSinger stay 0 and
     * identify stays null.
     */
    public SearchQuery(String name){
        this.type = "";
        this.image = "";
        this.searchInfo = "";
        this.fullSinger = "";
        this.fullName = name;
    }
}
