package com.jalrolix.mocha.module.selfcare.network.restpaser;

import com.google.gson.annotations.SerializedName;
import com.jalrolix.mocha.module.selfcare.model.SCAccountDataInfo;

import java.util.ArrayList;

/**
 * The account detail (balances and data per account) as parsed by Gson. Error code "0" is a
 * success; status 401 or 403 means the self-care token has expired.
 */
public class RestSCAccountData extends AbsResultData {
    @SerializedName("status")
    private int status;
    @SerializedName("data")
    private ArrayList<SCAccountDataInfo> data;

    public int getStatus() {
        return status;
    }

    public ArrayList<SCAccountDataInfo> getData() {
        return data;
    }
}
