/*
 * Merchant details mapped from JSON, with int flags exposed as booleans. supportedBanks,
 * needNameBanks and methods start as empty lists rather than null. lstBankSupported and
 * needNameBank hold raw strings beside those lists.
 */
package com.obritec.sdk.model.server.res;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import model.AuthMethod;

public class Merchant extends BaseRes {
    @SerializedName("merchant_code")
    public String id;

    @SerializedName("icon_url")
    public String imageUrl;

    @SerializedName("merchant_name")
    public String name;

    @SerializedName("package_name")
    public String packageName;

    @SerializedName("payment_type")
    public int paymentType;

    public String serviceCode;

    @SerializedName("require_login")
    public int isNeedLogin;

    public int loginByMsisdn;

    @SerializedName("lstBankSuppoted")
    public String lstBankSupported;

    public List<String> supportedBanks = new ArrayList<>();

    public String needNameBank;

    public List<String> needNameBanks = new ArrayList<>();

    public List<AuthMethod> methods = new ArrayList<>();

    public String getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getName() {
        return name;
    }

    /**
     * True only for the value 1; 0 or any other value means no login is required.
     */
    public boolean isNeedLogin() {
        return this.isNeedLogin == 1;
    }

    /**
     * True only when loginByMsisdn is 0; any other value gives false.
     */
    public boolean isOnlyExternalAccSupport() {
        return this.loginByMsisdn == 0;
    }

    public List<AuthMethod> getMethods() {
        return methods;
    }
}
