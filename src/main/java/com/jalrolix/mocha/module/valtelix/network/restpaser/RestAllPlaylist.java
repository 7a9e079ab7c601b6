package com.jalrolix.mocha.module.valtelix.network.restpaser;

import com.google.gson.annotations.SerializedName;
import com.jalrolix.mocha.module.valtelix.model.PlayListModel;
import java.util.ArrayList;

import java.io.Serializable;

/**
 * Music service answer: a page of playlists under "data".
 */
public class RestAllPlaylist implements Serializable {
    @SerializedName("data")
    private ArrayList<PlayListModel> data;

    public ArrayList<PlayListModel> getData() {
        return data;
    }
}
