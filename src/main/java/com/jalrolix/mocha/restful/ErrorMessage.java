package com.jalrolix.mocha.restful;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The "error" object of a REST result (AbsResultData): tells whether the server refused the
 * request's token.
 */
public class ErrorMessage implements Serializable {
    @SerializedName("wrongtoken")
    private boolean wrongtoken;

    public boolean isWrongtoken() {
        return wrongtoken;
    }
}
