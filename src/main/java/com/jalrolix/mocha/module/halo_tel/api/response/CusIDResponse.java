/*
 * Gson model of the customer-id reply, holding a list of InfoHaloPesaModel entries, a numeric
 * error code and a user message, with setters for building one by hand.
 */
package com.jalrolix.mocha.module.halo_tel.api.response;

import com.google.gson.annotations.SerializedName;
import com.jalrolix.mocha.module.halo_tel.api.model.InfoHaloPesaModel;

import java.io.Serializable;
import java.util.ArrayList;

public class CusIDResponse implements Serializable {
    @SerializedName("data")
    private ArrayList<InfoHaloPesaModel> data;
    /**
     * errorCode is an int, so an absent JSON field leaves it at 0.
     */
    @SerializedName("errorCode")
    private int errorCode;
    @SerializedName("userMsg")
    private String userMsg;

    /**
     * Replaces a missing list with an empty one and stores it, so callers never get null and
     * additions to the returned list stay in this object.
     */
    public ArrayList<InfoHaloPesaModel> getData() {
        if (data == null) {
            data = new ArrayList<>();
        }
        return data;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getUserMsg() {
        return userMsg;
    }

    public void setData(ArrayList<InfoHaloPesaModel> data) {
        this.data = data;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setUserMsg(String userMsg) {
        this.userMsg = userMsg;
    }
}
