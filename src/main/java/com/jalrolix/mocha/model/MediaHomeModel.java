/*
 * Holds one home media item in public fields; type is set by the constructor and is 0 for the
 * no-argument form. setId takes a numeric id and stores its decimal text, so setId(42) leaves id
 * as "42".
 */
package com.jalrolix.mocha.model;

import java.util.ArrayList;

public class MediaHomeModel {
    public int type;
    public String id;
    public String img;
    public String title;
    public String url;
    public int itemType;
    public String name;
    public String typeLive;
    public String deeplink;
    public ArrayList<String> listImage;

    public MediaHomeModel(int type) {
        this.type = type;
    }

    public MediaHomeModel() {
        this.type = 0;
    }

    public void setId(long id) {
        this.id = String.valueOf(id);
    }
}
