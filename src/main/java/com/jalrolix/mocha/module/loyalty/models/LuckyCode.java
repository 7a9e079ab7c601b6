package com.jalrolix.mocha.module.loyalty.models;

import api.ApiResponse;

/** The answer to a lucky-code request: the server's code and message, and the lottery code drawn. */
public class LuckyCode extends ApiResponse {
    private String lotteryCode;

    public String getLotteryCode() {
        return lotteryCode;
    }
}
