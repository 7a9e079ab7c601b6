/*
 * Holds one account record from the home loyalty response as Gson fills it from JSON: a flat set
 * of account, address, rank and point fields. SCHomeLoyaltyModel carries a list of these under
 * listAccount. Each field has a plain getter and setter and no logic, so values stay exactly as
 * parsed or as last set.
 */
package com.jalrolix.mocha.model.loyalty;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Java serialization includes every field, since none is transient. Some fields hold personal
 * details such as email and phoneNumber, so anything that writes or logs a serialized instance
 * carries them too.
 */
public class SCHomeAccount implements Serializable {

    @SerializedName("vtAccId")
    private int vtAccId;
    @SerializedName("accountName")
    private String accountName;
    /**
     * accountRankId and rankId are separate keys, each filled on its own; nothing here keeps them
     * equal or links either one to rankName.
     */
    @SerializedName("accountRankId")
    private int accountRankId;
    @SerializedName("accountType")
    private String accountType;
    /**
     * address is free text, while addressCode, districtCode, precinctCode and provinceCode are
     * kept as strings, so a code with a leading zero such as 01 survives as written.
     */
    @SerializedName("address")
    private String address;
    @SerializedName("addressCode")
    private String addressCode;
    /**
     * birthDate and the other date fields are raw strings that nothing here parses or compares, so
     * a caller must parse them in whatever format the server uses.
     */
    @SerializedName("birthDate")
    private String birthDate;
    /**
     * countryCode is an int, unlike the string address codes, so a JSON value with a fraction or
     * beyond the int range fails the parse.
     */
    @SerializedName("countryCode")
    private int countryCode;
    @SerializedName("createDate")
    private String createDate;
    @SerializedName("districtCode")
    private String districtCode;
    @SerializedName("email")
    private String email;
    @SerializedName("endDate")
    private String endDate;
    @SerializedName("gender")
    private String gender;
    @SerializedName("idNo")
    private String idNo;
    @SerializedName("issueDate")
    private String issueDate;
    @SerializedName("issuePlace")
    private String issuePlace;
    @SerializedName("phoneNumber")
    private String phoneNumber;
    /**
     * pointExpireDate and pointUseDate are only stored; nothing here orders them against startDate
     * or endDate.
     */
    @SerializedName("pointExpireDate")
    private String pointExpireDate;
    @SerializedName("pointUseDate")
    private String pointUseDate;
    @SerializedName("precinctCode")
    private String precinctCode;
    @SerializedName("provinceCode")
    private String provinceCode;
    @SerializedName("rankId")
    private int rankId;
    @SerializedName("rankName")
    private String rankName;
    @SerializedName("startDate")
    private String startDate;
    /**
     * This class never interprets status, and an absent key leaves it at 0.
     */
    @SerializedName("status")
    private int status;
    @SerializedName("tenant")
    private int tenant;
    /**
     * totalUsePoint and totalUsePointExp are strings, not numbers. Gson's string adapter also
     * accepts a bare JSON number here, so 1500 arrives as the text 1500, and arithmetic needs an
     * explicit parse by the caller.
     */
    @SerializedName("totalUsePoint")
    private String totalUsePoint;
    @SerializedName("totalUsePointExp")
    private String totalUsePointExp;

    public String getAccountName() {
        return accountName;
    }

    public int getAccountRankId() {
        return accountRankId;
    }

    public String getAccountType() {
        return accountType;
    }

    public String getAddress() {
        return address;
    }

    public String getAddressCode() {
        return addressCode;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public int getCountryCode() {
        return countryCode;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getDistrictCode() {
        return districtCode;
    }

    public String getEmail() {
        return email;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getGender() {
        return gender;
    }

    public String getIdNo() {
        return idNo;
    }

    public String getIssueDate() {
        return issueDate;
    }

    public String getIssuePlace() {
        return issuePlace;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getPointExpireDate() {
        return pointExpireDate;
    }

    public String getPointUseDate() {
        return pointUseDate;
    }

    public String getPrecinctCode() {
        return precinctCode;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public int getRankId() {
        return rankId;
    }

    public String getRankName() {
        return rankName;
    }

    public String getStartDate() {
        return startDate;
    }

    public int getStatus() {
        return status;
    }

    public int getTenant() {
        return tenant;
    }

    public String getTotalUsePoint() {
        return totalUsePoint;
    }

    public String getTotalUsePointExp() {
        return totalUsePointExp;
    }

    public int getVtAccId() {
        return vtAccId;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public void setAccountRankId(int accountRankId) {
        this.accountRankId = accountRankId;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAddressCode(String addressCode) {
        this.addressCode = addressCode;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public void setCountryCode(int countryCode) {
        this.countryCode = countryCode;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setDistrictCode(String districtCode) {
        this.districtCode = districtCode;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setIdNo(String idNo) {
        this.idNo = idNo;
    }

    public void setIssueDate(String issueDate) {
        this.issueDate = issueDate;
    }

    public void setIssuePlace(String issuePlace) {
        this.issuePlace = issuePlace;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setPointExpireDate(String pointExpireDate) {
        this.pointExpireDate = pointExpireDate;
    }

    public void setPointUseDate(String pointUseDate) {
        this.pointUseDate = pointUseDate;
    }

    public void setPrecinctCode(String precinctCode) {
        this.precinctCode = precinctCode;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public void setRankId(int rankId) {
        this.rankId = rankId;
    }

    public void setRankName(String rankName) {
        this.rankName = rankName;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTenant(int tenant) {
        this.tenant = tenant;
    }

    public void setTotalUsePoint(String totalUsePoint) {
        this.totalUsePoint = totalUsePoint;
    }

    public void setTotalUsePointExp(String totalUsePointExp) {
        this.totalUsePointExp = totalUsePointExp;
    }

    public void setVtAccId(int vtAccId) {
        this.vtAccId = vtAccId;
    }
}
