package com.obritec.sdk;

import androidx.annotation.Keep;

/**
 * Result code and message that the SDK's result objects (BpTransferResult) hand to
 * ResultListener: codes are BplusSdk.Error values; a result made without a code is a success.
 */
@Keep
public class BaseResponse2 {
    public int code;
    public String message;

    public BaseResponse2() {
        this.code = 1; // BplusSdk.Error.SUCCESS
    }

    public BaseResponse2(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
