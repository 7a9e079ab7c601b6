/*
 * Gson model of the popup-banner reply with a code, an error code, a description and a list of
 * SCBannerPopup entries.
 */
package com.jalrolix.mocha.module.halo_tel.api.response;

import com.google.gson.annotations.SerializedName;
import com.jalrolix.mocha.module.selfcare.model.SCBannerPopup;

import java.io.Serializable;
import java.util.ArrayList;

public class PopupBannerResponse implements Serializable {
    /**
     * code and errorCode are ints, so fields missing from the JSON read as 0.
     */
    @SerializedName("code")
    private int code;
    @SerializedName("data")
    private ArrayList<SCBannerPopup> data;
    @SerializedName("desc")
    private String desc;
    @SerializedName("errorCode")
    private int errorCode;

    public int getCode() {
        return code;
    }

    /**
     * A null list is swapped for a stored empty one, so callers can iterate without a null check.
     */
    public ArrayList<SCBannerPopup> getData() {
        if (data == null) {
            data = new ArrayList<>();
        }
        return data;
    }

    public String getDesc() {
        return desc;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
