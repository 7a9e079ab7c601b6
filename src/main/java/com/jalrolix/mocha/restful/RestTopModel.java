package com.jalrolix.mocha.restful;

import com.google.gson.annotations.SerializedName;
import com.jalrolix.mocha.database.model.MediaModel;

import java.io.Serializable;
import java.util.ArrayList;

/** The top songs response: the songs in "data", as the song list and the player take them. */
public class RestTopModel implements Serializable {
    @SerializedName("data")
    private ArrayList<MediaModel> data;

    public ArrayList<MediaModel> getData() {
        return data;
    }
}
