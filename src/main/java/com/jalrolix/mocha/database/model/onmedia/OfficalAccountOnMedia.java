/*
 * Holds the profile of an official account: name and id, follow state and follower count, avatar
 * and cover addresses, an album kept as a raw JSON string, linked chat details and a list of
 * profile images. Values are set through the setters. getAlbums and getImageCover build new
 * ImageProfile objects from the stored strings on each call, so editing their results does not
 * change this account.
 */
package com.jalrolix.mocha.database.model.onmedia;

import android.text.TextUtils;

import com.jalrolix.mocha.database.model.ImageProfile;
import com.jalrolix.mocha.util.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class OfficalAccountOnMedia {
    public static final int STATE_FOLLOW = 1;
    public static final int STATE_NOT_FOLLOW = -1;
    private static final String TAG = "OfficalAccountOnMedia";
    private String albumString;
    private long follower = 0;
    private String status;
    private boolean userStateFollow;
    private String urlAvatar;
    private String urlCover;
    private String idOfficial;
    private String nameOfficial;
    private OfficialChatInfo ofChatInfo;
    private ArrayList<ImageProfile> mImageProfile;
    /**
     * Non-zero marks the cover as the default one; getImageCover turns it into the pending flag.
     */
    private int isCoverDefault = 0;

    public OfficalAccountOnMedia(String nameOfficial, String idOfficial) {
        albumString = null;
        this.nameOfficial = nameOfficial;
        this.idOfficial = idOfficial;
    }

    /**
     * Parses albumString on every call. It expects a JSON array of objects, each with an int
     * imageId and a string imageUrl, and makes one ImageProfile of type 2 per object; for example
     * [{"imageId":5,"imageUrl":"u"}] gives one album with id 5 and url u. A null or empty string
     * gives a new empty list.
     */
    public ArrayList<ImageProfile> getAlbums() {
        if (TextUtils.isEmpty(albumString)) {
            return new ArrayList<>();
        }

        ArrayList<ImageProfile> albums = new ArrayList<ImageProfile>();
        try {
            JSONArray jsArr = new JSONArray(albumString);
            int size = jsArr.length();
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    JSONObject js = jsArr.getJSONObject(i);
                    if (js != null) {
                        ImageProfile album = new ImageProfile();
                        album.setProfileId(js.getInt("imageId"));
                        album.setImageUrl(js.getString("imageUrl"));
                        album.setType(2);
                        albums.add(album);
                    }
                }
            }
        } catch (Exception e) {
            // Any parse failure, such as a missing key or an element that is not an object, is
            // logged and ends the loop, so albums parsed before the failing element are still
            // returned.
            Logger.logErrorWithThrowable(TAG, "getAlbums", e);
        }
        return albums;
    }

    public void setAlbumString(String albumString) {
        this.albumString = albumString;
    }

    public long getFollower() {
        return follower;
    }

    public void setFollower(long follower) {
        this.follower = follower;
    }

    public String getStatus() {

        return status;
    }

    public void setStatus(String status) {

        this.status = status;
    }

    public boolean isUserFollow() {

        return userStateFollow;
    }

    public void setUserStateFollow(boolean userStateFollow) {

        this.userStateFollow = userStateFollow;
    }

    public ImageProfile getImageCover() {
        // No cover address means no cover image: the caller gets null, not an empty profile.
        if (TextUtils.isEmpty(urlCover)) return null;
        ImageProfile imageProfile = new ImageProfile();
        imageProfile.setType(1);
        imageProfile.setImageUrl(urlCover);
        // An isCoverDefault of 1, or any other non-zero value, makes the profile pending; 0 leaves
        // it not pending.
        imageProfile.setPending(isCoverDefault != 0);
        return imageProfile;
    }

    public String getUrlAvatar() {
        return urlAvatar;
    }

    public void setUrlAvatar(String urlAvatar) {
        this.urlAvatar = urlAvatar;
    }

    public String getUrlCover() {
        return urlCover;
    }

    public void setUrlCover(String urlCover) {
        this.urlCover = urlCover;
    }

    public String getIdOfficial() {

        return idOfficial;
    }

    public void setIdOfficial(String idOfficial) {

        this.idOfficial = idOfficial;
    }

    public String getNameOfficial() {

        return nameOfficial;
    }

    public void setNameOfficial(String nameOfficial) {

        this.nameOfficial = nameOfficial;
    }

    public OfficialChatInfo getOfChatInfo() {
        return ofChatInfo;
    }

    /**
     * Builds a fresh OfficialChatInfo on each call and replaces any earlier one; until this runs,
     * getOfChatInfo returns null.
     */
    public void setOfChatInfo(String ofChatId, String ofChatName, String ofChatAvt) {
        ofChatInfo = new OfficialChatInfo(ofChatId, ofChatName, ofChatAvt);
    }

    /**
     * Null until setImageProfile is called, since the constructor creates no list.
     */
    public ArrayList<ImageProfile> getImageProfile() {
        return mImageProfile;
    }

    public void setImageProfile(ArrayList<ImageProfile> value) {
        mImageProfile = value;
    }

    public int getIsCoverDefault() {
        return isCoverDefault;
    }

    public void setIsCoverDefault(int isCoverDefault) {
        this.isCoverDefault = isCoverDefault;
    }

    /**
     * Leaves out the chat info, the image list and the cover default flag.
     */
    @Override
    public String toString() {
        return "OfficalAccountOnMedia{" +
                "albumString='" + albumString + '\'' +
                ", status='" + status + '\'' +
                ", userStateFollow=" + userStateFollow +
                ", follower=" + follower +
                ", urlAvatar='" + urlAvatar + '\'' +
                ", urlCover='" + urlCover + '\'' +
                ", idOfficial='" + idOfficial + '\'' +
                ", nameOfficial='" + nameOfficial + '\'' +
                '}';
    }

    /**
     * An inner, non-static class, so each instance keeps a reference to the account that created
     * it; its three values are fixed at construction and have no setters.
     */
    public class OfficialChatInfo {
        private String ofChatId;
        private String ofChatName;
        private String ofChatAvatar;

        public OfficialChatInfo(String ofChatId, String ofChatName, String ofChatAvatar) {
            this.ofChatId = ofChatId;
            this.ofChatName = ofChatName;
            this.ofChatAvatar = ofChatAvatar;
        }

        public String getOfChatId() {
            return ofChatId;
        }

        public String getOfChatName() {
            return ofChatName;
        }

        public String getOfChatAvatar() {
            return ofChatAvatar;
        }
    }
}
