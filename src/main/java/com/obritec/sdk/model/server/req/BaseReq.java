/*
 * Holds the fields shared by every request; merchant_code is read from BplusSdk.getSdkKey() each
 * time an instance is created.
 */
package com.obritec.sdk.model.server.req;

import com.obritec.sdk.BplusSdk;

public class BaseReq {
    public String version = "1.0";
    public String merchant_code = BplusSdk.getSdkKey();
    public String cmd;
}
