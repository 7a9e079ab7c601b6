/*
 * Groups account data sections, a package list and a services list (both typed SCPackage). Each
 * getter returns a fresh empty list when its field is unset, so callers never get null.
 */
package com.jalrolix.mocha.module.selfcare.model;

import java.util.ArrayList;

public class SCAccountDetail {

    private ArrayList<SCAccountDataInfo> accountDataInfo;

    private ArrayList<SCPackage> packageList, sevicesList;

    public SCAccountDetail() {
    }

    /**
     * The empty list returned for a null field is not stored, so adding to it changes nothing
     * here. The same holds for the other two getters.
     */
    public ArrayList<SCAccountDataInfo> getAccountDataInfo() {
        if (accountDataInfo == null)
            return new ArrayList<>();
        return accountDataInfo;
    }

    public ArrayList<SCPackage> getPackageList() {
        if (packageList == null)
            return new ArrayList<>();
        return packageList;
    }

    public ArrayList<SCPackage> getSevicesList() {
        if (sevicesList == null)
            return new ArrayList<>();
        return sevicesList;
    }

    public void setAccountDataInfo(ArrayList<SCAccountDataInfo> accountDataInfo) {
        this.accountDataInfo = accountDataInfo;
    }

    public void setPackageList(ArrayList<SCPackage> packageList) {
        this.packageList = packageList;
    }

    public void setSevicesList(ArrayList<SCPackage> sevicesList) {
        this.sevicesList = sevicesList;
    }

    /**
     * Prints the raw fields, so an unset list shows as null here even though its getter returns an
     * empty list.
     */
    @Override
    public String toString() {
        return "SCAccountDetail{" +
                "accountDataInfo=" + accountDataInfo +
                ", sevicesList=" + sevicesList +
                '}';
    }
}
