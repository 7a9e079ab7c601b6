package com.jalrolix.mocha.module.valtelix.network.restpaser;

import com.google.gson.annotations.SerializedName;
import com.jalrolix.mocha.module.valtelix.model.Topic;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A music list of topics, genres or singers, in "data".
 */
public class RestAllTopic implements Serializable {
    @SerializedName("data")
    private ArrayList<Topic> data;

    public ArrayList<Topic> getData() {
        return data;
    }
}
