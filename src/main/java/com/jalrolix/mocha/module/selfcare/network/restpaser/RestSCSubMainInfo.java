/*
 * Maps the reply's wsResponse object into a SubMainInfo; getData returns null when the reply lacks
 * that key.
 */
package com.jalrolix.mocha.module.selfcare.network.restpaser;

import com.google.gson.annotations.SerializedName;

public class RestSCSubMainInfo extends AbsResultData {

    @SerializedName("wsResponse")
    private SubMainInfo data;

    public RestSCSubMainInfo() {
    }

    public SubMainInfo getData() {
        return data;
    }

    public void setData(SubMainInfo data) {
        this.data = data;
    }

}
