package com.jalrolix.mocha.module.gameLive.model;

import java.io.Serializable;

/**
 * The result of one question of a live game: which question (4 is the special round) and the text
 * shared from the winners dialog.
 */
public class GameResult implements Serializable {
    private int questionNumber;
    private String shareContent;

    public int getQuestionNumber() {
        return questionNumber;
    }

    public String getShareContent() {
        return shareContent;
    }
}
