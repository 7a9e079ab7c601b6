package com.jalrolix.mocha.model.setting;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import app.contacts.HomeTabManager;

/**
 * A tab of the home screen and its state (1 shown, 0 hidden, -1 switched off by the server). Wap
 * tabs come from the server configuration: a web page with its name, icons, header colour and
 * whether it needs a logged-in user.
 */
public class ConfigTabHomeItem implements Serializable, Cloneable {
    private HomeTabManager.TabType homeTab;
    private int state;

    @SerializedName("id")
    private String id = "";
    @SerializedName("name")
    private String name = "";
    @SerializedName("desc")
    private String desc = "";
    @SerializedName("link")
    private String link = "";
    @SerializedName("img")
    private String img;
    @SerializedName("img_act")
    private String imgAct;
    @SerializedName("img_more")
    private String imgMore;
    @SerializedName("color")
    private String color;
    @SerializedName("is_login")
    private int login;

    public ConfigTabHomeItem(HomeTabManager.TabType homeTab, int state) {
        this.homeTab = homeTab;
        this.state = state;
    }

    /**
     * The tab's type; a tab read from the server's wap list has none and is a wap tab.
     */
    public HomeTabManager.TabType getHomeTab() {
        return homeTab != null ? homeTab : HomeTabManager.TabType.tab_wap;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getLink() {
        return link;
    }

    public String getImg() {
        return img;
    }

    public String getImgAct() {
        return imgAct;
    }

    public String getImgMore() {
        return imgMore;
    }

    public String getColor() {
        return color;
    }

    public boolean isLogin() {
        return login == 1;
    }

    @Override
    public String toString() {
        return "ConfigTabHomeItem{homeTab=" + getHomeTab() + ", state=" + state + ", id=" + id
                + ", name=" + name + ", link=" + link + "}";
    }

    /** A copy to edit without touching the saved item. */
    @Override
    public ConfigTabHomeItem clone() throws CloneNotSupportedException {
        return (ConfigTabHomeItem) super.clone();
    }
}
