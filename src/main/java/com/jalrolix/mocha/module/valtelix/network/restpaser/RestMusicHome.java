/*
 * Gson target for the music home response; getData gives the sections parsed from "data", or null
 * when the key is absent.
 */
package com.jalrolix.mocha.module.valtelix.network.restpaser;

import com.google.gson.annotations.SerializedName;
import com.jalrolix.mocha.module.valtelix.model.MusicHomeModel;

import java.io.Serializable;
import java.util.ArrayList;

/** The music home response: its sections in "data". */
public class RestMusicHome implements Serializable {
    @SerializedName("data")
    private ArrayList<MusicHomeModel> data;

    public ArrayList<MusicHomeModel> getData() {
        return data;
    }
}
