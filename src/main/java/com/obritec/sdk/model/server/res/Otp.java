/*
 * OTP-related response fields; needOtp defaults to 0, so isNeedOtp is false unless the value 1
 * arrives.
 */
package com.obritec.sdk.model.server.res;

import com.google.gson.annotations.SerializedName;

public class Otp extends BaseRes {
    public String originalRequestId;

    @SerializedName("otp_trans_id")
    public String otpId;

    public Long transFee;

    public String accountBenName;

    @SerializedName("require_otp")
    public int needOtp = 0;

    public boolean isNeedOtp() {
        return this.needOtp == 1;
    }
}
