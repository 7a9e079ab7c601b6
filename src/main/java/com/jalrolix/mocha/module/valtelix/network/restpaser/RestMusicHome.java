package com.jalrolix.mocha.module.valtelix.network.restpaser;

import com.google.gson.annotations.SerializedName;
import com.jalrolix.mocha.module.valtelix.model.MusicHomeModel;
import java.util.ArrayList;

import java.io.Serializable;

/**
 * Music service answer: the music home sections under "data".
 */
public class RestMusicHome implements Serializable {
    @SerializedName("data")
    private ArrayList<MusicHomeModel> data;

    public ArrayList<MusicHomeModel> getData() {
        return data;
    }
}
