/*
 * Holds a category's id and name, which Gson fills from the JSON keys named in the annotations;
 * there are no setters.
 */
package com.jalrolix.mocha.model.tabMovie;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A movie's category as the movie API sends it.
 */
public class Category implements Serializable {
    @SerializedName("categoryid")
    private String categoryid;
    @SerializedName("categoryname")
    private String categoryname;

    /**
     * Returns null when the JSON had no categoryid key.
     */
    public String getCategoryid() {
        return categoryid;
    }

    public String getCategoryname() {
        return categoryname;
    }
}
