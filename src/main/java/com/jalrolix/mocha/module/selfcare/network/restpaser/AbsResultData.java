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

    /**
     * The result code as a number: 0 on success, -1 when the code is missing or not a number.
     * Responses that carry a "status" field of their own answer with that instead.
     */
    public int getStatus() {
        if (errorCode == null) {
            return -1;
        }
        try {
            return Integer.parseInt(errorCode.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
