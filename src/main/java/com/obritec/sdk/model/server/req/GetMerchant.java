/*
 * Builds a config request that carries only the base fields, with cmd LOAD_CONFIG.
 */
package com.obritec.sdk.model.server.req;

public class GetMerchant extends BaseReq {

    public GetMerchant() {
        this.cmd = "LOAD_CONFIG";
    }

}
