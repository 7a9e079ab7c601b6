/*
 * Container for a home screen's announcements: a list of details, a public-chat list, and two
 * flags that start with hasDaily false and isShowDailyQuest true.
 */
package com.jalrolix.mocha.model;

import java.io.Serializable;
import java.util.ArrayList;

public class AnnouncementHome implements Serializable {
    long id;
    ArrayList<AnnouncementDetail> listAnnouncementDetail;
    /**
     * Public field with no accessor; it stays null unless assigned directly.
     */
    public ArrayList<AnnouncementDetail> listAnnouncementPublicChat;
    public boolean hasDaily = false;
    public boolean isShowDailyQuest = true;

    /**
     * Stamps id with the current epoch milliseconds.
     */
    public AnnouncementHome() {
        this.id = System.currentTimeMillis();
    }

    public long getId() {
        return id;
    }

    public ArrayList<AnnouncementDetail> getListAnnouncementDetail() {
        return listAnnouncementDetail;
    }

    // region setter
    public void setId(long id) {
        this.id = id;
    }

    public void setListAnnouncementDetail(ArrayList<AnnouncementDetail> listAnnouncementDetail) {
        this.listAnnouncementDetail = listAnnouncementDetail;
    }

    /**
     * This constructor leaves id at 0 rather than a timestamp.
     */
    public AnnouncementHome(ArrayList<AnnouncementDetail> listAnnouncementDetail) {
        this.listAnnouncementDetail = listAnnouncementDetail;
    }
}
