package com.jalrolix.mocha.module.gameLive.model;

import java.io.Serializable;

/**
 * A winner of a live game question: the name shown in the winners dialog and the prize won.
 */
public class GameWinner implements Serializable {
    private String name;
    private long prize;

    public String getName() {
        return name;
    }

    public long getPrize() {
        return prize;
    }
}
