/*
 * Holds one profile image record: a local id, a server id string, a type, a local path, full and
 * thumbnail urls, a caption, a time, pending and uploaded flags, and the key the viewer uses.
 * Every field is read and written through plain accessors, and nothing here checks or derives
 * values.
 */
package com.jalrolix.mocha.database.model;

import java.io.Serializable;

public class ImageProfile implements Serializable{
    public ImageProfile(){

    }
    private long profileId;
    private String idServerString;
    private int typeImage;
    private String imagePathLocal;
    private String imageUrl;

    public void setPending(boolean pending) {
        isPending = pending;
    }

    /**
     * A new record counts as pending until setPending(false) is called.
     */
    private boolean isPending = true;
    private boolean isUploaded;
    private long time;
    /**
     * Starts as "" rather than null, so getCaption returns a string unless setCaption(null) is
     * called.
     */
    private String caption = "";

    public long getProfileId() {
        return profileId;
    }

    public String getServerIdString() {
        return idServerString;
    }

    public String getLocalPath() {
        return imagePathLocal;
    }

    public String getCaption() {
        return caption;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public long getTime() {
        return time;
    }

    public int getType() {
        return typeImage;
    }

    public boolean isUploaded() {
        return isUploaded;
    }

    public void setProfileId(long profileId) {
        this.profileId = profileId;
    }

    public void setServerIdString(String id) {
        this.idServerString = id;
    }

    public void setLocalPath(String path) {
        this.imagePathLocal = path;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setType(int type) {
        this.typeImage = type;
    }

    public void setUploaded(boolean uploaded) {
        isUploaded = uploaded;
    }

    @Override
    public String toString() {
        // Leaves out caption, isPending, thumbUrl and imageKey; the local path and url are quoted,
        // while the server id is not.
        return "ImageProfile{" +
                "id=" + profileId +
                ", idServerString=" + idServerString +
                ", typeImage=" + typeImage +
                ", imagePathLocal='" + imagePathLocal + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", isUploaded=" + isUploaded +
                ", time=" + time +
                '}';
    }

    private String thumbUrl;

    /** The key the viewer knows the image by (a contact's name or an avatar path). */
    private String imageKey;

    public String getImageKey() {
        return imageKey;
    }

    public void setImageKey(String imageKey) {
        this.imageKey = imageKey;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }
}
