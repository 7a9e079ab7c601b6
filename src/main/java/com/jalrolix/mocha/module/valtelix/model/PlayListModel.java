/*
 * Gson-mapped playlist holding ids, name, type, listen count, owner and two possible media lists:
 * mediasList (key list_item) and mediaItemsList (key list_media_item). getListAvatar and getSinger
 * try mediaItemsList first, while getMediaList returns mediasList whenever it is non-null.
 * getListAvatar builds up to five distinct thumbnail URLs and caches them in listAvatar. A rebuild
 * also sets coverUrl, so getCoverUrl is filled only after such a call. Owner id and name come from
 * the nested user when it is present.
 */
package com.jalrolix.mocha.module.valtelix.model;

import android.text.TextUtils;

import app.image2.Utilities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PlayListModel implements Serializable {
    private static final long serialVersionUID = 2916016752480434166L;
    @SerializedName("id")
    public long id;
    @SerializedName("name")
    public String name = "";
    @SerializedName("type")
    public int type;
    @SerializedName("listen_no")
    public long listen_no = 0;
    @SerializedName("url")
    public String url;
    @SerializedName("identify")
    private String identify = "";
    @SerializedName("user")
    private UserInfo mUser;
    @SerializedName("list_item")
    private List<AllModel> mediasList;
    @SerializedName("list_media_item")
    private List<AllModel> mediaItemsList;
    /**
     * The fields from here to coverUrl without SerializedName are mapped by Gson under their field
     * names under its default naming.
     */
    private List<String> listAvatar;
    private String cover;
    private String creator;
    @SerializedName("user_id")
    private long userId = 0;
    @SerializedName("is_playlist_video")
    private int isVideoList = 0;
    @SerializedName("total_media")
    private int totalMedia = 0;
    private boolean isFavorite = false;
    private int source = 0;
    private String coverUrl = "";

    /**
     * A cached non-empty list is returned as is, leaving coverUrl untouched. Otherwise the method
     * walks mediaItemsList if it has items, else mediasList. coverUrl takes the first item's image
     * cover. Each item adds getImage310, or for type 3 items with extra images a random one of
     * those. Empty and duplicate URLs are skipped, and the walk stops at five. For example, images
     * a, a, b give [a, b]. An empty result is rebuilt on the next call.
     */
    public List<String> getListAvatar() {
        if (listAvatar == null) {
            listAvatar = new ArrayList<>();
        } else if (listAvatar.size() > 0) {
            return listAvatar;
        }
        // Reset only on a rebuild, so the cover always matches the list that was just built.
        coverUrl = "";
        if (mediaItemsList != null && !mediaItemsList.isEmpty()) {
            for (int i = 0; i < mediaItemsList.size(); i++) {
                AllModel item = mediaItemsList.get(i);
                if (item != null) {
                    if (TextUtils.isEmpty(coverUrl)) {
                        coverUrl = item.getImageCover();
                    }
                    String imageUrl = item.getImage310();
                    // The random pick means two rebuilds of the same playlist can give different
                    // URLs.
                    if (item.getType() == 3 && item.getInfoExtra() != null && !item.getInfoExtra().getListImages().isEmpty()) {
                        imageUrl = Utilities.randomItem(item.getInfoExtra().getListImages());
                    }
                    if (checkUrlImage(listAvatar, imageUrl)) {
                        listAvatar.add(imageUrl);
                    }
                    // Caps the list at five URLs even when more items remain.
                    if (listAvatar.size() >= 5) {
                        break;
                    }
                }
            }
        } else if (mediasList != null && !mediasList.isEmpty()) {
            for (int i = 0; i < mediasList.size(); i++) {
                AllModel item = mediasList.get(i);
                if (item != null) {
                    if (TextUtils.isEmpty(coverUrl)) {
                        coverUrl = item.getImageCover();
                    }
                    String imageUrl = item.getImage310();
                    if (item.getType() == 3 && item.getInfoExtra() != null && !item.getInfoExtra().getListImages().isEmpty()) {
                        imageUrl = Utilities.randomItem(item.getInfoExtra().getListImages());
                    }
                    if (checkUrlImage(listAvatar, imageUrl)) {
                        listAvatar.add(imageUrl);
                    }
                    if (listAvatar.size() >= 5) {
                        break;
                    }
                }
            }
        }
        return listAvatar;
    }

    /**
     * With reload set, the cached list is emptied in place, which forces getListAvatar to rebuild
     * it. A list returned by an earlier call is the same instance, so it is emptied too.
     */
    public List<String> getListAvatar(boolean reload) {
        if (reload) {
            if (listAvatar == null) {
                listAvatar = new ArrayList<>();
            } else {
                listAvatar.clear();
            }
        }
        return getListAvatar();
    }

    /**
     * Returns false for a null or empty URL and true when the list is empty. Otherwise it does a
     * linear equals scan, which stays short because of the cap of five.
     */
    private boolean checkUrlImage(List<String> listAvatar, String urlImage) {
        if (TextUtils.isEmpty(urlImage)) {
            return false;
        }
        if (listAvatar == null || listAvatar.isEmpty()) {
            return true;
        }
        for (int i = 0; i < listAvatar.size(); i++) {
            if (urlImage.equals(listAvatar.get(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns mediasList whenever it is non-null, even if empty. Otherwise it returns
     * mediaItemsList, first creating an empty one and storing it if needed.
     */
    public List<AllModel> getMediaList() {
        if (mediasList != null) {
            return mediasList;
        }
        if (mediaItemsList == null) {
            mediaItemsList = new ArrayList<>();
        }
        return mediaItemsList;
    }

    /**
     * null clears both lists. If mediasList is already set, the new list replaces it and
     * mediaItemsList is nulled. Otherwise the new list goes into mediaItemsList. Either way
     * getMediaList then returns the new list. The avatar cache is not reset here, so
     * getListAvatar(true) is needed to see new images.
     */
    public void setMediaList(List<AllModel> mediaItemsList) {
        if (mediaItemsList == null) {
            this.mediaItemsList = mediaItemsList;
            this.mediasList = mediaItemsList;
        } else if (mediasList != null) {
            mediasList = mediaItemsList;
            this.mediaItemsList = null;
        } else {
            this.mediaItemsList = mediaItemsList;
        }
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        if (name == null) {
            name = "";
        }
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * A positive server count wins. Zero or a negative count falls back to the list size, which
     * may create an empty mediaItemsList.
     */
    public int getTotalMedia() {
        if (totalMedia > 0) {
            return totalMedia;
        }
        return getMediaList().size();
    }

    public void setTotalMedia(int totalMedia) {
        this.totalMedia = totalMedia;
    }

    public long getListened() {
        return listen_no;
    }

    /**
     * Formatting of the count is left to Utilities.formatCountOrEmpty.
     */
    public String getListenNo() {
        return Utilities.formatCountOrEmpty(listen_no);
    }

    public void setListenNo(long listenNo) {
        this.listen_no = listenNo;
    }

    /**
     * Either flag is enough: is_playlist_video equal to 1, or type equal to 100.
     */
    public boolean isVideoList() {
        return isVideoList == 1 || type == 100;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    /**
     * Stays "" until a getListAvatar call rebuilds the cache.
     */
    public String getCoverUrl() {
        return coverUrl;
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    public void setFavorite(boolean favorite) {
        isFavorite = favorite;
    }

    @Override
    public String toString() {
        return "{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", type=" + type +
                ", mediaItemsList=" + mediaItemsList +
                ", mediasList=" + mediasList +
                '}';
    }

    public String getIdentify() {
        return identify;
    }

    public void setIdentify(String identify) {
        this.identify = identify;
    }

    public UserInfo getUser() {
        return mUser;
    }

    public void setUser(UserInfo mUser) {
        this.mUser = mUser;
    }

    /**
     * The nested user's id overrides the plain user_id field.
     */
    public long getUserId() {
        if (mUser != null) {
            return mUser.getId();
        }
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    /**
     * Gives "" when there is no nested user.
     */
    public String getNameUser() {
        if (mUser != null) {
            return mUser.getNameUser();
        }
        return "";
    }

    public void setListAvatar(List<String> listAvatar) {
        this.listAvatar = listAvatar;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Joins singer names with " | ", reading mediaItemsList if it has items, else mediasList.
     * Duplicates are found by a substring check on the text built so far, so "Ann" after "Anna" is
     * skipped. Singers A, B, A build " | A | B", which becomes "A | B".
     */
    public String getSinger() {
        StringBuilder sb = new StringBuilder();
        if (mediaItemsList != null && !mediaItemsList.isEmpty()) {
            for (int i = 0, size = mediaItemsList.size(); i < size; i++) {
                AllModel item = mediaItemsList.get(i);
                if (item != null && !TextUtils.isEmpty(item.getSinger()) && !sb.toString().contains(item.getSinger())) {
                    sb.append(" | ").append(item.getSinger());
                }
            }
        } else if (mediasList != null) {
            for (int i = 0, size = mediasList.size(); i < size; i++) {
                AllModel item = mediasList.get(i);
                if (item != null && !TextUtils.isEmpty(item.getSinger()) && !sb.toString().contains(item.getSinger())) {
                    sb.append(" | ").append(item.getSinger());
                }
            }
        }
        // Strips the leading " | " separator; if no singer was added, the empty string is
        // returned.
        if (sb.length() > 3) {
            return sb.substring(3);
        }
        return sb.toString();
    }
}
