/*
 * Holds the settings of a tab prompt parsed from JSON by Gson: title, content and button texts, an
 * SMS flag with codes and command, a campaign id, the tab it belongs to, and a start and end time.
 * isEnable decides whether the prompt applies right now by checking its content and then the time
 * window, and isSMS turns the numeric flag into a boolean. The two time fields have no accessors
 * and feed only isEnable.
 */
package com.jalrolix.mocha.model.home;

import com.google.gson.annotations.SerializedName;
import com.jalrolix.mocha.util.ListUtils;

import java.io.Serializable;

public class AdsMainTab implements Serializable {

    @SerializedName("title")
    private String title;

    @SerializedName("btnOk")
    private String buttonOk;

    @SerializedName("btnCancel")
    private String buttonCancel;

    @SerializedName("titleButton")
    private String titleButton;

    @SerializedName("btnConfirmOk")
    private String buttonConfirmOk;

    @SerializedName("btnConfirmCancel")
    private String buttonConfirmCancel;

    @SerializedName("content")
    private String content;

    /**
     * Compared against System.currentTimeMillis in isEnable, so the JSON value must be epoch
     * milliseconds, not seconds.
     */
    @SerializedName("lStartTime")
    private long startTimeLong;

    @SerializedName("lEndTime")
    private long endTimeLong;

    @SerializedName("campId")
    private int campId;

    /**
     * Kept as an int from JSON; getIsSMS returns the raw value and isSMS() reduces it to a
     * boolean.
     */
    @SerializedName("isSMS")
    private int isSMS;

    @SerializedName("smsCodes")
    private String smsCodes;

    @SerializedName("smsCommand")
    private String smsCommand;

    @SerializedName("command")
    private String command;

    @SerializedName("confirmString")
    private String confirmString;

    /**
     * tabId and tabType have getters but no setters, so only Gson or reflection fills them.
     */
    @SerializedName("tab_id")
    private String tabId;

    @SerializedName("tab_type")
    private String tabType;

    public String getButtonCancel() {
        return buttonCancel;
    }

    public String getButtonConfirmCancel() {
        return buttonConfirmCancel;
    }

    public String getButtonConfirmOk() {
        return buttonConfirmOk;
    }

    public String getButtonOk() {
        return buttonOk;
    }

    public int getCampId() {
        return campId;
    }

    public String getCommand() {
        return command;
    }

    public String getConfirmString() {
        return confirmString;
    }

    public String getContent() {
        return content;
    }

    public int getIsSMS() {
        return isSMS;
    }

    public String getSmsCodes() {
        return smsCodes;
    }

    public String getSmsCommand() {
        return smsCommand;
    }

    public String getTabId() {
        return tabId;
    }

    public String getTabType() {
        return tabType;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleButton() {
        return titleButton;
    }

    /**
     * Both ends of the window are inclusive: with lStartTime 1000 and lEndTime 2000, a current
     * time of 2000 gives true and 2001 gives false. If neither time is sent both stay 0, so the
     * window is a single instant long past and the result is false. Content that fails
     * ListUtils.isNotEmpty gives false at once and the time checks are skipped.
     */
    public boolean isEnable() {
        long currentTime = System.currentTimeMillis();
        return ListUtils.isNotEmpty(getContent()) && startTimeLong <= currentTime && currentTime <= endTimeLong;
    }

    public boolean isSMS() {
        // Only the value 1 counts as SMS; 0, 2 or any other number gives false.
        return isSMS == 1;
    }

    public void setButtonCancel(String buttonCancel) {
        this.buttonCancel = buttonCancel;
    }

    public void setButtonConfirmCancel(String buttonConfirmCancel) {
        this.buttonConfirmCancel = buttonConfirmCancel;
    }

    public void setButtonConfirmOk(String buttonConfirmOk) {
        this.buttonConfirmOk = buttonConfirmOk;
    }

    public void setButtonOk(String buttonOk) {
        this.buttonOk = buttonOk;
    }

    public void setCampId(int campId) {
        this.campId = campId;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public void setConfirmString(String confirmString) {
        this.confirmString = confirmString;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setIsSMS(int isSMS) {
        this.isSMS = isSMS;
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

    public void setTitleButton(String titleButton) {
        this.titleButton = titleButton;
    }

    @Override
    public String toString() {
        // Leaves out the button texts, the time window and the tab fields.
        return "AdsMainTab{" +
                "smsCodes='" + smsCodes + '\'' +
                ", smsCommand='" + smsCommand + '\'' +
                ", isSMS=" + isSMS +
                ", command='" + command + '\'' +
                ", confirmString='" + confirmString + '\'' +
                ", titleButton='" + titleButton + '\'' +
                ", content='" + content + '\'' +
                ", title='" + title + '\'' +
                ", campId=" + campId +
                '}';
    }
}
