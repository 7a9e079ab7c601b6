package com.jalrolix.mocha.module.loyalty.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The answer to a lucky-code request: code 200 with the lottery code, or another code with the
 * server's message.
 */
public class LuckyCode implements Serializable {
    @SerializedName("code")
    private int code;
    @SerializedName("message")
    private String message;
    @SerializedName("lotteryCode")
    private String lotteryCode;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getLotteryCode() {
        return lotteryCode;
    }
}
