package com.jalrolix.mocha.model.tabMovie;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A movie's director as the movie API sends it.
 */
public class Director implements Serializable {
    @SerializedName("id")
    private String id;
    @SerializedName("name")
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
