/*
 * Keeps a sticker's server fields from loadFromJson, plus local file paths that
 * loadStickerFromJson builds from a directory and the file names of the server paths. Many getters
 * and setters are second names for one field: imagePath, voicePath, itemId, recentTime and
 * downloadImage each have several, so a value set through one name is read through all of them.
 * Equality and hash use only collectionId and itemId, which ties a sticker to its collection and
 * number rather than to its database id.
 */
package com.jalrolix.mocha.database.model;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * One sticker of a collection: its ids, kind, the image and voice files (server paths and local
 * copies), whether they are on the device, and when it was last used.
 */
public class StickerItem2 implements Serializable {

    /**
     * Database row id; getLocalId narrows it to int, so an id beyond the int range comes back
     * truncated.
     */
    private long id;
    private int collectionId;
    private int itemId;
    private String type;
    /** Server paths of the image and the voice file. */
    private String firstUrl;
    private String secondUrl;
    /** Local copies of the image and the voice file. */
    private String imagePath;
    private String voicePath;
    private String extraPath;
    private String gifPath;
    private boolean downloadImage;
    private boolean downloadVoice;
    private long recentTime;

    public StickerItem2() {
    }

    /** Reads a sticker of the stickers list from the server. */
    public void loadFromJson(JSONObject json) {
        // Each key falls back to the field's current value, so a missing key leaves that field as
        // it was. Calling this on a filled object updates only what the JSON carries.
        itemId = json.optInt("stickerId", itemId);
        collectionId = json.optInt("collectionId", collectionId);
        type = json.optString("type", type);
        firstUrl = json.optString("image", firstUrl);
        secondUrl = json.optString("voice", secondUrl);
        gifPath = json.optString("gif", gifPath);
        extraPath = json.optString("extra", extraPath);
    }

    /** Reads a sticker of a downloaded collection whose files are in dirPath. */
    public void loadStickerFromJson(JSONObject json, int collectionId, String dirPath) {
        loadFromJson(json);
        // The caller's collection id replaces any collectionId the JSON gave.
        this.collectionId = collectionId;
        // Local paths are set only for a non-empty server path; otherwise an earlier local path
        // stays. dirPath is joined with no separator, so it must end with one: "/st/" and
        // "a/b/12.png" give "/st/12.png".
        if (firstUrl != null && !firstUrl.isEmpty()) {
            imagePath = dirPath + fileName(firstUrl);
        }
        if (secondUrl != null && !secondUrl.isEmpty()) {
            voicePath = dirPath + fileName(secondUrl);
        }
    }

    private static String fileName(String path) {
        // Keeps the text after the last slash. A path with no slash is returned whole, and one
        // ending in a slash gives an empty name.
        int slash = path.lastIndexOf('/');
        return slash >= 0 ? path.substring(slash + 1) : path;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getLocalId() {
        return (int) id;
    }

    public void setLocalId(long id) {
        this.id = id;
    }

    public int getCollectionId() {
        return collectionId;
    }

    public void setCollectionId(int collectionId) {
        this.collectionId = collectionId;
    }

    public int getItemId() {
        return itemId;
    }

    public int getStickerId() {
        return itemId;
    }

    public void setStickerId(int itemId) {
        this.itemId = itemId;
    }

    /** The sticker's number in its collection, as stored in the database. */
    public void setSubType(int itemId) {
        this.itemId = itemId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getFirstUrl() {
        return firstUrl;
    }

    public String getSecondUrl() {
        return secondUrl;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getFilePath() {
        return imagePath;
    }

    public void setFirstFile(String path) {
        this.imagePath = path;
    }

    public String getVoicePath() {
        return voicePath;
    }

    public void setVoicePath(String voicePath) {
        this.voicePath = voicePath;
    }

    public String getAudioPath() {
        return voicePath;
    }

    public void setAudioPath(String path) {
        this.voicePath = path;
    }

    public void setSecondFile(String path) {
        this.voicePath = path;
    }

    public String getExtraPath() {
        return extraPath;
    }

    public void setExtraPath(String extraPath) {
        this.extraPath = extraPath;
    }

    public String getGifPath() {
        return gifPath;
    }

    public boolean isDownloadImage() {
        return downloadImage;
    }

    public void setDownloadImage(boolean downloadImage) {
        this.downloadImage = downloadImage;
    }

    public void setFirstDownloadSuccess(boolean success) {
        this.downloadImage = success;
    }

    public boolean isDownloadVoice() {
        return downloadVoice;
    }

    public void setDownloadVoice(boolean downloadVoice) {
        this.downloadVoice = downloadVoice;
    }

    public void setSecondDownloadSuccess(boolean success) {
        this.downloadVoice = success;
    }

    /** The image is on the device. */
    public boolean isDownloaded() {
        // Reads the image flag only; the voice flag has no bearing on it.
        return downloadImage;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloadImage = downloaded;
    }

    public boolean isFileCached() {
        return downloadImage;
    }

    public void setFileCached(boolean cached) {
        this.downloadImage = cached;
    }

    public long getRecentTime() {
        return recentTime;
    }

    public void setRecentTime(long recentTime) {
        this.recentTime = recentTime;
    }

    public void setLastUsedTime(long time) {
        this.recentTime = time;
    }

    public Long getTime() {
        return recentTime;
    }

    /** The sticker's place in its collection. */
    public Integer getIndex() {
        // Autoboxes itemId, so the result is never null.
        return itemId;
    }

    /** A sticker is identified by its collection and its number in it. */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof StickerItem2)) {
            return false;
        }
        StickerItem2 other = (StickerItem2) o;
        // The database id, type and paths are ignored, so two rows for the same collection and
        // number are equal. Changing either field while the object sits in a hash set or as a map
        // key loses it there.
        return collectionId == other.collectionId && itemId == other.itemId;
    }

    @Override
    public int hashCode() {
        // For example, collection 3 and number 7 give 31*3+7 = 100. The same pair always gives the
        // same hash, which matches equals.
        return 31 * collectionId + itemId;
    }
}
