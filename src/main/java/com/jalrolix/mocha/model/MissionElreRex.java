/*
 * Holds one mission record read from JSON by Gson, each annotated field taking the value of the
 * key named in its @SerializedName. Ten fields are private and reached through getters and
 * setters, while deepLink, lbPoint, data, moreType and type are public and read or written
 * directly. No method does more than read or assign one field.
 */
package com.jalrolix.mocha.model;

import com.google.gson.annotations.SerializedName;

public class MissionElreRex {

    @SerializedName("id")
    private int id;

    @SerializedName("code")
    private String code;

    @SerializedName("icon")
    private String icon;

    @SerializedName("title")
    private String title;

    @SerializedName("button")
    private String button;

    @SerializedName("status")
    private int status;

    @SerializedName("count")
    private int count;

    @SerializedName("limit")
    private int limit;

    /**
     * Key isDone fills this field, but its accessors are isDone() and setDone(), so bean-style
     * tools that go by method names see a property called done.
     */
    @SerializedName("isDone")
    private boolean isDone;

    @SerializedName("turn")
    private int turn;

    @SerializedName("deepLink")
    public String deepLink;

    @SerializedName("lbPoint")
    public int lbPoint;

    @SerializedName("data")
    public int data;

    @SerializedName("moreType")
    public int moreType;
    public int type;

    public String getButton() {
        return button;
    }

    public String getCode() {
        return code;
    }

    public int getCount() {
        return count;
    }

    public String getIcon() {
        return icon;
    }

    public int getId() {
        return id;
    }

    public int getLimit() {
        return limit;
    }

    public int getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public int getTurn() {
        return turn;
    }

    public boolean isDone() {
        return isDone;
    }

    public void setButton(String button) {
        this.button = button;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setDone(boolean done) {
        isDone = done;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTurn(int turn) {
        this.turn = turn;
    }
}
