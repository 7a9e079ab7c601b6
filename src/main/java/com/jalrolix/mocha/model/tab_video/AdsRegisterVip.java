/*
 * Holds one promotional prompt for VIP registration, read from JSON by Gson, along with counters
 * for how often and when it was shown and clicked. The isSMS code decides which action fields
 * apply: the SMS code and command strings, or the deeplink. Callers test the code through isSMS()
 * and isDeeplink(). Every counter and text field has a setter, so a caller can change the object
 * in place after parsing. It implements Serializable, so a whole instance can be passed along or
 * stored.
 */
package com.jalrolix.mocha.model.tab_video;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AdsRegisterVip implements Serializable {
    private long timeFirstShow = 0;
    private int countTimeShow = 0;

    @SerializedName("smsCodes")
    private String smsCodes;

    @SerializedName("smsCommand")
    private String smsCommand;

    @SerializedName("command")
    private String command;

    // 1 = register by SMS, 2 = open deeplink
    @SerializedName("isSMS")
    private int isSMS;

    @SerializedName("confirmString")
    private String confirmString;

    /**
     * Gson reads this from the JSON key numClick, not numberShowDialog. Renaming the Java field is
     * harmless, but changing the annotation breaks parsing.
     */
    @SerializedName("numClick")
    private int numberShowDialog;

    @SerializedName("title")
    private String title;

    @SerializedName("content")
    private String content;

    @SerializedName("titleButton")
    private String titleButton;

    @SerializedName("categoryId")
    private String categoryId;

    @SerializedName("deeplink")
    private String deeplink;

    /**
     * The click-tracking values come from JSON but also have setters. What is held may be the
     * parsed value or whatever a caller wrote since.
     */
    @SerializedName("dateLastClick")
    private long dateLastClick;

    @SerializedName("countClick")
    private int countClick;

    public void setTimeFirstShow(long timeFirstShow) {
        this.timeFirstShow = timeFirstShow;
    }

    public void setCountTimeShow(int countTimeShow) {
        this.countTimeShow = countTimeShow;
    }

    public int getCountTimeShow() {
        return countTimeShow;
    }

    public long getTimeFirstShow() {
        return timeFirstShow;
    }

    public String getSmsCodes() {
        return smsCodes;
    }

    public String getSmsCommand() {
        return smsCommand;
    }

    public String getCommand() {
        return command;
    }

    public int getNumberShowDialog() {
        return numberShowDialog;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getTitleButton() {
        return titleButton;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public void setNumberShowDialog(int numberShowDialog) {
        this.numberShowDialog = numberShowDialog;
    }

    public void setSmsCodes(String smsCodes) {
        this.smsCodes = smsCodes;
    }

    public void setSmsCommand(String smsCommand) {
        this.smsCommand = smsCommand;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTitleButton(String titleButton) {
        this.titleButton = titleButton;
    }

    public void setSMS(int SMS) {
        isSMS = SMS;
    }

    /**
     * Only the exact value 1 counts here. The default 0, used when the key is absent, makes both
     * isSMS() and isDeeplink() false, and so does any value other than 1 or 2.
     */
    public boolean isSMS() {
        return isSMS == 1;
    }

    public boolean isDeeplink() {
        // Only the exact value 2 selects the deeplink action. For example, isSMS set to 3 makes
        // both checks false.
        return isSMS == 2;
    }

    public void setDeeplink(String deeplink) {
        this.deeplink = deeplink;
    }

    public String getDeeplink() {
        return deeplink;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public long getDateLastClick() {
        return dateLastClick;
    }

    public int getCountClick() {
        return countClick;
    }

    public void setCountClick(int countClick) {
        this.countClick = countClick;
    }

    public void setDateLastClick(long dateLastClick) {
        this.dateLastClick = dateLastClick;
    }

    public String getConfirmString() {
        return confirmString;
    }

    public void setConfirmString(String confirmString) {
        this.confirmString = confirmString;
    }
}
