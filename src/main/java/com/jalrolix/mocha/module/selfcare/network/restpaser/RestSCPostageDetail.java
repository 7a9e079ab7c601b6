/*
 * Carries one postage detail response as parsed by Gson, with the result code and user message
 * inherited from AbsResultData.
 */
package com.jalrolix.mocha.module.selfcare.network.restpaser;

import com.google.gson.annotations.SerializedName;
import com.jalrolix.mocha.module.selfcare.model.SCPostageDetail;

import java.util.ArrayList;

/**
 * Self-care response holding the postage detail periods in "wsResponse".
 */
public class RestSCPostageDetail extends AbsResultData {

    /**
     * Gson leaves this null when the response has no "wsResponse" key, so callers check it before
     * use.
     */
    @SerializedName("wsResponse")
    private ArrayList<SCPostageDetail> data;

    public ArrayList<SCPostageDetail> getData() {
        return data;
    }

    public void setData(ArrayList<SCPostageDetail> data) {
        this.data = data;
    }
}
