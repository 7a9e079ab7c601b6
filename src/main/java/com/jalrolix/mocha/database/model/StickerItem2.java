package com.jalrolix.mocha.database.model;

import org.json.JSONObject;

public class StickerItem2 {

    private String itemId;
    private int collectionId;
    private long recentTime;
    private String type;
    private String imagePath;
    private String voicePath;
    private boolean downloadImage;
    private boolean downloadVoice;
    private long id;
    private int subType;
    private String stickerId;
    private String filePath;
    private boolean downloaded;
    private String firstUrl;
    private String secondUrl;
    private String firstFile;
    private boolean firstDownloadSuccess;
    private String secondFile;
    private boolean secondDownloadSuccess;
    private String extraPath;
    private String gifPath;
    private Integer index;
    private Long time;

    public String getItemId() {
        return itemId;
    }

    public int getCollectionId() {
        return collectionId;
    }

    public long getRecentTime() {
        return recentTime;
    }

    public String getType() {
        return type;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getVoicePath() {
        return voicePath;
    }

    public boolean isDownloadImage() {
        return downloadImage;
    }

    public boolean isDownloadVoice() {
        return downloadVoice;
    }

    public long getId() {
        return id;
    }

    public void setId(long value) {
        this.id = value;
    }

    public void setCollectionId(int value) {
        this.collectionId = value;
    }

    public void setSubType(int value) {
        this.subType = value;
    }

    public void setImagePath(String value) {
        this.imagePath = value;
    }

    public void setVoicePath(String value) {
        this.voicePath = value;
    }

    public void setType(String value) {
        this.type = value;
    }

    public void setDownloadImage(boolean value) {
        this.downloadImage = value;
    }

    public void setDownloadVoice(boolean value) {
        this.downloadVoice = value;
    }

    public void setRecentTime(long value) {
        this.recentTime = value;
    }

    public String getStickerId() {
        return stickerId;
    }

    public String getFilePath() {
        return filePath;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    public String getFirstUrl() {
        return firstUrl;
    }

    public String getSecondUrl() {
        return secondUrl;
    }

    public void setFirstFile(String value) {
        this.firstFile = value;
    }

    public void setFirstDownloadSuccess(boolean value) {
        this.firstDownloadSuccess = value;
    }

    public void setSecondFile(String value) {
        this.secondFile = value;
    }

    public void setSecondDownloadSuccess(boolean value) {
        this.secondDownloadSuccess = value;
    }

    public String getExtraPath() {
        return extraPath;
    }

    public String getGifPath() {
        return gifPath;
    }

    public Integer getIndex() {
        return index;
    }

    public Long getTime() {
        return time;
    }

    private long localId;
    private boolean fileCached;
    private String audioPath;

    public void setLocalId(long value) {
        this.localId = value;
    }

    public void setStickerId(int value) {
        this.stickerId = value;
    }

    public int getLocalId() {
        return (int) localId;
    }

    public void loadFromJson(JSONObject value) {

    }

    public void setDownloaded(boolean value) {
        this.downloaded = value;
    }

    public void setFileCached(boolean value) {
        this.fileCached = value;
    }

    public String getAudioPath() {
        return audioPath;
    }

    public void setAudioPath(String value) {
        this.audioPath = value;
    }

    public boolean isFileCached() {
        return fileCached;
    }

    public void loadStickerFromJson(JSONObject arg0, int arg1, String arg2) {

    }

    public void setExtraPath(String value) {
        this.extraPath = value;
    }
}
