package com.jalrolix.mocha.model.tab_video;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One video row of a channel's revenue statistics as parsed by Gson: its name, the number of
 * views longer than 30 seconds and the points it earned. Two rows are the same video when their
 * ids match, so overlapping pages do not list a video twice.
 */
public class VideoRevenue implements Serializable {
    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("viewGr30s")
    private long viewGr30s;
    @Expose
    @SerializedName("pointRevenue")
    private long pointRevenue;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getViewGr30s() {
        return viewGr30s;
    }

    public void setViewGr30s(long viewGr30s) {
        this.viewGr30s = viewGr30s;
    }

    public long getPointRevenue() {
        return pointRevenue;
    }

    public void setPointRevenue(long pointRevenue) {
        this.pointRevenue = pointRevenue;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof VideoRevenue)) return false;
        VideoRevenue other = (VideoRevenue) o;
        return id != null ? id.equals(other.id) : other.id == null;
    }

    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }
}
