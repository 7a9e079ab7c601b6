/*
 * Holds a timeline page from the server: the feed list from listContentTimeline, quick news items
 * from list_quick_news and the server time, read by Gson into a subclass of AbsResultData.
 */
package com.jalrolix.mocha.database.model.onmedia;

import com.google.gson.annotations.SerializedName;
import com.jalrolix.mocha.restful.AbsResultData;

import java.util.ArrayList;

public class RestAllFeedsModel extends AbsResultData {

    /**
     * Neither list has an initial value, so each is null when its key is absent.
     */
    @SerializedName("listContentTimeline")
    private ArrayList<FeedModelOnMedia> data;
    @SerializedName("timeserver")
    private long currentTimeServer;
    @SerializedName("list_quick_news")
    private ArrayList<FeedModelOnMedia> listQuickNews;

    public RestAllFeedsModel() {
    }

    public ArrayList<FeedModelOnMedia> getData() {
        return data;
    }

    public void setData(ArrayList<FeedModelOnMedia> data) {
        this.data = data;
    }

    public long getCurrentTimeServer() {
        return currentTimeServer;
    }

    public ArrayList<FeedModelOnMedia> getListQuickNews() {
        return listQuickNews;
    }

    @Override
    public String toString() {
        return "RestAllFeedsModel [data=" + data + "] error " + getError();
    }
}
