/*
 * Serializable data holder for one points item: id, type, display texts, deep link, point and
 * balance strings, icon, creation date, mission fields, gift type, progress and order. Values are
 * read through getters. Only some fields have setters here, and id, type, deepLink, point, icon,
 * createdDate, appId and missionType have none.
 */
package app.accumulate;

import java.io.Serializable;

public class AccumulatePointItem implements Serializable {

    /**
     * Three named mission actions; the fields of this class do not refer to them.
     */
    public enum MissionAction {
        INSTALLED,
        REGISTER,
        CONFIRM
    }

    private long id;
    private int type;
    private String title;
    private String desc;
    private String labelButton;
    private String deepLink;
    private String point;
    private String icon;
    private String createdDate;
    /**
     * missionStatus, appId and missionType start as empty strings rather than null, so their
     * getters return "" until something else assigns them.
     */
    private String missionStatus = "";
    private String appId = "";
    private String missionType = "";
    private int giftType;
    private String balance;
    private String note;
    private int progress;
    private int order;

    public String getAppId() {
        return appId;
    }

    public String getBalance() {
        return balance;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public String getDeepLink() {
        return deepLink;
    }

    public String getDesc() {
        return desc;
    }

    public int getGiftType() {
        return giftType;
    }

    public String getIcon() {
        return icon;
    }

    public long getId() {
        return id;
    }

    public int getProgress() {
        return progress;
    }

    public int getOrder() {
        return order;
    }

    public String getLabelButton() {
        return labelButton;
    }

    public String getMissionStatus() {
        return missionStatus;
    }

    public String getMissionType() {
        return missionType;
    }

    public String getPoint() {
        return point;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public String getNote() {
        return note;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setGiftType(int giftType) {
        this.giftType = giftType;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setLabelButton(String labelButton) {
        this.labelButton = labelButton;
    }

    public void setMissionStatus(String missionStatus) {
        this.missionStatus = missionStatus;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        // Builds a single-line debug string of most fields, with createdDate labelled
        // created_date; note, progress and order are left out.
        return "AccumulatePointItem: " +
                " id: " + id +
                " type: " + type +
                " title: " + title +
                " desc: " + desc +
                " labelButton: " + labelButton +
                " deepLink: " + deepLink +
                " point: " + point +
                " icon: " + icon +
                " created_date: " + createdDate +
                " missionStatus: " + missionStatus +
                " appId: " + appId +
                " missionType: " + missionType +
                " giftType: " + giftType +
                " balance: " + balance;
    }
}
