/*
 * Holds a queue of AllModel items together with metadata about the collection they came from, such
 * as the play type (one of the TYPE_ constants), source, user id and a lossless flag. Each
 * constructor that takes a list passes it through addSongList, which copies the elements into a
 * list this object owns. getSongList then returns that owned list directly.
 */
package com.jalrolix.mocha.module.valtelix.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PlayingList implements Serializable {
    public static final int TYPE_FULL_DATA = 0;
    public static final int TYPE_SONG = 1;
    public static final int TYPE_ALBUM = 2;
    public static final int TYPE_TOPIC = 10;
    public static final int TYPE_PLAYLIST = 20;
    public static final int TYPE_SONG_BXH_VN = 50;
    public static final int TYPE_SONG_BXH_CA = 51;
    public static final int TYPE_SONG_BXH_AM = 52;
    public static final int TYPE_RANDOM = -1;
    private static final long serialVersionUID = 5137582106401091315L;
    /**
     * -1 means no collection id is set; only the five-argument constructor, the channel
     * constructor with a non-null channel, or setId replace it.
     */
    private long id = -1;
    private String name;
    private String identify;
    private String singer;
    private int typePlaying = TYPE_FULL_DATA;
    /**
     * Null only after the five-argument constructor, until getSongList or setSongList creates it.
     */
    private List<AllModel> mediaList;
    private int source = 0;
    private long userId;
    private boolean hasLossless = false;

    public PlayingList() {
        addSongList(null);
    }

    public PlayingList(List<AllModel> mediaList, int typePlaying) {
        addSongList(mediaList);
        this.typePlaying = typePlaying;
    }

    /**
     * Stamps source onto each non-null item. Only references are copied, so this also changes the
     * caller's AllModel objects. Null entries stay in the list.
     */
    public PlayingList(List<AllModel> mediaList, int typePlaying, int source) {
        addSongList(mediaList);
        this.typePlaying = typePlaying;
        this.source = source;
        if (this.mediaList != null) {
            for (int i = 0; i < this.mediaList.size(); i++) {
                if (this.mediaList.get(i) != null) {
                    this.mediaList.get(i).setSource(source);
                }
            }
        }
    }

    /**
     * Does not call addSongList, so mediaList stays null. getSongList creates an empty list on
     * first use, and until then toString prints mediaList=null.
     */
    public PlayingList(int typePlaying, long id, String name, String singerName, String identify) {
        this.typePlaying = typePlaying;
        this.id = id;
        this.name = name;
        this.singer = singerName;
        this.identify = identify;
    }

    /**
     * With a non-null channel, copies id, name, singer and identify from it. typePlaying and
     * source keep their defaults, TYPE_FULL_DATA and 0.
     */
    public PlayingList(AllModel channel, List<AllModel> mediaList) {
        addSongList(mediaList);
        if (channel != null) {
            this.id = channel.getId();
            this.name = channel.getName();
            this.singer = channel.getSinger();
            this.identify = channel.identify;
        }
    }

    /**
     * Clears the existing list and then copies in the elements of list, so later changes to the
     * caller's list do not reach this one. A null list leaves it empty. Passing this object's own
     * mediaList empties it, because clear runs before addAll.
     */
    private void addSongList(List<AllModel> list) {
        if (this.mediaList == null) {
            this.mediaList = new ArrayList<AllModel>();
        } else {
            this.mediaList.clear();
        }

        if (list != null) {
            this.mediaList.addAll(list);
        }
    }

    public long getId() {
        return id;
    }

    public String getIdentify() {
        return identify;
    }

    public String getName() {
        return name;
    }

    public String getSinger() {
        return singer;
    }

    /**
     * Returns the live internal list, so adds and removes made by the caller change this playlist.
     */
    public List<AllModel> getSongList() {
        if (mediaList == null) {
            mediaList = new ArrayList<AllModel>();
        }
        return mediaList;
    }

    public int getSource() {
        return source;
    }

    public int getTypePlaying() {
        return typePlaying;
    }

    public long getUserId() {
        return userId;
    }

    public boolean isHasLossless() {
        return hasLossless;
    }

    public void setHasLossless(boolean hasLossless) {
        this.hasLossless = hasLossless;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIdentify(String identify) {
        this.identify = identify;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSinger(String singer) {
        this.singer = singer;
    }

    public void setSongList(List<AllModel> songList) {
        this.addSongList(songList);
    }

    public void setSource(int source) {
        this.source = source;
    }

    public void setTypePlaying(int typePlaying) {
        this.typePlaying = typePlaying;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        return "{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", identify='" + identify + '\'' +
                ", singer='" + singer + '\'' +
                ", typePlaying=" + typePlaying +
                ", mediaList=" + mediaList +
                ", source=" + source +
                ", userId=" + userId +
                ", hasLossless=" + hasLossless +
                '}';
    }
}
