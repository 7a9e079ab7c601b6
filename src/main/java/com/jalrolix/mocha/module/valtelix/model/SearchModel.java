/*
 * Gson model of a search hit, read through getters that smooth over missing data. Text fields
 * default to empty strings when their JSON keys are absent, and several getters map null or empty
 * values to fallbacks. getIdInt turns the string id into a number, and getKeyCoincide builds the
 * capitalized name-and-singer label.
 */
package com.jalrolix.mocha.module.valtelix.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One hit of the music / movie search: a song, video, album, playlist, topic or film. The numeric
 * type tells which (1 song, 2 album, 3 video, 4 topic, 20 and 100 playlist, 101 album).
 */
public class SearchModel implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("id")
    private String id;
    @SerializedName("type")
    private int type;
    /**
     * The empty defaults hold only when a key is absent; an explicit JSON null still overwrites
     * them. That is why getFullName and getSearchInfo map null to "".
     */
    @SerializedName("name")
    private String name = "";
    @SerializedName("full_name")
    private String fullName = "";
    @SerializedName("full_singer")
    private String fullSinger = "";
    @SerializedName("search_info")
    private String searchInfo = "";
    @SerializedName("image")
    public String image = "";
    @SerializedName("poster_path")
    private String posterPath;
    @SerializedName("type_film")
    private String typeFilm;
    @SerializedName("description")
    private String description;
    @SerializedName("url")
    private String url;
    @SerializedName("download_url")
    private String downloadUrl;
    @SerializedName("listen_no")
    public long listenNo;
    @SerializedName("score")
    private float score;
    @SerializedName("is_singer")
    public int isSinger;
    @SerializedName("is_favorite")
    private boolean favorite;
    @SerializedName("user")
    private UserInfo userInfo;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * The id as a number; 0 when it is empty or not numeric.
     */
    public long getIdInt() {
        try {
            // Trims first, so " 42 " gives 42; a null, empty or non-numeric id such as "abc" gives
            // 0.
            return TextUtils.isEmpty(id) ? 0 : Long.parseLong(id.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        // Falls back to fullName when name is null or empty.
        return TextUtils.isEmpty(name) ? fullName : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFullName() {
        return fullName == null ? "" : fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getFullSinger() {
        return fullSinger;
    }

    public void setFullSinger(String fullSinger) {
        this.fullSinger = fullSinger;
    }

    public String getSearchInfo() {
        return searchInfo == null ? "" : searchInfo;
    }

    public void setSearchInfo(String searchInfo) {
        this.searchInfo = searchInfo;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getPosterPath() {
        return posterPath;
    }

    public String getTypeFilm() {
        return typeFilm;
    }

    public String getDescription() {
        return description;
    }

    public String getUrl() {
        return url;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public long getListened() {
        return listenNo;
    }

    public float getScore() {
        return score;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    /**
     * The label that groups equal hits: the name, plus " + singer" when the name does not hold the
     * singer already, first letter upper case.
     */
    public String getKeyCoincide() {
        // E.g. "hello" with singer "adele" gives "Hello + adele". "hello adele" already contains
        // the singer and gives "Hello adele". An empty full name uses the singer alone, and a null
        // singer then returns null.
        String label = getFullName();
        if (!TextUtils.isEmpty(label)) {
            if (!TextUtils.isEmpty(fullSinger) && !label.contains(fullSinger)) {
                label += " + " + fullSinger;
            }
        } else {
            label = fullSinger;
        }
        if (!TextUtils.isEmpty(label)) {
            label = label.trim();
            // Needed because a label of spaces is non-empty before trim but empty after, and
            // substring(0, 1) would then throw.
            if (!label.isEmpty()) {
                label = label.substring(0, 1).toUpperCase() + label.substring(1);
            }
        }
        return label;
    }
}
