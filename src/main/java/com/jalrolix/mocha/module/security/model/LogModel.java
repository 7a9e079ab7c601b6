package com.jalrolix.mocha.module.security.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One SMS the security service caught: a spam SMS (kept by its sender) or a firewall SMS (kept by
 * its receiver). Lists of them are stored as JSON in the preferences.
 */
public class LogModel implements Serializable {
    @SerializedName("src")
    private String src;
    @SerializedName("dest")
    private String dest;
    @SerializedName("content")
    private String content;
    @SerializedName("time")
    private long time;
    @SerializedName("is_spam")
    private int spam;
    @SerializedName("is_firewall")
    private int firewall;
    @SerializedName("readed")
    private boolean readed;
    private transient boolean selected;

    public String getSrc() {
        return src;
    }

    public String getDest() {
        return dest;
    }

    public String getContent() {
        return content;
    }

    public long getTimeInt() {
        return time;
    }

    public boolean isLogSpam() {
        return spam == 1;
    }

    public boolean isLogFirewall() {
        return firewall == 1;
    }

    public boolean isReaded() {
        return readed;
    }

    public void setReaded(boolean readed) {
        this.readed = readed;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
