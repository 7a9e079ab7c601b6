package com.jalrolix.mocha.module.loyalty.models;

import java.io.Serializable;

/**
 * A gift of the loyalty home that points can be exchanged for: its name and picture, the points
 * it costs, the gift type and amount sent with the redeem request, and the texts of its detail
 * page.
 */
public class HomeGift implements Serializable {
    private String name;
    private String avatar;
    private int point;
    private String type;
    private int amountGift;
    private String natCom;
    private String contentCategory;
    private String contentTranfer;

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getPoint() {
        return point;
    }

    public String getType() {
        return type;
    }

    public int getAmountGift() {
        return amountGift;
    }

    public String getNatCom() {
        return natCom;
    }

    public String getContentCategory() {
        return contentCategory;
    }

    public String getContentTranfer() {
        return contentTranfer;
    }
}
