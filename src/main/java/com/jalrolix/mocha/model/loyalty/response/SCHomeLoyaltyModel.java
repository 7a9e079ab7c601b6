/*
 * Wraps the home loyalty response, adding to AbsResultData the account and banner lists that Gson
 * fills from JSON, plus a service list.
 */
package com.jalrolix.mocha.model.loyalty.response;

import com.google.gson.annotations.SerializedName;
import com.jalrolix.mocha.model.loyalty.SCHomeAccount;
import com.jalrolix.mocha.model.loyalty.SCHomeBanner;
import com.jalrolix.mocha.model.loyalty.SCHomeService;
import com.jalrolix.mocha.module.selfcare.network.restpaser.AbsResultData;

import java.util.ArrayList;

public class SCHomeLoyaltyModel extends AbsResultData {
    @SerializedName("listAccount")
    private ArrayList<SCHomeAccount> listAccount;
    @SerializedName("listBanner")
    private ArrayList<SCHomeBanner> listBanner;

    private ArrayList<SCHomeService> listService;

    /**
     * Getters return the stored list itself, not a copy, and an unset list is null, so callers
     * must null-check.
     */
    public ArrayList<SCHomeAccount> getListAccount() {
        return listAccount;
    }

    public ArrayList<SCHomeBanner> getListBanner() {
        return listBanner;
    }

    public ArrayList<SCHomeService> getListService() {
        return listService;
    }

    public void setListAccount(ArrayList<SCHomeAccount> listAccount) {
        this.listAccount = listAccount;
    }

    public void setListBanner(ArrayList<SCHomeBanner> listBanner) {
        this.listBanner = listBanner;
    }

    public void setListService(ArrayList<SCHomeService> listService) {
        this.listService = listService;
    }
}
