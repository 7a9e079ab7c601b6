package com.jalrolix.mocha.module.gameLive.service.response;

import com.jalrolix.mocha.module.gameLive.model.GameLiveInfo;

/**
 * The game-live service's answer: the game on now under "data".
 */
public class GameLiveResponse {
    private GameLiveInfo data;

    public GameLiveInfo getData() {
        return data;
    }
}
