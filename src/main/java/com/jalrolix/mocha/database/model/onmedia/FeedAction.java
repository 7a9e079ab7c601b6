/*
 * Carries one feed comment or like record read from JSON through Gson field names, with counts,
 * the author, mentioned tags and two server times. getTime turns the server's stamp into client
 * clock time: it takes how long before the server's current time the action happened and subtracts
 * that from the local clock. The two-argument-plus constructors build a record locally, the first
 * from a phone number and times, the second from a user, text and tags.
 */
package com.jalrolix.mocha.database.model.onmedia;

import com.google.gson.annotations.SerializedName;
import com.jalrolix.mocha.database.model.UserInfo;

import java.io.Serializable;
import java.util.ArrayList;

public class FeedAction implements Serializable {
    @SerializedName("is_like")
    private int isLike;
    @SerializedName("number_like")
    private int numberLike;

    @SerializedName("number_comment")
    private int numberCmt;
    @SerializedName("stamp")
    private long timeStamp = 0L;
    /**
     * The JSON key "status" carries the comment text.
     */
    @SerializedName("status")
    private String comment = "";
    private String idCmtLocal;

    @SerializedName("current_time")
    private long timeServer = 0L;

    @SerializedName("userInfo")
    private UserInfo userInfo;

    @SerializedName("tags")
    private ArrayList<TagMocha> listTag = new ArrayList<>();//list tag (nhắc đến ai đó)

    @SerializedName("base64RowID")
    private String base64RowId;
    private boolean isReplyCmt;//field dung ds comment: cmt nao duoc reply

    public long getTimeServer() {
        return timeServer;
    }

    public void setTimeServer(long timeServer) {
        this.timeServer = timeServer;
    }

    public String getIdCmtLocal() {
        return idCmtLocal;
    }

    public void setIdCmtLocal(String idCmtLocal) {
        this.idCmtLocal = idCmtLocal;
    }

    /**
     * get time theo gio client
     */
    public long getTime() {
        long timeClient = System.currentTimeMillis();
        // timeServer minus timeStamp is the action's age by the server clock; with current_time
        // 10000, stamp 4000 and a local clock of 50000, the result is 50000 - 6000 = 44000.
        long time = timeClient - (timeServer - timeStamp);
        return time;
    }

    public boolean isReplyCmt() {
        return isReplyCmt;
    }

    public void setReplyCmt(boolean replyCmt) {
        isReplyCmt = replyCmt;
    }

    public int getIsLike() {
        return isLike;
    }

    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }

    public int getNumberLike() {
        return numberLike;
    }

    public void setNumberLike(int numberLike) {
        this.numberLike = numberLike;
    }

    public int getNumberCmt() {
        return numberCmt;
    }

    public void setNumberCmt(int numberCmt) {
        this.numberCmt = numberCmt;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public ArrayList<TagMocha> getListTag() {
        return listTag;
    }

    public void setListTag(ArrayList<TagMocha> listTag) {
        this.listTag = listTag;
    }

    public String getBase64RowId() {
        return base64RowId;
    }

    public void setBase64RowId(String base64RowId) {
        this.base64RowId = base64RowId;
    }

    public FeedAction(String msisdn, String comment, long timeStamp, long timeServer) {
        // Creates a UserInfo holding only the number; the tag list keeps its empty default.
        userInfo = new UserInfo();
        userInfo.setMsisdn(msisdn);
        this.timeStamp = timeStamp;
        this.comment = comment;
        this.timeServer = timeServer;
    }

    public FeedAction(UserInfo userInfo, String comment, ArrayList<TagMocha> listTag) {
        // Leaves both times at 0, so getTime returns the current local time until setters fill
        // them.
        this.listTag = listTag;
        this.userInfo = userInfo;
        this.comment = comment;
    }

    /**
     * Keeps the field defaults: an empty comment and tag list and zero times.
     */
    public FeedAction() {

    }


}
