/*
 * Wraps a redeem response, adding one text field to AbsResultData.
 */
package com.jalrolix.mocha.model.loyalty.response;

import com.google.gson.annotations.SerializedName;
import com.jalrolix.mocha.module.selfcare.network.restpaser.AbsResultData;

public class SCRedeemModel extends AbsResultData {
    /**
     * The JSON key is exactly contenSms, not contentSms as the field is named.
     */
    @SerializedName("contenSms")
    private String contentSms;

    public String getContentSms() {
        return contentSms;
    }

    public void setContentSms(String contentSms) {
        this.contentSms = contentSms;
    }
}
