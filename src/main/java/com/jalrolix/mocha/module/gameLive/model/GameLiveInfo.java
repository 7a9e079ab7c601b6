package com.jalrolix.mocha.module.gameLive.model;

import base.BaseEntity;

/**
 * The live game on now, as the game-live service answers it: its id and the URL of its live
 * stream, which GameLiveActivity plays above the game panel.
 */
public class GameLiveInfo extends BaseEntity {
    private long id;
    private String url;

    public void setId(long id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
