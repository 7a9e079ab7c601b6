package com.jalrolix.mocha.model.luckywheel;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The lucky wheel's missions and whether the gift can be opened (openGifts 1).
 */
public class LuckyMissionModel implements Serializable {
    private int openGifts;
    private ArrayList<LuckyMission> listMission = new ArrayList<>();

    public int getOpenGifts() {
        return openGifts;
    }

    public ArrayList<LuckyMission> getListMission() {
        return listMission == null ? new ArrayList<>() : listMission;
    }
}
