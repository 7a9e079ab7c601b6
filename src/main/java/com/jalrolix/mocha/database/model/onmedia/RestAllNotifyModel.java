/*
 * Holds one parsed server response with a list of notifications, the server's current time and a
 * total count, each filled by Gson from the JSON key named in its annotation. Error details come
 * from the base result class through getError().
 */
package com.jalrolix.mocha.database.model.onmedia;

import com.google.gson.annotations.SerializedName;
import com.jalrolix.mocha.restful.AbsResultData;

import java.util.ArrayList;

public class RestAllNotifyModel   extends AbsResultData {
    @SerializedName("timeserver")
    private long currentTimeServer;
    private static final long serialVersionUID = 1L;
    @SerializedName("notifies")
    private ArrayList<NotificationModel> data;

    /**
     * Read from the response as its own value and never computed from the list, so it need not
     * match data.size().
     */
    @SerializedName("total")
    private int totalNotify;

    public long getCurrentTimeServer() {
        return currentTimeServer;
    }

    public ArrayList<NotificationModel> getData() {
        return data;
    }

    public int getTotalNotify() {
        return totalNotify;
    }

    /**
     * Replaces the list reference outright; nothing is merged with the previous list.
     */
    public void setData(
            ArrayList<NotificationModel> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "RestAllFeedsModel [data=" + data
                + "] error " + getError();
    }
}
