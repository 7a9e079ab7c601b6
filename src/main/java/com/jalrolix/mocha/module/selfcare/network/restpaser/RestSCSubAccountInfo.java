/*
 * Maps the reply's wsResponse object into a SubAccountInfo from the same package; getData returns
 * null if the key was missing.
 */
package com.jalrolix.mocha.module.selfcare.network.restpaser;

import com.google.gson.annotations.SerializedName;

public class RestSCSubAccountInfo extends AbsResultData {

    @SerializedName("wsResponse")
    private SubAccountInfo data;

    public RestSCSubAccountInfo() {
    }

    public SubAccountInfo getData() {
        return data;
    }

    public void setData(SubAccountInfo data) {
        this.data = data;
    }

}
