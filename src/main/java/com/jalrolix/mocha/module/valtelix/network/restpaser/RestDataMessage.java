package com.jalrolix.mocha.module.valtelix.network.restpaser;

import com.google.gson.annotations.SerializedName;


import java.io.Serializable;

/**
 * Music service answer: the server's message for a like or unlike under "data".
 */
public class RestDataMessage implements Serializable {
    @SerializedName("data")
    private String data;

    public String getData() {
        return data;
    }
}
