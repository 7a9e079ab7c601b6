/*
 * Base result that Gson fills from the JSON fields code and error.
 */
package com.jalrolix.mocha.restful;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AbsResultData implements Serializable {
    @SerializedName("code")
    private int code;

    @SerializedName("error")
    private ErrorMessage error;

    public int getCode() {
        return code;
    }

    public ErrorMessage getError() {
        return error;
    }

    /**
     * False when no error object was sent; otherwise defers to the error's own flag.
     */
    public boolean isWrongToken() {
        return error != null && error.isWrongtoken();
    }

    public void setError(ErrorMessage error) {
        this.error = error;
    }
}
