/*
 * Mutable record of one media play event: item id and type, percent listened, play time, action,
 * location, duration, seek flag, device id, buffer, client type, state and time. ACT_ constants
 * are action codes and SRC_ constants are source codes. The class itself never applies any of
 * these constants to its fields. Most fields are set-only, with no matching getter.
 */
package com.jalrolix.mocha.module.valtelix.model;

import java.io.Serializable;

public class MediaLogModel implements Serializable {
    /**
     * Action codes, meant as values for setAction.
     */
    public static final int ACT_IGNORE = 1;
    public static final int ACT_FINISH = 2;
    public static final int ACT_REPEAT = 3;
    private static final long serialVersionUID = -608513355636646718L;
    /**
     * Source codes are not contiguous and not in order: 7 and 10 are unassigned, SRC_DEEP_LINK is
     * 30, and SRC_UPLOAD is 21. Check the whole list before adding a code so it doesn't collide
     * with an existing value.
     */
    public static final int SRC_RELATE = 0;//Nhac lien quan
    public static final int SRC_OFFLINE = 1;
    public static final int SRC_SEARCH = 2;
    public static final int SRC_RANK = 3;
    public static final int SRC_MIX = 4;
    public static final int SRC_SINGER = 5;
    public static final int SRC_FEED = 6;
    public static final int SRC_ALBUM = 8;
    public static final int SRC_PLAYLIST = 9;
    public static final int SRC_TOPIC = 11;
    public static final int SRC_HOT_HOME = 12;
    public static final int SRC_FAVORITE = 13;
    public static final int SRC_NOTIFICATION = 14;
    public static final int SRC_TOP_HIT = 15;
    public static final int SRC_FLASH_HOT = 16;//trang chu
    public static final int SRC_CATEGORY = 17;
    public static final int SRC_EDM_HOME = 18;
    public static final int SRC_EDM_FLASH = 19;
    public static final int SRC_INBOX = 20;
    public static final int SRC_DEEP_LINK = 30;
    public static final int SRC_SONG_LIST = 22;
    public static final int SRC_VIDEO_LIST = 23;
    public static final int SRC_RADIO_STATION_LIST = 24;
    public static final int SRC_EDM_SONG_LIST = 25;
    public static final int SRC_EDM_VIDEO_LIST = 26;
    public static final int SRC_HISTORY = 27;
    public static final int SRC_YOUTUBE_LIST = 28;
    public static final int SRC_OTHER_APP = 29;
    public static final int SRC_MOVIES_FLASH = 31;
    public static final int SRC_VALTELIX_AWARD = 32;
    public static final int SRC_UPLOAD = 21;
    long id = 0;
    int item_type = 0;
    /**
     * Percent listened. Both setPc and setPercentListen write this field, and it has no getter.
     */
    int pc = 0;
    long time_play = 0;
    int action = 0;
    int location = 0;
    int duration = 0;
    /**
     * Stored as an int. The boolean overload of setSeek maps true to 1 and false to 0.
     */
    int isSeek = 0;
    String device_id = "";
    String buffer = "";
    /**
     * Starts at 1 and has no setter, so every instance keeps 1.
     */
    int client_type = 1;
    String state = "";
    String time = "";

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getItemType() {
        return item_type;
    }

    public void setItemType(int item_type) {
        this.item_type = item_type;
    }

    public void setPc(int pc) {
        this.pc = pc;
    }

    /**
     * Writes the same pc field as setPc.
     */
    public void setPercentListen(int pc) {
        this.pc = pc;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setLocation(int location) {
        this.location = location;
    }

    public void setSeek(int isSeek) {
        this.isSeek = isSeek;
    }

    /**
     * Converts the flag so that the stored isSeek is always 0 or 1 on this path.
     */
    public void setSeek(boolean isSeek) {
        this.isSeek = isSeek ? 1 : 0;
    }

    public void setDeviceId(String id) {
        this.device_id = id;
    }

    public void setBuffer(String buffer) {
        this.buffer = buffer;
    }

    public void setState(String state) {
        this.state = state;
    }

    public long getTimePlay() {
        return time_play;
    }

    public void setTimePlay(long time_play) {
        this.time_play = time_play;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
