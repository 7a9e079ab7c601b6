/*
 * Holds one revenue row for a channel: a time-range label, a point amount and a title. All three
 * are kept as strings exactly as the JSON gives them, so any numeric use of spoint needs parsing
 * by the caller.
 */
package com.jalrolix.mocha.model.tab_video;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ChannelRevenue implements Serializable {
    @Expose
    @SerializedName("rangeTime")
    private String rangeTime;
    @Expose
    @SerializedName("spoint")
    private String spoint;
    @Expose
    @SerializedName("title")
    private String title;

    /**
     *
     * @return
     * The rangeTime
     */
    public String getRangeTime() {
        return rangeTime;
    }

    /**
     *
     * @param rangeTime
     * The rangeTime
     */
    public void setRangeTime(String rangeTime) {
        this.rangeTime = rangeTime;
    }

    /**
     *
     * @return
     * The spoint
     */
    public String getSpoint() {
        return spoint;
    }

    /**
     *
     * @param spoint
     * The spoint
     */
    public void setSpoint(String spoint) {
        this.spoint = spoint;
    }

    /**
     *
     * @return
     * The title
     */
    public String getTitle() {
        return title;
    }

    /**
     *
     * @param title
     * The title
     */
    public void setTitle(String title) {
        this.title = title;
    }

}
