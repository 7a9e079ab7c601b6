/*
 * Gson target for a playlist list response; getData returns the parsed "data" array, or null when
 * that key is absent.
 */
package com.jalrolix.mocha.module.valtelix.network.restpaser;

import com.google.gson.annotations.SerializedName;
import com.jalrolix.mocha.module.valtelix.model.PlayListModel;

import java.io.Serializable;
import java.util.ArrayList;

/** A playlist list response: the playlists in "data". */
public class RestAllPlaylist implements Serializable {
    @SerializedName("data")
    private ArrayList<PlayListModel> data;

    public ArrayList<PlayListModel> getData() {
        return data;
    }
}
