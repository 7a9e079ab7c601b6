/*
 * Gson model of the link-check reply, holding a status code, a link flag, a message, a token and a
 * web-view URL, all read through getters after deserialization.
 */
package com.jalrolix.mocha.module.halo_tel.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CheckLinkResponse implements Serializable {
    @Expose
    @SerializedName("code")
    private String code;
    @Expose
    @SerializedName("link")
    private boolean link;
    @Expose
    @SerializedName("message")
    private String message;
    @Expose
    @SerializedName("token")
    private String token;
    @Expose
    @SerializedName("webviewUrl")
    private String webviewUrl;

    public String getCode() {
        return code;
    }

    public boolean getLink() {
        return link;
    }

    public String getMessage() {
        return message;
    }

    public String getToken() {
        return token;
    }

    public String getWebviewUrl() {
        return webviewUrl;
    }

    /**
     * Success means the code is exactly the string "200"; code must be non-null here, because
     * equals is called on it.
     */
    public boolean isSuccess() {
        return code.equals("200");
    }
}
