package com.jalrolix.mocha.model.loyalty;

import java.io.Serializable;

/**
 * One service tile of the loyalty home: its icon, its label and the service type that a tap
 * opens (1 data, 2 voice, 3 SMS, 4 history, 5 airtime, 6 lucky code).
 */
public class SCHomeService implements Serializable {
    private int resId;
    private String name;
    private int type;

    public SCHomeService(int resId, String name, int type) {
        this.resId = resId;
        this.name = name;
        this.type = type;
    }

    public int getResId() {
        return resId;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }
}
