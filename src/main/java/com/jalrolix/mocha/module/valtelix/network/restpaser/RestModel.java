package com.jalrolix.mocha.module.valtelix.network.restpaser;

import com.google.gson.annotations.SerializedName;
import com.jalrolix.mocha.module.valtelix.model.AllModel;

import java.io.Serializable;

/**
 * A music (Valtelix) song, album or video detail response: the item in "data".
 */
public class RestModel implements Serializable {
    @SerializedName("data")
    private AllModel data;

    public AllModel getData() {
        return data;
    }
}
