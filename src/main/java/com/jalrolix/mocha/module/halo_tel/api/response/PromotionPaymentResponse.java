/*
 * Gson model of the promotion reply: code, message, response time and success stay as strings, and
 * result holds the PromotionModel entries.
 */
package com.jalrolix.mocha.module.halo_tel.api.response;

import com.google.gson.annotations.SerializedName;
import com.jalrolix.mocha.module.halo_tel.api.model.PromotionModel;

import java.io.Serializable;
import java.util.ArrayList;

public class PromotionPaymentResponse implements Serializable {

    @SerializedName("code")
    private String code;
    @SerializedName("message")
    private String message;
    @SerializedName("responseTime")
    private String responseTime;
    @SerializedName("result")
    private ArrayList<PromotionModel> result;
    /**
     * success is kept as text rather than a boolean, so callers compare strings.
     */
    @SerializedName("success")
    private String success;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getResponseTime() {
        return responseTime;
    }

    /**
     * A missing result becomes a stored empty list, the same rule the other responses use.
     */
    public ArrayList<PromotionModel> getResult() {
        if (result == null) {
            result = new ArrayList<>();
        }
        return result;
    }

    public String getSuccess() {
        return success;
    }
}
