package com.jalrolix.mocha.module.valtelix.network.restpaser;

import com.google.gson.annotations.SerializedName;
import com.jalrolix.mocha.module.valtelix.model.AllModel;
import com.jalrolix.mocha.module.valtelix.model.SingerInfo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A music (Valtelix) list response: the songs, videos, albums or playlists in "data", and the
 * singer's profile when the list is a singer's.
 */
public class RestAllModel implements Serializable {
    @SerializedName("data")
    private ArrayList<AllModel> data;
    @SerializedName("singerInfo")
    private SingerInfo singerInfo;

    public ArrayList<AllModel> getData() {
        return data;
    }

    public SingerInfo getSingerInfo() {
        return singerInfo;
    }
}
