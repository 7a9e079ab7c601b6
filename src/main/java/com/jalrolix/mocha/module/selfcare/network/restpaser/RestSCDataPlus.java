/*
 * Maps the reply's wsResponse array into a list of DataPlus entries beside the fields inherited
 * from AbsResultData; the list is null when that key is absent.
 */
package com.jalrolix.mocha.module.selfcare.network.restpaser;

import com.google.gson.annotations.SerializedName;
import com.jalrolix.mocha.module.selfcare.model.DataPlus;

import java.util.ArrayList;

public class RestSCDataPlus extends AbsResultData {

    @SerializedName("wsResponse")
    private ArrayList<DataPlus> data;

    public ArrayList<DataPlus> getData() {
        return data;
    }

    public void setData(ArrayList<DataPlus> data) {
        this.data = data;
    }
}
