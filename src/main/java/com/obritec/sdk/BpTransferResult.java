/*
 * Transfer result holding an originalRequestId and a fee, or an error code and message passed to
 * the BaseResponse2 constructor.
 */
package com.obritec.sdk;

import androidx.annotation.Keep;

@SuppressWarnings("ALL")
@Keep
public class BpTransferResult extends BaseResponse2 {
    public String originalRequestId;
    public Long fee;

    public BpTransferResult(int errorCode, String errorMessage) {
        super(errorCode, errorMessage);
    }

    public BpTransferResult(String originalRequestId, Long fee) {
        this();
        this.originalRequestId = originalRequestId;
        this.fee = fee;
    }

    public BpTransferResult() {
        super();
    }

}
