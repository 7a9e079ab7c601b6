package com.jalrolix.mocha.module.loyalty.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The answer to a points redeem: code 200 on success, otherwise the server's message to show.
 */
public class Redeem implements Serializable {
    @SerializedName("code")
    private Integer code;
    @SerializedName("message")
    private String message;

    public Integer getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
