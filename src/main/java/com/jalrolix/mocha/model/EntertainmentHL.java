/*
 * Holds a group of MediaHomeModel items with display flags; the item list starts empty rather than
 * null.
 */
package com.jalrolix.mocha.model;

import java.util.ArrayList;

public class EntertainmentHL {
    public int type;
    public boolean isReverse;
    public String titleDeeplink;
    public boolean isTouch;
    public ArrayList<MediaHomeModel> data = new ArrayList<>();
}
