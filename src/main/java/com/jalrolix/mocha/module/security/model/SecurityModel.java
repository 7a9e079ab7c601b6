package com.jalrolix.mocha.module.security.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The user's security configuration from the server: the SMS firewall mode and its whitelist, and
 * the SMS spam white and black lists.
 */
public class SecurityModel implements Serializable {
    @SerializedName("sms_firewall_mode")
    private String smsFirewallMode;
    @SerializedName("sms_firewall_whitelist")
    private ArrayList<String> smsFirewallWhitelist;
    @SerializedName("sms_spam_whitelist")
    private ArrayList<String> smsSpamWhitelist;
    @SerializedName("sms_spam_blacklist")
    private ArrayList<String> smsSpamBlacklist;

    public String getSmsFirewallMode() {
        return smsFirewallMode;
    }

    public ArrayList<String> getSmsFirewallWhitelist() {
        return smsFirewallWhitelist;
    }

    public ArrayList<String> getSmsSpamWhitelist() {
        return smsSpamWhitelist;
    }

    public ArrayList<String> getSmsSpamBlacklist() {
        return smsSpamBlacklist;
    }
}
