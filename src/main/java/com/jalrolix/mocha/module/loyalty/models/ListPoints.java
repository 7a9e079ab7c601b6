package com.jalrolix.mocha.module.loyalty.models;

import java.io.Serializable;

/**
 * A batch of loyalty points and the date (ISO) on which it expires.
 */
public class ListPoints implements Serializable {
    private Double pointValue;
    private String pointExpireDate;

    public Double getPointValue() {
        return pointValue;
    }

    public String getPointExpireDate() {
        return pointExpireDate;
    }
}
