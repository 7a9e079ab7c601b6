/*
 * Holds one media entry as Gson maps it from JSON through the @SerializedName keys, plus
 * client-side state such as download state, playback position, like flag and local file path.
 * Several string getters turn null into "" and every list getter creates and stores an empty list,
 * so reading can change the model. Image and media URL getters pick among several fields in a
 * fixed order, and getMediaLink and getLosslessUrl rewrite the rt query parameter. The model is
 * Serializable and can be copied into a DownloadEvent with fromAllModel.
 */
package com.jalrolix.mocha.module.valtelix.model;

import android.text.TextUtils;

import app.image2.Utilities;

import com.google.gson.annotations.SerializedName;

import entities.DownloadEvent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AllModel implements Serializable {
    /**
     * Java serialization compares this value, so changing it makes instances serialized before the
     * change fail to read back.
     */
    private static final long serialVersionUID = 3013948182694996063L;
    public static final int ACTION_LISTEN = 1;
    public static final int ACTION_LIKE = 2;
    public static final int ACTION_DOWNLOAD = 3;
    /**
     * Starts at 1, the value of ACTION_LISTEN; setAction accepts any int without checking it
     * against the constants.
     */
    private int action = 1;
    @SerializedName("id")
    public long id = 0;
    @SerializedName("name")
    public String name = "";
    @SerializedName("singer")
    public String singer = "";
    @SerializedName("image")
    public String image = "";
    @SerializedName("image310")
    public String image310 = "";
    @SerializedName("item_type")
    public int type;
    public int stateDownloading;
    @SerializedName("download_no")
    private long totalDownload;
    private DownloadState state = DownloadState.PENDING;
    @SerializedName("download_url")
    public String downloadUrl;
    private long fileSize;
    private long timeStartPlay;
    private int duration;
    private int seek;
    @SerializedName("is_like")
    public int is_like = 0;
    /**
     * Defaults to 1 when the JSON has no "is_download" key.
     */
    @SerializedName("is_download")
    public int is_downloadable = 1;
    @SerializedName("lyric")
    public String lyric = "";
    /**
     * -1 until a value arrives from JSON, a constructor or setAlbumId.
     */
    @SerializedName("album_id")
    public long album_id = -1;
    @SerializedName("url")
    public String url;
    @SerializedName("media_url")
    private String mediaUrl;
    @SerializedName("identify")
    public String identify = null;
    @SerializedName("price")
    public int price;

    @SerializedName("image_path_cover")
    public String imageCover = "";
    /**
     * Empty by default, which makes getNormalMediaUrl fall back to mediaUrl.
     */
    private String normalMediaUrl = "";
    private String albumName = "";
    /**
     * Cache for getIdYoutube; empty means no id has been extracted yet.
     */
    private String idYoutube = "";

    private int percentListen;
    @SerializedName("listen_no")
    private long listened = 0;
    @SerializedName("is_lossless")
    private int is_lossless = 0;
    @SerializedName("total_media")
    private int totalMedia = 0;
    @SerializedName("is_album_video")
    private int isVideoList = 0;
    @SerializedName("doc_quyen")
    private int docQuyen = 0;
    private boolean isDownloadLossless = false;

    @SerializedName("total_share")
    private long total_share = 0;
    @SerializedName("total_like")
    private long total_like = 0;
    @SerializedName("number_comment")
    private long totalComment = 0;
    @SerializedName("singer_id")
    private long singer_id = 0;

    /**
     * Held as text; getTimeDownload puts "0" back whenever it is null or empty.
     */
    private String timeDownload = "0";
    /**
     * A non-empty value takes priority over mediaUrl in getURLMedia.
     */
    @SerializedName("local_url")
    public String local_url;

    /**
     * Copies id as a decimal string, name, image, downloadUrl and media URL into a new
     * DownloadEvent. The image goes through the getImage fallback chain, and getMediaUrl turns a
     * null media URL into "" on both objects. model must not be null.
     */
    public static DownloadEvent fromAllModel(AllModel model) {
        DownloadEvent model1 = new DownloadEvent();
        model1.setId(String.valueOf(model.getId()));
        model1.setName(model.getName());
        model1.setImage(model.getImage());
        model1.setDownloadUrl(model.getDownloadUrl());
        model1.setMediaUrl(model.getMediaUrl());
        return model1;
    }

    public String getActionType() {
        return actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    private String actionType = "";

    /**
     * songs is stored by reference, so later changes to that list show through getSongList; a null
     * songs becomes an empty list on the first getSongList call. The int listened is widened to
     * long, and fields not set here keep their declared defaults.
     */
    public AllModel(int type, long id, String name, String singer, String image, String mediaUrl, String url, String downloadUrl, int listened, ArrayList<AllModel> songs) {
        super();
        this.type = type;
        this.id = id;
        this.name = name;
        this.singer = singer;
        this.image = image;
        this.mediaUrl = mediaUrl;
        this.url = url;
        this.downloadUrl = downloadUrl;
        this.listened = listened;
        this.songList = songs;
    }

    // local id
    private long localId = 0;

    public long getLocalId() {
        return localId;
    }

    public void setLocalId(long localId) {
        this.localId = localId;

    }

    @SerializedName("download_url_lossless")
    private String downloadUrlLossless = "";
    @SerializedName("lyric_path")
    private String lyricUrl = "";
    @SerializedName("record_name")
    private String recordName = "";
    @SerializedName("linkYoutube")
    private String linkYoutube = "";
    @SerializedName("image_path")
    private String imagePath = "";
    private boolean isPlayLossless = false;
    private boolean isFavorite = false;

    /**
     * Gson uses this no-argument constructor when present, so declared defaults such as
     * is_downloadable = 1 and album_id = -1 stay when their keys are missing.
     */
    public AllModel() {
        songList = new ArrayList<>();
    }

    /**
     * SlidingBannerDetailHolder sets this to 16 just before passing the model to its listener; it
     * is 0 otherwise.
     */
    private int source;

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }


    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * Stores "" in place of null, so the field itself stays non-null after the first call.
     */
    public String getName() {
        if (name == null) {
            name = "";
        }
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSinger() {
        if (singer == null) {
            singer = "";
        }
        return singer;
    }

    public void setSinger(String singer) {
        this.singer = singer;
    }

    /**
     * Returns the first non-empty of image, image310 and imagePath, then the first listImage entry
     * as it is, else "". Example: image "" and image310 "b.jpg" give "b.jpg".
     */
    public String getImage() {
        if (!TextUtils.isEmpty(image)) {
            return image;
        } else if (!TextUtils.isEmpty(image310)) {
            return image310;
        } else if (!TextUtils.isEmpty(imagePath)) {
            return imagePath;
        } else if (listImage != null && !listImage.isEmpty()) {
            return listImage.get(0);
        } else {
            return "";
        }
    }

    /**
     * Same chain as getImage but tries image310 before image, so with both set the two getters
     * return different URLs.
     */
    public String getImage310() {
        if (!TextUtils.isEmpty(image310)) {
            return image310;
        } else if (!TextUtils.isEmpty(image)) {
            return image;
        } else if (!TextUtils.isEmpty(imagePath)) {
            return imagePath;
        } else if (listImage != null && !listImage.isEmpty()) {
            return listImage.get(0);
        } else {
            return "";
        }
    }

    /**
     * imageCover when non-empty, otherwise the whole getImage310 chain.
     */
    public String getImageCover() {
        if (!TextUtils.isEmpty(imageCover)) {
            return imageCover;
        }
        return getImage310();
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setImage310(String image310) {
        this.image310 = image310;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Writes "" back into the field when it is null, unlike getURLMedia and getNormalMediaUrl,
     * which read mediaUrl directly and can return null.
     */
    public String getMediaUrl() {
        if (mediaUrl == null) {
            mediaUrl = "";
        }
        return mediaUrl;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public DownloadState getState() {
        return state;
    }

    public void setState(DownloadState state) {
        this.state = state;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    /**
     * Values are concatenated as they are, so null fields appear as "null".
     */
    @Override
    public String toString() {
        return "{" +
                ", id=" + id +
                ", name=" + name +
                ", localId=" + localId +
                ", identify='" + identify + '\'' +
                ", image310='" + image310 + '\'' +
                ", image='" + image + '\'' +
                ", item_type=" + type +
                ", total_like=" + total_like +
                ", total_share=" + total_share +
                ", url='" + url + '\'' +
                '}';
    }

    public long getTimeStartPlay() {
        return timeStartPlay;
    }

    public void setTimeStartPlay(long timeStartPlay) {
        this.timeStartPlay = timeStartPlay;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getSeek() {
        return seek;
    }

    public void setSeek(int seek) {
        this.seek = seek;
    }

    public boolean isFromDownload() {
        return fromDownload;
    }

    public void setFromDownload(boolean fromDownload) {
        this.fromDownload = fromDownload;
    }

    private boolean fromDownload = false;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    private String filePath;
    private boolean isDownloaded;

    public boolean isDownloaded() {
        return isDownloaded;
    }

    public void setDownloaded(boolean downloaded) {
        isDownloaded = downloaded;
    }

    /**
     * Decrements only while the count is positive, so it never drops below 0; the flag is cleared
     * even when the count was already 0.
     */
    public void unlike() {
        if (total_like > 0) {
            total_like--;
        }
        is_like = 0;
    }

    /**
     * A negative count is reset to 0 first, so like on -3 gives 1, not -2.
     */
    public void like() {
        if (total_like < 0) {
            total_like = 0;
        }
        total_like++;
        is_like = 1;
    }

    public boolean isLiked() {
        return is_like == 1;
    }

    public void setIsLike(int is_like) {
        this.is_like = is_like;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    /**
     * Zero and negative counts give empty text; positive counts go through
     * Utilities.formatCountOrEmpty, and getCommentNo follows the same rule.
     */
    public String getLikeNo() {
        if (total_like <= 0) return "";
        return Utilities.formatCountOrEmpty(total_like);
    }

    public boolean isLossless() {
        return is_lossless == 1;
    }

    public int getPercentListen() {
        return percentListen;
    }

    public void setPercentListen(int percentListen) {
        this.percentListen = percentListen;
    }

    /**
     * Unlike getLikeNo and getCommentNo there is no guard, so 0 or a negative count goes straight
     * to Utilities.formatCountOrEmpty.
     */
    public String getListenNo() {
        return Utilities.formatCountOrEmpty(listened);
    }

    public int getIsLossless() {
        return is_lossless;
    }

    public void setIsLossless(int lossless) {
        is_lossless = lossless;
    }

    public int getDocQuyen() {
        return docQuyen;
    }

    public void setDocQuyen(int docQuyen) {
        this.docQuyen = docQuyen;
    }

    /**
     * True when the is_album_video flag is 1 or the item type is 101; either one is enough.
     */
    public boolean isVideoList() {
        return isVideoList == 1 || type == 101;
    }

    /**
     * Only the values 1 and 3 count; 2 or any other value gives false.
     */
    public boolean isDocQuyen() {
        return docQuyen == 1 || docQuyen == 3;
    }

    public int getTotalMedia() {
        return totalMedia;
    }

    public void setTotalMedia(int totalMedia) {
        this.totalMedia = totalMedia;
    }

    public boolean isDownloadLossless() {
        return isDownloadLossless;
    }

    public void setDownloadLossless(boolean downloadLossless) {
        isDownloadLossless = downloadLossless;
    }

    public long getTotal_share() {
        return total_share;
    }

    public void setTotal_share(long total_share) {
        this.total_share = total_share;
    }

    public long getTotal_like() {
        return total_like;
    }

    public void setTotal_like(long total_like) {
        this.total_like = total_like;
    }

    public long getTotalComment() {
        return totalComment;
    }

    public String getCommentNo() {
        if (totalComment <= 0) return "";
        return Utilities.formatCountOrEmpty(totalComment);
    }

    public void setTotalComment(long totalComment) {
        this.totalComment = totalComment;
    }

    /**
     * Empty name and id 0 while no user is attached.
     */
    public String getNameUser() {
        if (userInfo != null) {
            return userInfo.getNameUser();
        }
        return "";
    }

    public long getUserId() {
        if (userInfo != null) {
            return userInfo.getId();
        }
        return 0;
    }

    public long getAlbumId() {
        return album_id;
    }

    public void setAlbumId(long albumId) {
        album_id = albumId;
    }

    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public long getSinger_id() {
        return singer_id;
    }

    public void setSinger_id(long singer_id) {
        this.singer_id = singer_id;
    }

    public String getIdentify() {
        if (identify == null) {
            identify = "";
        }
        return identify;
    }

    public void setIdentify(String identify) {
        this.identify = identify;
    }

    public long getListened() {
        return listened;
    }

    public void setListened(long listened) {
        this.listened = listened;
    }

    /**
     * A non-empty local_url wins; otherwise mediaUrl is returned raw, so the result can be null.
     */
    public String getURLMedia() {
        // check url local
        if (!TextUtils.isEmpty(local_url)) {
            return local_url;
        }

        return mediaUrl;
    }

    @SerializedName(value = "user")
    public UserInfo userInfo;

    @SerializedName(value = "list_user")
    private List<UserInfo> listUser;

    @SerializedName(value = "list_image")
    private List<String> listImage;

    @SerializedName(value = "info_extra")
    private MediaInfoExtra infoExtra;

    /**
     * Like getListImage, getResolutionList, getMediaList and getSongList, this stores a new list
     * when the field is null, so callers get the model's own list and their changes stay on the
     * model.
     */
    public List<UserInfo> getListUser() {
        if (listUser == null) {
            listUser = new ArrayList<>();
        }

        return listUser;
    }

    public List<String> getListImage() {
        if (listImage == null) {
            listImage = new ArrayList<>();
        }

        return listImage;
    }

    /**
     * Joins the non-empty entries with "|": ["a", "", "b"] gives "a|b", and a list holding only
     * empty entries gives "".
     */
    public String getListImageStr() {
        if (listImage == null || listImage.isEmpty()) {
            return "";
        }

        StringBuilder builder = new StringBuilder("");
        for (int i = 0; i < listImage.size(); i++) {
            String imageUrl = listImage.get(i);
            if (!TextUtils.isEmpty(imageUrl)) {
                builder.append(imageUrl);
                builder.append("|");
            }
        }

        // Each appended entry ends with "|", so cutting the last character removes only the final
        // separator.
        String joined = builder.toString();
        if (joined.length() > 0) {
            joined = joined.substring(0, joined.length() - 1);
        }
        return joined;
    }

    public void setListImage(List<String> listImage) {
        this.listImage = listImage;
    }

    public MediaInfoExtra getInfoExtra() {
        return infoExtra;
    }

    public void setInfoExtra(MediaInfoExtra infoExtra) {
        this.infoExtra = infoExtra;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * Makes this model a playlist entry: type becomes 20, and id, name, user and url come from
     * playlistModel, while fields such as image keep their old values. A null argument leaves the
     * model unchanged.
     */
    public void setPlaylist(PlayListModel playlistModel) {
        if (playlistModel == null) return;
        id = playlistModel.id;
        type = 20;
        name = playlistModel.name;
        userInfo = playlistModel.getUser();
        url = playlistModel.url;
    }

    /**
     * Example: name "Song" and singer "Band" give "Song - Band"; with an empty singer it returns
     * just name, which may itself be null or empty.
     */
    public String getTitleCoverSinger() {
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(singer)) {
            return name + " - " + singer;
        }

        return name;
    }


    /**
     * Returns a changed copy of mediaUrl with v=66 added. "a.mp3?x=1" becomes
     * "a.mp3?x=1&v=66&rt=CP", and "a.mp3" becomes "a.mp3?rt=CP&v=66". An rt value starting with WP
     * or P has that prefix replaced by CP, other rt values stay, and null or empty input comes
     * back as it is.
     */
    public String getMediaLink() {

        String link = mediaUrl;
        if (!TextUtils.isEmpty(link)) {
            // A "?" already present means a query exists, so parameters are added with "&";
            // otherwise the query is started with "?".
            if (link.contains("?")) {
                link = link + "&v=66";
                // When rt= is the first query parameter (?rt=) it is rewritten the same way.
                if (!link.contains("&rt=") && !link.contains("?rt=")) {
                    link = link + "&rt=CP";
                } else if (link.contains("&rt=WP") || link.contains("?rt=WP")) {
                    link = link.replace("&rt=WP", "&rt=CP").replace("?rt=WP", "?rt=CP");
                } else if (link.contains("&rt=P") || link.contains("?rt=P")) {
                    link = link.replace("&rt=P", "&rt=CP").replace("?rt=P", "?rt=CP");
                }
            } else {
                link = link + "?rt=CP";
                link = link + "&v=66";
            }
        }
        return link;
    }

    public String getLosslessUrl() {
        if (TextUtils.isEmpty(mediaUrl)) {
            return "";
        }
        // An "&rt=WP" or "?rt=WP" marker is rewritten to rt=4G; other URLs are returned as they are.
        return mediaUrl.replace("&rt=WP", "&rt=4G").replace("?rt=WP", "?rt=4G");
    }

    /**
     * Calling this also stores an empty resolution list when none was set.
     */
    public boolean isAdaptiveStreaming() {
        return !getResolutionList().isEmpty();
    }

    /**
     * Only a mediaUrl whose text ends exactly in ".m3u8" counts; null or empty gives false.
     */
    public boolean isLiveVideo() {
        if (!TextUtils.isEmpty(mediaUrl)) {
            return mediaUrl.endsWith(".m3u8");
        }
        return false;
    }

    public String getDownloadUrlLossless() {
        return downloadUrlLossless;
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

    public String getRecordName() {
        return recordName;
    }

    public void setRecordName(String recordName) {
        this.recordName = recordName;
    }

    public String getLinkYoutube() {
        return linkYoutube;
    }

    /**
     * Extracted from linkYoutube on first use and cached; an empty result is not kept, so
     * extraction runs again on each call until it returns something non-empty.
     */
    public String getIdYoutube() {
        if (TextUtils.isEmpty(idYoutube)) {
            idYoutube = Utilities.extractYoutubeId(linkYoutube);
        }
        return idYoutube;
    }

    public boolean isPlayLossless() {
        return isPlayLossless;
    }

    public void setPlayLossless(boolean playLossless) {
        isPlayLossless = playLossless;
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    public void setFavorite(boolean favorite) {
        isFavorite = favorite;
    }

    public long getTotalDownload() {
        return totalDownload;
    }

    public void setTotalDownload(long totalDownload) {
        this.totalDownload = totalDownload;
    }

    /**
     * Only type 911 counts.
     */
    public boolean isYoutube() {
        return type == 911;
    }

    public void setTimeDownload(String timeDownload) {
        this.timeDownload = timeDownload;
    }

    public String getTimeDownload() {
        if (TextUtils.isEmpty(timeDownload)) {
            timeDownload = "0";
        }
        return timeDownload;
    }


    /**
     * Falls back to the raw mediaUrl, possibly null, while normalMediaUrl is null or empty.
     */
    public String getNormalMediaUrl() {
        if (TextUtils.isEmpty(normalMediaUrl)) {
            return mediaUrl;
        }

        return normalMediaUrl;
    }

    public void setNormalMediaUrl(String normalMediaUrl) {
        this.normalMediaUrl = normalMediaUrl;
    }

    @SerializedName(value = "list_resolution")
    private List<StreamingModel> resolutionList;

    public List<StreamingModel> getResolutionList() {
        if (resolutionList == null) {
            resolutionList = new ArrayList<>();
        }
        return resolutionList;
    }

    public void setResolutionList(List<StreamingModel> resolutionList) {
        this.resolutionList = resolutionList;
    }

    public String getLocalUrl() {
        return local_url;
    }

    public void setLocalUrl(String localUrl) {
        this.local_url = localUrl;
    }

    @SerializedName(value = "list_item")
    private List<AllModel> mediasList;

    /**
     * mediasList (JSON "list_item") and songList (JSON "song_list") are separate lists; filling
     * one leaves the other untouched.
     */
    public List<AllModel> getMediaList() {
        if (mediasList == null) {
            mediasList = new ArrayList<>();
        }

        return mediasList;
    }

    public void setMediaList(List<AllModel> mediasList) {
        this.mediasList = mediasList;
    }

    @SerializedName(value = "song_list")
    private List<AllModel> songList;

    public List<AllModel> getSongList() {
        if (songList == null) {
            songList = new ArrayList<>();
        }

        return songList;
    }

    public void setSongList(List<AllModel> songList) {
        this.songList = songList;
    }

    /**
     * Copies the argument into a fresh ArrayList, so later changes to the caller's list do not
     * reach this model; a null songList throws NullPointerException from addAll.
     */
    public AllModel(String name, List<AllModel> songList, int type) {
        this.name = name;
        this.songList = new ArrayList<>();
        this.songList.addAll(songList);
        this.type = type;
    }

    /**
     * Like the PlayListModel overload, but copies neither url nor a whole user: only the user id
     * is written, into an existing userInfo in place, so any other holder of that same UserInfo
     * sees the new id.
     */
    public void setPlaylist(PlayingList list) {
        if (list == null) return;
        id = list.getId();
        type = 20;
        name = list.getName();
        // An empty UserInfo is created only when none is attached, so the id has an object to go
        // into.
        if (userInfo == null)
            userInfo = new UserInfo();
        userInfo.id = list.getUserId();
    }
}
