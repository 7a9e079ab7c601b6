package com.jalrolix.mocha.module.valtelix.network.restpaser;

import com.google.gson.annotations.SerializedName;
import com.jalrolix.mocha.module.valtelix.model.PlayListModel;

import java.io.Serializable;

/** A playlist response: the playlist, with its songs, in "data". */
public class RestPlaylist implements Serializable {
    @SerializedName("data")
    private PlayListModel data;

    public PlayListModel getData() {
        return data;
    }
}
