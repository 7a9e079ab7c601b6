/*
 * Gson-mapped section of a music home page. type selects which of the many lists holds the
 * section's content, next to a title and description. Most list getters replace a null list with a
 * new empty ArrayList and store it back, so callers get a non-null list they can change.
 * getListSingerTop and getCategoryTop are the exceptions and can return null. isEmpty uses type to
 * choose which list decides whether the section has content.
 */
package com.jalrolix.mocha.module.valtelix.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MusicHomeModel implements Serializable {
    @SerializedName("type")
    private int type;
    @SerializedName("title")
    private String title;
    @SerializedName("description")
    private String description;
    @SerializedName("flash_hot")
    private List<AllModel> flashHot;
    @SerializedName("video_hot")
    private List<AllModel> lstVideos;
    @SerializedName("videoYoutube")
    private List<AllModel> lstYoutubes;
    @SerializedName("play_hot")
    private List<PlayListModel> lstPlaylists;
    @SerializedName("album_hot")
    private List<AllModel> lstAlbums;
    @SerializedName("top_hit")
    private List<Topic> lstTopHits;
    @SerializedName("bxh")
    private List<RankModel> lstCharts;
    @SerializedName("topic_hot")
    private List<Topic> lstTopics;
    @SerializedName("song_hot")
    private List<AllModel> lstSongs;
    @SerializedName("singer_hot")
    private List<Topic> lstSingers;
    @SerializedName("singer_topview7days")
    private List<Topic> listSingerTop;
    @SerializedName("category_hot")
    private List<Topic> categoryTop;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Returns the stored list itself, so anything a caller adds stays in this model.
     */
    public List<AllModel> getFlashHot() {
        if (flashHot == null) {
            flashHot = new ArrayList<>();
        }
        return flashHot;
    }

    public List<AllModel> getVideos() {
        if (lstVideos == null) {
            lstVideos = new ArrayList<>();
        }
        return lstVideos;
    }

    public List<AllModel> getYoutubes() {
        if (lstYoutubes == null) {
            lstYoutubes = new ArrayList<>();
        }
        return lstYoutubes;
    }

    public List<PlayListModel> getPlaylists() {
        if (lstPlaylists == null) {
            lstPlaylists = new ArrayList<>();
        }
        return lstPlaylists;
    }

    public List<AllModel> getAlbums() {
        if (lstAlbums == null) {
            lstAlbums = new ArrayList<>();
        }
        return lstAlbums;
    }

    public List<Topic> getTopHits() {
        if (lstTopHits == null) {
            lstTopHits = new ArrayList<>();
        }
        return lstTopHits;
    }

    public List<RankModel> getCharts() {
        if (lstCharts == null) {
            lstCharts = new ArrayList<>();
        }
        return lstCharts;
    }

    public List<Topic> getTopics() {
        if (lstTopics == null) {
            lstTopics = new ArrayList<>();
        }
        return lstTopics;
    }

    public List<AllModel> getSongs() {
        if (lstSongs == null) {
            lstSongs = new ArrayList<>();
        }
        return lstSongs;
    }

    public List<Topic> getSingers() {
        if (lstSingers == null) {
            lstSingers = new ArrayList<>();
        }
        return lstSingers;
    }

    /**
     * Has no null guard, unlike the other list getters, so the result can be null.
     */
    public List<Topic> getListSingerTop() {
        return listSingerTop;
    }

    /**
     * Can return null when the category_hot key is absent.
     */
    public List<Topic> getCategoryTop() {
        return categoryTop;
    }

    /**
     * Only the branch matching type can apply. Types 1, 3, 5, 6, 7, 8, 10, 11 and 12 are non-empty
     * when their list has items. Type 2 is always non-empty, type 9 depends on its first chart,
     * and types 13 and 14 need only a non-null list. For example, type 6 with no playlists returns
     * true, while type 13 with [] returns false. Calling this also creates empty lists for the
     * checked type.
     */
    public boolean isEmpty() {
        if (1 == type) {
            if (!getFlashHot().isEmpty()) {
                return false;
            }
        }
        // A type 2 section counts as having content no matter what any list holds.
        if (2 == type) {
            return false;
        }
        if (3 == type) {
            if (!getVideos().isEmpty()) {
                return false;
            }
        }
        if (5 == type) {
            if (!getYoutubes().isEmpty()) {
                return false;
            }
        }
        if (6 == type) {
            if (!getPlaylists().isEmpty()) {
                return false;
            }
        }
        if (7 == type) {
            if (!getAlbums().isEmpty()) {
                return false;
            }
        }
        if (8 == type) {
            if (!getTopHits().isEmpty()) {
                return false;
            }
        }
        // Only the first chart is checked. Charts [A, B] where A is empty give true even if B has
        // content, and an empty chart list falls through to true.
        if (9 == type) {
            if (!getCharts().isEmpty()) {
                RankModel item = getCharts().get(0);
                if (item == null || item.isEmpty()) {
                    return true;
                } else {
                    return false;
                }
            }
        }
        if (10 == type) {
            if (!getTopics().isEmpty()) {
                return false;
            }
        }
        if (11 == type) {
            if (!getSongs().isEmpty()) {
                return false;
            }
        }
        if (12 == type) {
            if (!getSingers().isEmpty()) {
                return false;
            }
        }
        // Checks only for null, so an empty list still counts as content.
        if (13 == type) {
            if (getListSingerTop() != null) {
                return false;
            }
        }
        if (14 == type) {
            if (getCategoryTop() != null) {
                return false;
            }
        }
        // Reached for type 0, type 4, any unknown type, or a matched type whose list is empty.
        return true;
    }

    @Override
    public String toString() {
        // Leaves out listSingerTop and categoryTop.
        return "MusicHomeModel{" +
                "type=" + type +
                ", title='" + title + '\'' +
                ", description='" + description + '\'' +
                ", flashHot=" + flashHot +
                ", lstVideos=" + lstVideos +
                ", lstYoutubes=" + lstYoutubes +
                ", lstPlaylists=" + lstPlaylists +
                ", lstAlbums=" + lstAlbums +
                ", lstTopHits=" + lstTopHits +
                ", lstCharts=" + lstCharts +
                ", lstTopics=" + lstTopics +
                ", lstSongs=" + lstSongs +
                ", lstSingers=" + lstSingers +
                '}';
    }
}
