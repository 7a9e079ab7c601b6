package com.jalrolix.mocha.module.selfcare.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * An airtime offer (credit or data) of the self-care airtime screens: its name and the action
 * type sent to the server to take it.
 */
public class SCAirTimeInfo implements Serializable {
    @SerializedName("name")
    private String name;
    @SerializedName("actionType")
    private int actionType;

    public String getName() {
        return name;
    }

    public int getActionType() {
        return actionType;
    }
}
