/*
 * Carries one province or district response as parsed by Gson, with the result code and user
 * message inherited from AbsResultData.
 */
package com.jalrolix.mocha.module.selfcare.network.restpaser;

import com.google.gson.annotations.SerializedName;
import com.jalrolix.mocha.module.selfcare.model.SCProvince;

import java.util.ArrayList;

/**
 * Self-care response holding the provinces or districts in "wsResponse".
 */
public class RestSCProvince extends AbsResultData {

    /**
     * Gson leaves this null when the response has no "wsResponse" key.
     */
    @SerializedName("wsResponse")
    private ArrayList<SCProvince> data;

    public ArrayList<SCProvince> getData() {
        return data;
    }

    public void setData(ArrayList<SCProvince> data) {
        this.data = data;
    }
}
