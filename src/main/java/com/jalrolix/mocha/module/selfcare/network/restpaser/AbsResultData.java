package com.jalrolix.mocha.module.selfcare.network.restpaser;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Common part of the self-care responses: the result code ("0" on success) and the message
 * meant for the user.
 */
public class AbsResultData implements Serializable {
    @SerializedName("errorCode")
    private String errorCode;
    @SerializedName("userMsg")
    private String userMsg;

    public String getErrorCode() {
        return errorCode;
    }

    public String getUserMsg() {
        return userMsg;
    }
}
