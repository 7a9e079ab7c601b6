/*
 * Carries one gift package response as parsed by Gson, with the result code and user message
 * inherited from AbsResultData.
 */
package com.jalrolix.mocha.module.selfcare.network.restpaser;

import com.google.gson.annotations.SerializedName;
import com.jalrolix.mocha.module.selfcare.model.Gift;

import java.util.ArrayList;

/**
 * Self-care response holding the gift packages in "wsResponse".
 */
public class RestSCGift extends AbsResultData {

    /**
     * Gson leaves this null when the response has no "wsResponse" key.
     */
    @SerializedName("wsResponse")
    private ArrayList<Gift> data;

    public ArrayList<Gift> getData() {
        return data;
    }

    public void setData(ArrayList<Gift> data) {
        this.data = data;
    }
}
