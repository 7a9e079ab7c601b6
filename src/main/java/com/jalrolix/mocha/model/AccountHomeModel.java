/*
 * Tab-home item of type 31 that carries either a loyalty model or a list of sub-list models,
 * depending on which constructor built it. The other field stays null until its setter is called,
 * so either getter can return null.
 */
package com.jalrolix.mocha.model;

import com.jalrolix.mocha.module.selfcare.model.SCLoyaltyModel;
import com.jalrolix.mocha.module.selfcare.model.SCSubListModel;

import java.util.ArrayList;

public class AccountHomeModel extends TabHomeModel {

    private SCLoyaltyModel loyaltyModel;
    private ArrayList<SCSubListModel> listModels;

    public AccountHomeModel(ArrayList<SCSubListModel> listModels) {
        this.listModels = listModels;
        this.setType(31);
    }

    public AccountHomeModel(SCLoyaltyModel model) {
        this.loyaltyModel = model;
        this.setType(31);
    }

    public ArrayList<SCSubListModel> getListModels() {
        return listModels;
    }

    public SCLoyaltyModel getLoyaltyModel() {
        return loyaltyModel;
    }

    public void setListModels(ArrayList<SCSubListModel> listModels) {
        this.listModels = listModels;
    }

    public void setLoyaltyModel(SCLoyaltyModel loyaltyModel) {
        this.loyaltyModel = loyaltyModel;
    }
}
