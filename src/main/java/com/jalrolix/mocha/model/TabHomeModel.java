/*
 * Describes one entry of a home tab: an int type taken from the TYPE_ constants, a single payload
 * object or a list of items, plus an id, title and deeplink. The list is created lazily, so
 * getList never returns null, and callers add items through the returned reference because there
 * is no setter for it. The class is Serializable, so whatever is stored in object and list must be
 * serializable too, or writing the model fails with NotSerializableException.
 */
package com.jalrolix.mocha.model;

import java.io.Serializable;
import java.util.ArrayList;

public class TabHomeModel implements Serializable {
    public static final int TYPE_SLIDER_BANNER = 2;
    public static final int TYPE_FEATURE = 3;
    public static final int TYPE_QUICK_CONTACT = 4;
    public static final int TYPE_BOX_VIDEO = 5;
    public static final int TYPE_BOX_MUSIC = 6;
    public static final int TYPE_BOX_MOVIE = 7;
    public static final int TYPE_BOX_NEWS = 8;
    public static final int TYPE_BOX_COMIC = 9;
    public static final int TYPE_BOX_TIIN = 10;
    public static final int TYPE_LARGE_VIDEO = 11;
    public static final int TYPE_BOX_GRID_VIDEO = 12;
    public static final int TYPE_GRID_VIDEO = 13;
    public static final int TYPE_LARGE_MOVIE = 14;
    public static final int TYPE_BOX_GRID_MOVIE = 15;
    public static final int TYPE_GRID_MOVIE = 16;
    public static final int TYPE_LARGE_MUSIC = 17;
    public static final int TYPE_BOX_GRID_MUSIC = 18;
    public static final int TYPE_GRID_MUSIC = 19;
    public static final int TYPE_LARGE_NEWS = 20;
    public static final int TYPE_BOX_GRID_NEWS = 21;
    public static final int TYPE_GRID_NEWS = 22;
    public static final int TYPE_LARGE_TIIN = 23;
    public static final int TYPE_BOX_GRID_TIIN = 24;
    public static final int TYPE_GRID_TIIN = 25;
    public static final int TYPE_LARGE_COMIC = 26;
    public static final int TYPE_BOX_GRID_COMIC = 27;
    public static final int TYPE_GRID_COMIC = 28;
    public static final int TYPE_BOX_GRID_CHANNEL = 29;
    public static final int TYPE_GRID_CHANNEL = 30;
    public static final int TYPE_ACCOUNT = 31;
    public static final int TYPE_ACCOUNT_UPOINT = 32;
    public static final int TYPE_ACCOUNT_INFO = 33;
    public static final int TYPE_KORE_KLIYAN = 34;
    public static final int TYPE_HOME_ITEM = 34;
    public static final int TYPE_GAME = 35;
    public static final int TYPE_JUST_FOR_YOU = 36;

    /**
     * Fixed stream version; changing it makes instances serialized before the change fail to read
     * back with InvalidClassException.
     */
    private static final long serialVersionUID = 5713481711408798602L;
    /**
     * Defaults to 0, which matches none of the TYPE_ constants, since they start at 2.
     */
    private int type;
    private Object object;
    private ArrayList<Object> list;
    private String id;
    private String deeplink;
    private String title;
    /**
     * Public and set directly; toString leaves it and deeplink out of its output.
     */
    public int position;
    /**
     * Stamped with the creation time in milliseconds and refreshed by setCurrentTime; as a private
     * field with no getter, only toString reads it here.
     */
    private long currentTime = System.currentTimeMillis();

    public String getDeeplink() {
        return deeplink;
    }

    public String getId() {
        return id;
    }

    public ArrayList<Object> getList() {
        // Until the first call list is null, so toString prints list=null before this runs.
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    public Object getObject() {
        return object;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public void setCurrentTime() {
        this.currentTime = System.currentTimeMillis();
    }

    public void setDeeplink(String deeplink) {
        this.deeplink = deeplink;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "TabHomeModel{" +
                "type=" + type +
                ", object=" + object +
                ", list=" + list +
                ", id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", currentTime=" + currentTime +
                '}';
    }
}
