/*
 * Callback that receives an SDP string once an operation succeeds.
 */
package com.milatro;

public interface SuccessCallback {
    void onSuccess(String sdp);
}
