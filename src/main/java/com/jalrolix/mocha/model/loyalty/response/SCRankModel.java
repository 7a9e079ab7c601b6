/*
 * Wraps the rank definition response, adding to AbsResultData the SCRankInfo list Gson fills from
 * listRankDefine.
 */
package com.jalrolix.mocha.model.loyalty.response;

import com.google.gson.annotations.SerializedName;
import com.jalrolix.mocha.model.loyalty.SCRankInfo;
import com.jalrolix.mocha.module.selfcare.network.restpaser.AbsResultData;

import java.util.ArrayList;

public class SCRankModel extends AbsResultData {

    @SerializedName("listRankDefine")
    private ArrayList<SCRankInfo> listRankDefine;

    /**
     * Returns the stored list, not a copy, or null when the key was absent.
     */
    public ArrayList<SCRankInfo> getListRankDefine() {
        return listRankDefine;
    }

    public void setListRankDefine(ArrayList<SCRankInfo> listRankDefine) {
        this.listRankDefine = listRankDefine;
    }
}
