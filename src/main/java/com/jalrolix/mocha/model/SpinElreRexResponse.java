package com.jalrolix.mocha.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the reply to a lucky-box spin: the prize won and the player's score after it.
 */
public class SpinElreRexResponse {
    @SerializedName("data")
    @Expose
    private Data data;
    @SerializedName("score")
    @Expose
    private TurnElreRexResponse.Score score;

    public Data getData() {
        return data;
    }

    public TurnElreRexResponse.Score getScore() {
        return score;
    }

    /** The prize: its title is what the opened box shows. */
    public static class Data {
        @SerializedName("title")
        @Expose
        private String title;

        public String getTitle() {
            return title;
        }
    }
}
