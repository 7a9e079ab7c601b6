package com.jalrolix.mocha.module.selfcare.network.restpaser;

import com.google.gson.annotations.SerializedName;
import com.jalrolix.mocha.module.selfcare.model.SCServiceGroup;

import java.util.ArrayList;

/**
 * The self-care bundle list: the bundles grouped by service group, and the HTTP-like status the
 * server sets when the session is refused (401, 403).
 */
public class RestSCService extends AbsResultData {
    @SerializedName("status")
    private int status;
    @SerializedName("data")
    private ArrayList<SCServiceGroup> data;

    public int getStatus() {
        return status;
    }

    /**
     * Never null: an answer without "data" gives an empty list.
     */
    public ArrayList<SCServiceGroup> getData() {
        if (data == null) {
            data = new ArrayList<>();
        }
        return data;
    }
}
