/*
 * Ties an id and a reward code to a loyalty balance code and an Integer cost, all mapped from JSON
 * by Gson; the loyaltyBalanceCode key also appears on SCLoyaltyModel.Balance.
 */
package com.jalrolix.mocha.module.selfcare.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SCTelecomCostModel implements Serializable {
    @SerializedName("cost")
    @Expose
    private Integer cost;
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("loyaltyBalanceCode")
    @Expose
    private String loyaltyBalanceCode;
    @SerializedName("rewardCode")
    @Expose
    private String rewardCode;

    public Integer getCost() {
        return cost;
    }

    public Integer getId() {
        return id;
    }

    public String getLoyaltyBalanceCode() {
        return loyaltyBalanceCode;
    }

    public String getRewardCode() {
        return rewardCode;
    }

    public void setCost(Integer cost) {
        this.cost = cost;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setLoyaltyBalanceCode(String loyaltyBalanceCode) {
        this.loyaltyBalanceCode = loyaltyBalanceCode;
    }

    public void setRewardCode(String rewardCode) {
        this.rewardCode = rewardCode;
    }

    @Override
    public String toString() {
        // Prints the fields in id, rewardCode, loyaltyBalanceCode, cost order rather than in their
        // declaration order.
        return "SCTelecomCostModel{" +
                "id=" + id +
                ", rewardCode='" + rewardCode + '\'' +
                ", loyaltyBalanceCode='" + loyaltyBalanceCode + '\'' +
                ", cost=" + cost +
                '}';
    }
}
