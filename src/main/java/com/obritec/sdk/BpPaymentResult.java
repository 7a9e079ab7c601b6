package com.obritec.sdk;

import androidx.annotation.Keep;

/**
 * Result of a payment, handed to the payment's ResultListener: a code (BplusSdk.Error values) and
 * a message; a result made without a code is a success.
 */
@Keep
public class BpPaymentResult extends BaseResponse2 {

    public BpPaymentResult() {
        super();
    }

    public BpPaymentResult(int code, String message) {
        super(code, message);
    }
}
