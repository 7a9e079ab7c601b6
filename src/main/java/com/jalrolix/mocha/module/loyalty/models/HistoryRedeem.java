package com.jalrolix.mocha.module.loyalty.models;

import java.io.Serializable;

/**
 * One row of the loyalty points history: what kind of transfer it was, the points it added
 * (positive) or took (negative), and when.
 */
public class HistoryRedeem implements Serializable {
    private String transferTypeName;
    private Double amount;
    private String createDate;

    public String getTransferTypeName() {
        return transferTypeName;
    }

    public Double getAmount() {
        return amount;
    }

    /** The amount as shown: without a fraction when it is a whole number. */
    public String getAmountStr() {
        if (amount == null) {
            return "0";
        }
        if (amount == Math.rint(amount)) {
            return String.valueOf(amount.longValue());
        }
        return String.valueOf(amount);
    }

    public String getCreateDate() {
        return createDate;
    }
}
