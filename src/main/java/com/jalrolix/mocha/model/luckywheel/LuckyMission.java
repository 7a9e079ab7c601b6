package com.jalrolix.mocha.model.luckywheel;

import java.io.Serializable;

/**
 * One lucky wheel mission as the server lists it: its texts, its state (1 when done) and the
 * code and deep link its action button uses.
 */
public class LuckyMission implements Serializable {
    private String code;
    private String title;
    private String desc;
    private String labelAction;
    private String deepLink;
    private int status;

    public String getCode() {
        return code;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getLabelAction() {
        return labelAction;
    }

    public String getDeepLink() {
        return deepLink;
    }

    public int getStatus() {
        return status;
    }
}
