/*
 * Builds a request body with two forms: the four-String constructor sends cmd ACTIVE with the
 * current pin and a new pin, and the five-argument one sends SETUP_PIN with an identifier in place
 * of the pin.
 */
package com.obritec.sdk.model.server.req;

public class Active extends BaseReq {

    public String sender_msisdn;
    public String pin;
    public String identifier;
    public String new_pin;
    public String bankcode;

    public Active(String sender_msisdn, String pin, String new_pin, String bankcode) {
        this.cmd = "ACTIVE";
        this.sender_msisdn = sender_msisdn;
        this.pin = pin;
        this.new_pin = new_pin;
        this.bankcode = bankcode;
    }

    /**
     * The boolean only gives this overload a signature distinct from the four-String one; its
     * value does not change the request.
     */
    public Active(String sender_msisdn, String identifier, String new_pin, String bankcode, boolean ignore) {
        this.cmd = "SETUP_PIN";
        this.sender_msisdn = sender_msisdn;
        this.identifier = identifier;
        this.new_pin = new_pin;
        this.bankcode = bankcode;
    }
}
