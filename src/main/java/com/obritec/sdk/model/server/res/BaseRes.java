/*
 * Common response fields, a code and its description, mapped from JSON.
 */
package com.obritec.sdk.model.server.res;

import com.google.gson.annotations.SerializedName;

public class BaseRes {
    @SerializedName("response_code")
    public String responseCode;

    @SerializedName("response_desc")
    public String content;
}
