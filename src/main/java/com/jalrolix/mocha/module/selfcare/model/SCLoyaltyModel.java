/*
 * Holds a loyalty record that Gson decodes from JSON: a code, a name, a remaining score, a
 * next-rank string and a list of per-code balances held as Balance entries. Each field maps to the
 * JSON key named in its @SerializedName, and @Expose only has an effect when the Gson instance is
 * built to require it. The getters and setters read and write the fields directly with no checks,
 * and toString gathers all five fields for logging.
 */
package com.jalrolix.mocha.module.selfcare.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SCLoyaltyModel implements Serializable {
    @SerializedName("balances")
    @Expose
    private java.util.List<Balance> balances = null;
    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("remainScore")
    @Expose
    private long remainScore;
    @SerializedName("nextRank")
    @Expose
    private String nextRank;

    /**
     * Being a non-static inner class, every Balance holds a hidden reference to an enclosing
     * SCLoyaltyModel, which is written along with it when a model whose list holds Balance
     * objects is Java-serialized.
     */
    public class Balance implements Serializable {
        @SerializedName("balance")
        @Expose
        private long balance;
        @SerializedName("loyaltyBalanceCode")
        @Expose
        private String loyaltyBalanceCode;

        public long getBalance() {
            return balance;
        }

        public String getLoyaltyBalanceCode() {
            return loyaltyBalanceCode;
        }

        public void setBalance(long balance) {
            this.balance = balance;
        }

        public void setLoyaltyBalanceCode(String loyaltyBalanceCode) {
            this.loyaltyBalanceCode = loyaltyBalanceCode;
        }
    }

    public List<Balance> getBalances() {
        return balances;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getNextRank() {
        return nextRank;
    }

    public long getRemainScore() {
        return remainScore;
    }

    public void setBalances(List<Balance> balances) {
        this.balances = balances;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNextRank(String nextRank) {
        this.nextRank = nextRank;
    }

    public void setRemainScore(long remainScore) {
        this.remainScore = remainScore;
    }

    @Override
    public String toString() {
        // Balance declares no toString of its own, so each list entry prints in Object's default
        // class-name-and-hash form.
        return "SCLoyaltyModel{" +
                "code='" + code + '\'' +
                ", name='" + name + '\'' +
                ", remainScore=" + remainScore +
                ", nextRank='" + nextRank + '\'' +
                ", balances=" + balances +
                '}';
    }
}
