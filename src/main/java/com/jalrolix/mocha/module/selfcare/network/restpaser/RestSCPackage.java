package com.jalrolix.mocha.module.selfcare.network.restpaser;

import com.google.gson.annotations.SerializedName;
import com.jalrolix.mocha.module.selfcare.model.SCPackage;

import java.util.ArrayList;

/**
 * A list of packages or services (data packages, exchange services, services in use) as parsed
 * by Gson. Error code "0" is a success; status 401 or 403 means the self-care token has expired.
 */
public class RestSCPackage extends AbsResultData {
    @SerializedName("status")
    private int status;
    @SerializedName("data")
    private ArrayList<SCPackage> data;

    public int getStatus() {
        return status;
    }

    public ArrayList<SCPackage> getData() {
        return data;
    }
}
