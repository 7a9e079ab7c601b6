/*
 * Holds a Gson-parsed reply made of an int turn, a nested Score carrying a point value and an
 * expiry string, and a list of highlight strings. Every field carries @Expose, so a Gson built
 * with excludeFieldsWithoutExposeAnnotation still fills them all.
 */
package com.jalrolix.mocha.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TurnElreRexResponse {
    @SerializedName("score")
    @Expose
    private Score score;
    @SerializedName("turn")
    @Expose
    private int turn;
    @SerializedName("highlight")
    @Expose
    private ArrayList<String> highlight = null;

    public ArrayList<String> getHighlight() {
        return highlight;
    }

    public Score getScore() {
        return score;
    }

    public int getTurn() {
        return turn;
    }

    public void setHighlight(ArrayList<String> highlight) {
        this.highlight = highlight;
    }

    public void setScore(Score score) {
        this.score = score;
    }

    public void setTurn(int turn) {
        this.turn = turn;
    }

    /**
     * Inner, not static, so it needs an outer instance; Gson can still fill it while parsing a
     * TurnElreRexResponse.
     */
    public class Score {
        @SerializedName("expire")
        @Expose
        private String expire;
        @SerializedName("point")
        @Expose
        private int point;

        public String getExpire() {
            return expire;
        }

        public int getPoint() {
            return point;
        }

        public void setExpire(String expire) {
            this.expire = expire;
        }

        public void setPoint(int point) {
            this.point = point;
        }
    }
}
