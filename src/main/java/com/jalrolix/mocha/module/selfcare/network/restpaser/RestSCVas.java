/*
 * Reads SCVasModel items from a reply under either the wsResponse key or the data key, each into
 * its own list, plus an int status that is 0 when absent.
 */
package com.jalrolix.mocha.module.selfcare.network.restpaser;

import com.google.gson.annotations.SerializedName;
import com.jalrolix.mocha.module.selfcare.model.SCVasModel;

import java.util.ArrayList;

public class RestSCVas extends AbsResultData {
    @SerializedName("wsResponse")
    private ArrayList<SCVasModel> response;

    @SerializedName("data")
    private ArrayList<SCVasModel> data;

    /**
     * Creates and keeps an empty list on first call when none was decoded, so this getter never
     * returns null, unlike getResponse.
     */
    public ArrayList<SCVasModel> getData() {
        if (data == null) {
            data = new ArrayList<>();
        }
        return data;
    }

    public ArrayList<SCVasModel> getResponse() {
        return response;
    }

    public void setData(ArrayList<SCVasModel> data) {
        this.data = data;
    }

    public void setResponse(ArrayList<SCVasModel> response) {
        this.response = response;
    }

    @Override
    public String toString() {
        // Prints only the data list and the inherited error code, not response or status.
        return "RestSCPackage [data=" + data + "] errror " + getErrorCode();
    }

    /**
     * The HTTP-style status the service adds to a failed answer (401 or 403: the session token
     * has expired).
     */
    @SerializedName("status")
    private int status;

    public int getStatus() {
        return status;
    }
}
