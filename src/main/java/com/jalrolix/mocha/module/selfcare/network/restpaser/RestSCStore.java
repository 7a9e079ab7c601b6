/*
 * Carries one store search response as parsed by Gson, with the result code and user message
 * inherited from AbsResultData.
 */
package com.jalrolix.mocha.module.selfcare.network.restpaser;

import com.google.gson.annotations.SerializedName;
import com.jalrolix.mocha.module.selfcare.model.SCStore;

import java.util.ArrayList;

/**
 * Self-care response holding the nearest stores in "wsResponse".
 */
public class RestSCStore extends AbsResultData {

    /**
     * Gson leaves this null when the response has no "wsResponse" key.
     */
    @SerializedName("wsResponse")
    private ArrayList<SCStore> data;

    public ArrayList<SCStore> getData() {
        return data;
    }

    public void setData(ArrayList<SCStore> data) {
        this.data = data;
    }
}
