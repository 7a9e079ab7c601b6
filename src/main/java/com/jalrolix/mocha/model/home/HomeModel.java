/*
 * Holds one row of a home screen list as public mutable fields: a type taken from the TYPE_
 * constants, a single data object or a datas list, display flags and an index. The constants cover
 * each value from 19 to 35 exactly once.
 */
package com.jalrolix.mocha.model.home;

import java.util.ArrayList;

public class HomeModel {
    public static final int TYPE_APP_LIBRARY = 20;
    public static final int TYPE_SMART_CARD = 19;
    public static final int TYPE_RECYCLER_VIEW = 22;
    public static final int TYPE_CONTENT_IMAGE = 23;
    public static final int TYPE_ELEMENT_FLASH_HOST = 24;
    public static final int TYPE_BOX_FLASH_HOST = 25;
    public static final int TYPE_BOX_HORIZONTAL = 26;
    public static final int TYPE_TITLE = 27;
    public static final int TYPE_ELEMENT_CONTENT = 28;
    public static final int TYPE_GAME_ZONE = 29;
    public static final int TYPE_ANNOUNCEMENT = 30;
    public static final int TYPE_LIVE_HORIZONTAL = 31;
    public static final int TYPE_TWO_GROUP_HORIZONTAL = 32;
    public static final int TYPE_SLIDE_BANNER = 33;
    public static final int TYPE_LUCKY_BOX = 34;
    public static final int TYPE_BANNER_ADS = 35;
    public static final int TYPE_ENTERTAINMENT_HIGHLIGHT = 21;

    /**
     * Defaults to 0, which no TYPE_ constant uses.
     */
    public int type;
    public int countUnreadMessage;
    public Object data;
    public int id;
    public ArrayList<Object> datas;
    public boolean isReverse;
    public int index,marginTop;
    public boolean isNewDaily = false;
    public int currentIndex = 0;

    public HomeModel(int index) {
        this.index = index;
    }

    public HomeModel() {
        // With no index given the model gets 9999 instead of the int default 0.
        this.index = 9999;
    }
}
