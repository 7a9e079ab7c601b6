/*
 * Maps a reply's data object into one SCUpoint and its desc key into a text field; either stays
 * null when its key is missing, so callers check before use.
 */
package com.jalrolix.mocha.module.selfcare.network.restpaser;

import com.google.gson.annotations.SerializedName;
import com.jalrolix.mocha.module.selfcare.model.SCUpoint;

public class RestSCUpoint extends AbsResultData {
    @SerializedName("data")
    private SCUpoint data;
    @SerializedName("desc")
    private String desc;

    public SCUpoint getData() {
        return data;
    }

    public String getDesc() {
        return desc;
    }

    public void setData(SCUpoint data) {
        this.data = data;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
