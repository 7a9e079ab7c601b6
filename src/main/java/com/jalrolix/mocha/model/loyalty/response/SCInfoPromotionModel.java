/*
 * Wraps a promotion info response, adding to AbsResultData a banner list and a gift description
 * list that Gson fills from JSON.
 */
package com.jalrolix.mocha.model.loyalty.response;

import com.google.gson.annotations.SerializedName;
import com.jalrolix.mocha.model.loyalty.SCDescPromotion;
import com.jalrolix.mocha.model.loyalty.SCHomeBanner;
import com.jalrolix.mocha.module.selfcare.network.restpaser.AbsResultData;

import java.util.ArrayList;

public class SCInfoPromotionModel extends AbsResultData {
    /**
     * The JSON keys lstBanner and descGift differ from the field names, so only the annotation
     * strings decide the mapping. An absent key leaves the list null.
     */
    @SerializedName("lstBanner")
    private ArrayList<SCHomeBanner> listBanner;
    @SerializedName("descGift")
    private ArrayList<SCDescPromotion> listDescGift;

    public ArrayList<SCHomeBanner> getListBanner() {
        return listBanner;
    }

    public ArrayList<SCDescPromotion> getListDescGift() {
        return listDescGift;
    }

    public void setListBanner(ArrayList<SCHomeBanner> listBanner) {
        this.listBanner = listBanner;
    }

    public void setListDescGift(ArrayList<SCDescPromotion> listDescGift) {
        this.listDescGift = listDescGift;
    }
}
