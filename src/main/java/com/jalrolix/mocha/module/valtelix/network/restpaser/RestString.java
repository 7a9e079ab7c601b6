package com.jalrolix.mocha.module.valtelix.network.restpaser;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A music (Valtelix) response whose "data" is one text value: a lyric, or the result of a download or a listen log.
 */
public class RestString implements Serializable {
    @SerializedName("data")
    private String data;

    public String getData() {
        return data;
    }
}
