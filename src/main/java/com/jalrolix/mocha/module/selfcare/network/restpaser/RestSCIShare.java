/*
 * Maps the wsResponse object of a reply into one SCTransaction, from which callers read the
 * transaction id; data stays null when the key is absent or null.
 */
package com.jalrolix.mocha.module.selfcare.network.restpaser;

import com.google.gson.annotations.SerializedName;
import com.jalrolix.mocha.module.selfcare.model.SCTransaction;

public class RestSCIShare extends AbsResultData {

    @SerializedName("wsResponse")
    private SCTransaction data;

    /**
     * No args constructor for use in serialization
     */
    public RestSCIShare() {
    }

    public SCTransaction getData() {
        return data;
    }

    public void setData(SCTransaction data) {
        this.data = data;
    }
}
