package com.jalrolix.mocha.restful;

import com.google.gson.annotations.SerializedName;
import com.jalrolix.mocha.module.valtelix.model.AllModel;

import java.io.Serializable;
import java.util.ArrayList;

/** The top songs response: the songs in "data". */
public class RestTopModel implements Serializable {
    @SerializedName("data")
    private ArrayList<AllModel> data;

    public ArrayList<AllModel> getData() {
        return data;
    }
}
