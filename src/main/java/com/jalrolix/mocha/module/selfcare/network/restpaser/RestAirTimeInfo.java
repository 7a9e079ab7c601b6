package com.jalrolix.mocha.module.selfcare.network.restpaser;

import com.google.gson.annotations.SerializedName;
import com.jalrolix.mocha.module.selfcare.model.SCAirTimeInfo;

import java.util.ArrayList;

/**
 * The airtime offers of one kind (basic or promotion) as parsed by Gson.
 */
public class RestAirTimeInfo extends AbsResultData {
    @SerializedName("data")
    private ArrayList<SCAirTimeInfo> data;

    public ArrayList<SCAirTimeInfo> getData() {
        return data;
    }
}
