package com.jalrolix.mocha.module.valtelix.network.restpaser;

import com.google.gson.annotations.SerializedName;
import com.jalrolix.mocha.module.valtelix.model.Topic;

import java.io.Serializable;

/**
 * A music (Valtelix) topic, singer or top-hit detail response: the topic in "data".
 */
public class RestTopicModel implements Serializable {
    @SerializedName("data")
    private Topic data;

    public Topic getData() {
        return data;
    }
}
