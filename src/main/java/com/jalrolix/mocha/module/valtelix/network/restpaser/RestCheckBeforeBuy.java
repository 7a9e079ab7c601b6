package com.jalrolix.mocha.module.valtelix.network.restpaser;

import com.google.gson.annotations.SerializedName;
import com.jalrolix.mocha.module.valtelix.model.CheckBeforeBuyModel;

import java.io.Serializable;

/**
 * Music service answer: whether an item can be bought and at what price under "data".
 */
public class RestCheckBeforeBuy implements Serializable {
    @SerializedName("data")
    private CheckBeforeBuyModel data;

    public CheckBeforeBuyModel getData() {
        return data;
    }
}
