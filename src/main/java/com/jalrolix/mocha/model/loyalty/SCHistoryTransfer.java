/*
 * Holds one entry of a point-transfer history as Gson maps it from JSON, with one private field
 * per key and a plain getter and setter for each. SCHistoryTransferModel collects these entries in
 * its listPointTransferHistory list. No field is checked, converted or related to another, so
 * every value stays as parsed or as last set.
 */
package com.jalrolix.mocha.model.loyalty;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Java serialization writes every field, since none is transient, so any new field must be
 * serializable or marked transient.
 */
public class SCHistoryTransfer implements Serializable {
    @SerializedName("amount")
    private double amount;
    @SerializedName("beforeTransferPoint")
    private double beforeTransferPoint;
    @SerializedName("afterTransferPoint")
    private double afterTransferPoint;
    @SerializedName("createDate")
    private String createDate;
    @SerializedName("hisId")
    private int hisId;
    @SerializedName("pointExpireDate")
    private String pointExpireDate;
    @SerializedName("pointId")
    private long pointId;
    @SerializedName("pointName")
    private String pointName;
    @SerializedName("productId")
    private long productId;
    @SerializedName("productName")
    private String productName;
    @SerializedName("status")
    private int status;
    @SerializedName("transferType")
    private long transferType;
    @SerializedName("transferTypeName")
    private String transferTypeName;
    @SerializedName("userTransfer")
    private String userTransfer;
    @SerializedName("vtAccId")
    private int vtAccId;

    public double getAfterTransferPoint() {
        return afterTransferPoint;
    }

    public double getAmount() {
        return amount;
    }

    public double getBeforeTransferPoint() {
        return beforeTransferPoint;
    }

    public String getCreateDate() {
        return createDate;
    }

    public int getHisId() {
        return hisId;
    }

    public String getPointExpireDate() {
        return pointExpireDate;
    }

    public long getPointId() {
        return pointId;
    }

    public String getPointName() {
        return pointName;
    }

    public long getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public int getStatus() {
        return status;
    }

    public long getTransferType() {
        return transferType;
    }

    public String getTransferTypeName() {
        return transferTypeName;
    }

    public String getUserTransfer() {
        return userTransfer;
    }

    public int getVtAccId() {
        return vtAccId;
    }

    public void setAfterTransferPoint(double afterTransferPoint) {
        this.afterTransferPoint = afterTransferPoint;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setBeforeTransferPoint(double beforeTransferPoint) {
        this.beforeTransferPoint = beforeTransferPoint;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setHisId(int hisId) {
        this.hisId = hisId;
    }

    public void setPointExpireDate(String pointExpireDate) {
        this.pointExpireDate = pointExpireDate;
    }

    public void setPointId(long pointId) {
        this.pointId = pointId;
    }

    public void setPointName(String pointName) {
        this.pointName = pointName;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTransferType(long transferType) {
        this.transferType = transferType;
    }

    public void setTransferTypeName(String transferTypeName) {
        this.transferTypeName = transferTypeName;
    }

    public void setUserTransfer(String userTransfer) {
        this.userTransfer = userTransfer;
    }

    public void setVtAccId(int vtAccId) {
        this.vtAccId = vtAccId;
    }
}
