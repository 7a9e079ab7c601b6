/*
 * Holds one media item (song, album, video, playlist and others) as parsed by Gson, with JSON keys
 * given by the @SerializedName annotations and the kind of item given by the int type code. Albums
 * and playlists nest further MediaModel objects in song_list and firstSong, so parsing and
 * serialization recurse through the same class. Some getters (getUrl, getSinger, getMedia_url,
 * getName) turn null text into "" so callers can use it directly, while others return the raw
 * field and may return null. Both constructors create an empty song_list, and toString still
 * guards against a null list.
 */
package com.jalrolix.mocha.database.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.jalrolix.mocha.module.valtelix.model.DownloadState;

import app.image2.Utilities;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Media item (song, album, video and so on) read from JSON; type takes one of the TYPE_ constants
 * below.
 */
public class MediaModel implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Type codes compared with the item_type field; there is no code 6, and SearchQuery.getType
     * maps its type strings onto TYPE_SINGER, TYPE_ALBUM, TYPE_VIDEO, TYPE_BAI_HAT and
     * TYPE_PLAYLIST.
     */
    public static final int TYPE_FAKE_SOMETHING = 0;
    public static final int TYPE_BAI_HAT = 1;
    public static final int TYPE_ALBUM = 2;
    public static final int TYPE_VIDEO = 3;
    public static final int TYPE_SINGER = 4;
    public static final int TYPE_USER = 5;
    public static final int TYPE_PLAYLIST = 7; // playlist
    public static final int TYPE_VIDEO_OFFLINE = 8;
    public static final int TYPE_HISTORY = 9; // history
    public static final int TYPE_NOTIFICATION = 10; // notification

    public static final int SONG_NONE = 0;
    /**
     * The monopoly field is set from the "doc_quyen" key; isMonopoly() treats values 1 and 3 as
     * monopoly.
     */
    public static final int SONG_MONOPOLY = 1;   // doc quyen
    public static final int SONG_MONOPOLY_SPECIFY = 3;

    /**
     * songType starts at 0; 1 is the value named here.
     */
    public static final int SONG_TYPE_UPLOAD = 1;

    /**
     * fromSource starts at FROM_SOURCE_NONE and changes only through setFromSource.
     */
    public static final int FROM_SOURCE_NONE = 0;
    public static final int FROM_SOURCE_VALTELIX = 1;

    @SerializedName("item_type")

    private int type;
    @SerializedName("id")

    private String id;

    @SerializedName("url")

    private String url;

    @SerializedName("name")

    private String name = "";
    @SerializedName("singer")

    private String singer;

    @SerializedName("image")

    private String image = "";
    /**
     * A nested item of the same class, with no default, so it stays null when the payload has no
     * firstSong.
     */
    @SerializedName("firstSong")
    private MediaModel firstSong;

    @SerializedName("image310")

    private String image310;
    @SerializedName("media_url")

    private String media_url;
    @SerializedName("media_url_pre")

    private String media_url_pre;
    @SerializedName("media_url_mono")

    private String media_url_mono;
    @SerializedName("download_url")

    private String downloadUrl;

    @SerializedName("is_download")

    private int is_downloadable = 1;
    @SerializedName("songType")
    private int songType = 0;
    @SerializedName("album_id")

    private long album_id = -1;
    @SerializedName("song_list")

    private ArrayList<MediaModel> song_list;
    @SerializedName("doc_quyen")

    private int monopoly = 0;
    @SerializedName("autoplay_video")

    private int autoplayVideo = 0 ;
    /**
     * Stays 0 when the payload has no listen_no key.
     */
    @SerializedName("listen_no")

    private long listened;

    /**
     * These counters start at 0 and change only through their setters.
     */
    private long totalLike = 0;
    private long totalShare = 0;
    private long totalComment = 0;
    private long totalDownload = 0;

    @SerializedName("listen_type")
    private int listen_type;

    // CRBT
    @SerializedName("ringbacktone_code")
    private String crbtCode;
    @SerializedName("crbt_price")
    private String crbtPrice;

    /**
     * The fields from here on, apart from identify, are state held on the object and changed
     * through setters.
     */
    private int fromSource = FROM_SOURCE_NONE;
    private boolean isFromDownload;

    private boolean isCallLogEnd = false;

    private String stateLog;

    @SerializedName("identify")

    private String identify;

    private String lyric;

    private String lyricUrl;

    /**
     * Null until setState is called.
     */
    private DownloadState state;

    private boolean isLike;

    private boolean isShare;

    public boolean isFromDownload() {
        return isFromDownload;
    }

    public void setFromDownload(boolean isFromDownload) {
        this.isFromDownload = isFromDownload;
    }

    /**
     * song_list starts as an empty list so toString() can call size(); Gson may later overwrite it
     * with null if the JSON holds null.
     */
    public MediaModel() {
        song_list = new ArrayList<>();
    }

    public String getCrbtCode() {
        return crbtCode;
    }

    public void setCrbtCode(String crbtCode) {
        this.crbtCode = crbtCode;
    }

    public String getCrbtPrice() {
        return crbtPrice;
    }

    public void setCrbtPrice(String crbtPrice) {
        this.crbtPrice = crbtPrice;
    }

    public int getFromSource() {
        return fromSource;
    }

    public void setFromSource(int fromSource) {
        this.fromSource = fromSource;
    }

    public String getId() {
        return id;
    }

    /**
     * A null or non-numeric id gives 0, so 0 cannot be told apart from a missing id.
     */
    public long getIdInt() {
        try {
            return Long.parseLong(id);
        } catch (Exception e) {
            return 0;
        }
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        // Null becomes "" in the result only; the field keeps null, unlike getName, which rewrites
        // it.
        return url == null ? "" : url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Replaces a null name with "" in the field itself, so later reads of the field also see "".
     */
    public String getName() {
        if (TextUtils.isEmpty(name)) {
            name = "";
        }
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSinger() {
        // Like getUrl, a null singer reads as "" without changing the field.
        return singer == null ? "" : singer;
    }

    public void setSinger(String singer) {
        this.singer = singer;
    }

    /**
     * The separator is only added before a non-empty singer; with no name the result starts with "
     * - ".
     */
    public String getSongAndSinger() {
        // Reads the raw fields, not the getters. Example: name "Hello" and singer "Adele" give
        // "Hello - Adele"; an empty name with "Adele" gives " - Adele"; both empty give "".
        String s = "";
        if (!TextUtils.isEmpty(name)) {
            s += name;
        }
        if (!TextUtils.isEmpty(singer)) {
            s += " - " + singer;
        }
        return s;
    }

    public String getImage() {
        // Returns the field as is; it starts as "" but setImage(null) leaves it null.
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getImage310() {
        // No default, so this returns null when image310 was never set.
        return image310;
    }

    public void setImage310(String image310) {
        this.image310 = image310;
    }

    public String getMedia_url() {
        // Null becomes "" here, while isValid reads the raw field and treats null as invalid.
        return media_url == null ? "" : media_url;
    }

    public void setMedia_url(String media_url) {
        this.media_url = media_url;
    }

    public String getDownloadUrl() {
        // Can return null, since downloadUrl has no default.
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public boolean isMonopoly() {
        // Only values 1 and 3 count; any other value, including 2, is not monopoly.
        return monopoly == SONG_MONOPOLY ||  monopoly == SONG_MONOPOLY_SPECIFY;
    }

    public void setMonopoly(int monopoly) {
        this.monopoly = monopoly;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getIdentify() {
        return identify;
    }

    public void setIdentify(String identify) {
        this.identify = identify;
    }

    /**
     * Returns the live list, not a copy, so changes by the caller show in this object; it can be
     * null after setSong_list(null).
     */
    public ArrayList<MediaModel> getSong_list() {
        return song_list;
    }

    public void setSong_list(ArrayList<MediaModel> song_list) {
        this.song_list = song_list;
    }

    public long getListened() {
        return listened;
    }

    public String getListenNo() {
        // The text comes from Utilities.formatCountOrEmpty applied to listened; getListened gives
        // the raw number.
        return Utilities.formatCountOrEmpty(listened);
    }

    public void setListened(long listened) {
        this.listened = listened;
    }

    /**
     * Reads the raw field, not getMedia_url(), so a null URL fails the check.
     */
    public boolean isValid() {
        String mediaUrl = media_url;
        return !TextUtils.isEmpty(id) && !TextUtils.isEmpty(mediaUrl);
    }

    public int getAutoplayVideo() {
        return autoplayVideo;
    }

    public void setAutoplayVideo(int autoplayVideo) {
        this.autoplayVideo = autoplayVideo;
    }

    public long getTotalComment() {
        return totalComment;
    }

    public void setTotalComment(long totalComment) {
        this.totalComment = totalComment;
    }

    public long getTotalLike() {
        return totalLike;
    }

    public void setTotalLike(long totalLike) {
        this.totalLike = totalLike;
    }

    public long getTotalShare() {
        return totalShare;
    }

    public void setTotalShare(long totalShare) {
        this.totalShare = totalShare;
    }

    @Override
    public String toString() {
        // A null song_list, for example after setSong_list(null), is shown as size 0.
        return "MediaModel" + " id=" + id + "/" + name + type + "/" + (song_list == null ? 0 : song_list.size()) + "\n  " +
                media_url + " /down " + downloadUrl + " -- image: " + image + " crbt_code: " + crbtCode + " crbt_price: " + crbtPrice;
    }

    /**
     * Also creates an empty song_list, as the no-argument constructor does, so toString and
     * getSong_list callers get a list from either constructor.
     */
    public MediaModel(String id) {
        this.id = id;
        song_list = new ArrayList<>();
    }

    public long getTotalDownload() {
        return totalDownload;
    }

    public void setTotalDownload(long totalDownload) {
        this.totalDownload = totalDownload;
    }

    /**
     * False until setCallLogEnd(true) is called.
     */
    public boolean isCallLogEnd() {
        return isCallLogEnd;
    }

    public void setCallLogEnd(boolean callLogEnd) {
        isCallLogEnd = callLogEnd;
    }

    public String getStateLog() {
        return stateLog;
    }

    public void setStateLog(String stateLog) {
        this.stateLog = stateLog;
    }

    public int getSongType() {
        return songType;
    }

    public void setSongType(int songType) {
        this.songType = songType;
    }

    /**
     * Null until setState is called, so callers must check before use.
     */
    public DownloadState getState() {
        return state;
    }

    public void setState(DownloadState state) {
        this.state = state;
    }

    public String getLyric() {
        return lyric;
    }

    public void setLyric(String lyric) {
        this.lyric = lyric;
    }

    public String getLyricUrl() {
        return lyricUrl;
    }

    public void setLyricUrl(String lyricUrl) {
        this.lyricUrl = lyricUrl;
    }

    /**
     * The like and share flags start false and change only through setLike and setShare.
     */
    public boolean isLike(){
        return isLike;
    }

    public void setLike(boolean like) {
        isLike = like;
    }

    public boolean isShare(){
        return isShare;
    }

    public void setShare(boolean share) {
        isShare = share;
    }
}
