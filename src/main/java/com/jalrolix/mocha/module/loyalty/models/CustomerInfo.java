package com.jalrolix.mocha.module.loyalty.models;

import java.io.Serializable;

/**
 * The loyalty member shown above the gift list: the account's name, its points and its avatar.
 */
public class CustomerInfo implements Serializable {
    private String accountName;
    private long pointValue;
    private String avatar;

    public String getAccountName() {
        return accountName;
    }

    public long getPointValue() {
        return pointValue;
    }

    public String getAvatar() {
        return avatar;
    }
}
