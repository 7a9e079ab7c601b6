/*
 * Builds a request with cmd SETUP_CURRENT_MONEYSOURCE_VTBANK that sets the sender's current money
 * source. The source, its bank code and the pin are stored exactly as passed.
 */
package com.obritec.sdk.model.server.req;

public class DefaultBank extends BaseReq {

    public String sender_msisdn;
    public String moneySource;
    public String pin;
    public String moneySourceBankCode;


    public DefaultBank(String sender_msisdn, String moneySource, String pin, String moneySourceBankCode) {
        this.cmd = "SETUP_CURRENT_MONEYSOURCE_VTBANK";
        this.sender_msisdn = sender_msisdn;
        this.moneySource = moneySource;
        this.pin = pin;
        this.moneySourceBankCode = moneySourceBankCode;
    }

}
