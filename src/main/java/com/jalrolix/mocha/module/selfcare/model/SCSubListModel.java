/*
 * Holds one subscription entry as Gson maps it from JSON: ids, a subscription type, an isdn, a
 * verify flag, created and updated timestamps stored as strings, and a nested OcsAccount. A second
 * object, loyaltyModel, has no Gson annotations, so under a Gson that requires @Expose it is set
 * only through setLoyaltyModel. toString covers the JSON fields but leaves the loyalty model out.
 * Java serialization writes the entry together with its OcsAccount and its SCLoyaltyModel, since
 * all of them are Serializable.
 */
package com.jalrolix.mocha.module.selfcare.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SCSubListModel implements Serializable {
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("individualId")
    @Expose
    private String individualId;
    @SerializedName("subType")
    @Expose
    private String subType;
    @SerializedName("isdn")
    @Expose
    private String isdn;
    /**
     * A Boolean wrapper, so getVerify returns null when the key is absent, and unboxing that
     * straight into a boolean would throw a NullPointerException.
     */
    @SerializedName("verify")
    @Expose
    private Boolean verify;
    @SerializedName("createdDateTime")
    @Expose
    private String createdDateTime;
    @SerializedName("updatedDateTime")
    @Expose
    private String updatedDateTime;

    @SerializedName("ocsAccount")
    @Expose
    private OcsAccount ocsAccount;

    private SCLoyaltyModel loyaltyModel;


    public String getCreatedDateTime() {
        return createdDateTime;
    }

    public String getId() {
        return id;
    }

    public String getIndividualId() {
        return individualId;
    }

    public String getIsdn() {
        return isdn;
    }

    public SCLoyaltyModel getLoyaltyModel() {
        return loyaltyModel;
    }

    public OcsAccount getOcsAccount() {
        return ocsAccount;
    }

    public String getSubType() {
        return subType;
    }

    public String getUpdatedDateTime() {
        return updatedDateTime;
    }

    public Boolean getVerify() {
        return verify;
    }

    public void setCreatedDateTime(String createdDateTime) {
        this.createdDateTime = createdDateTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIndividualId(String individualId) {
        this.individualId = individualId;
    }

    public void setIsdn(String isdn) {
        this.isdn = isdn;
    }

    public void setLoyaltyModel(SCLoyaltyModel loyaltyModel) {
        this.loyaltyModel = loyaltyModel;
    }

    public void setOcsAccount(OcsAccount ocsAccount) {
        this.ocsAccount = ocsAccount;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public void setUpdatedDateTime(String updatedDateTime) {
        this.updatedDateTime = updatedDateTime;
    }

    public void setVerify(Boolean verify) {
        this.verify = verify;
    }

    @Override
    public String toString() {
        // ocsAccount prints in Object's default form because OcsAccount defines no toString, and
        // loyaltyModel is not printed at all.
        return "SCSubListModel{" +
                "id='" + id + '\'' +
                ", individualId='" + individualId + '\'' +
                ", subType='" + subType + '\'' +
                ", isdn='" + isdn + '\'' +
                ", verify=" + verify +
                ", createdDateTime='" + createdDateTime + '\'' +
                ", updatedDateTime='" + updatedDateTime + '\'' +
                ", ocsAccount=" + ocsAccount +
                '}';
    }

    /**
     * A non-static inner class that is Serializable, so it is Java-serialized together with its
     * enclosing SCSubListModel. Its doubles default to 0.0 when a key is missing.
     */
    public class OcsAccount implements Serializable {
        @SerializedName("balance")
        @Expose
        private double balance;
        @SerializedName("productCode")
        @Expose
        private String productCode;
        @SerializedName("data")
        @Expose
        private double data;
        @SerializedName("voice")
        @Expose
        private double voice;
        @SerializedName("promotion")
        @Expose
        private double promotion;

        public double getBalance() {
            return balance;
        }

        public double getData() {
            return data;
        }

        public String getProductCode() {
            return productCode;
        }

        public double getPromotion() {
            return promotion;
        }

        public double getVoice() {
            return voice;
        }

        public void setBalance(double balance) {
            this.balance = balance;
        }

        public void setData(double data) {
            this.data = data;
        }

        public void setProductCode(String productCode) {
            this.productCode = productCode;
        }

        public void setPromotion(double promotion) {
            this.promotion = promotion;
        }

        public void setVoice(double voice) {
            this.voice = voice;
        }
    }
}
