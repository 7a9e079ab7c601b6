/*
 * Describes one home menu item: a function code, title, int resId and image URL set through its
 * constructors, plus public fields for grouping, ordering, overlays and a list of MediaHomeModel
 * items. Of the three constructors, the no-arg one leaves every field at its default and the
 * one-arg one sets only function.
 */
package com.jalrolix.mocha.model.home;

import com.jalrolix.mocha.model.MediaHomeModel;

import java.util.ArrayList;

public class ItemMoreHome {

    public static final int VIDEO_ID = 58;
    public static final int SHORT_ID = 55;
    public static final int MUSIC_ID = 61;
    public static final int NEWS_ID = 64;


    public int id;
    public int groupId;
    public String name, nameSw;
    public String logo;
    public int order; // thu tu hien thi

    public int overlayId;
    public String overlayUrl;
    public ArrayList<MediaHomeModel> listMediaItem; //array item
    public boolean isTouch;
    public boolean isReverse;

    private int function;
    private String title;
    /**
     * deeplink and funcName start as empty strings, so their getters return "" rather than null
     * until a setter stores something else.
     */
    private String deeplink = "";
    private String funcName = "";
    private int resId;
    private String imgUrl;

    public ItemMoreHome(int function, String title, int resId, String imgUrl) {
        this.function = function;
        this.title = title;
        this.resId = resId;
        this.imgUrl = imgUrl;
    }

    public int getFunction() {
        return function;
    }

    public int getResId() {
        return resId;
    }

    public String getTitle() {
        return title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getDeeplink() {
        return deeplink;
    }

    public void setDeeplink(String deeplink) {
        this.deeplink = deeplink;
    }

    public String getFuncName() {
        return funcName;
    }

    public void setFuncName(String funcName) {
        this.funcName = funcName;
    }

    public ItemMoreHome() {
    }

    public ItemMoreHome(int function) {
        this.function = function;
    }

    @Override
    public String toString() {
        // Labels deeplink as deepLink in the output and omits every other field but title and
        // imgUrl.
        return "ItemMoreHome{" +
                "title='" + title + '\'' +
                ", imgUrl='" + imgUrl + '\'' +
                ", deepLink='" + deeplink + '\'' +
                '}';
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
