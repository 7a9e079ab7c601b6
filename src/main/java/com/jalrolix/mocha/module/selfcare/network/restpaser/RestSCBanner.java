/*
 * Carries one self-care banner response as parsed by Gson, with the result code and user message
 * inherited from AbsResultData.
 */
package com.jalrolix.mocha.module.selfcare.network.restpaser;

import com.google.gson.annotations.SerializedName;
import com.jalrolix.mocha.module.selfcare.model.SCBanner;

import java.util.ArrayList;

/**
 * Self-care response holding the self-care banners in "wsResponse".
 */
public class RestSCBanner extends AbsResultData {

    /**
     * Gson leaves this null when the response has no "wsResponse" key.
     */
    @SerializedName("wsResponse")
    private ArrayList<SCBanner> data;

    public ArrayList<SCBanner> getData() {
        return data;
    }

    public void setData(ArrayList<SCBanner> data) {
        this.data = data;
    }
}
