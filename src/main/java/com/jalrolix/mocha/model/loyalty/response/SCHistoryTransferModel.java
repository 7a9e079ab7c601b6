/*
 * Wraps the transfer history response, adding to AbsResultData the list Gson fills from the
 * listPointTransferHistory key.
 */
package com.jalrolix.mocha.model.loyalty.response;

import com.google.gson.annotations.SerializedName;
import com.jalrolix.mocha.model.loyalty.SCHistoryTransfer;
import com.jalrolix.mocha.module.selfcare.network.restpaser.AbsResultData;

import java.util.ArrayList;

public class SCHistoryTransferModel extends AbsResultData {

    /**
     * Stays null when the key is absent, so callers must check it before iterating.
     */
    @SerializedName("listPointTransferHistory")
    private ArrayList<SCHistoryTransfer> listHistory;

    public ArrayList<SCHistoryTransfer> getListHistory() {
        return listHistory;
    }

    public void setListHistory(ArrayList<SCHistoryTransfer> listHistory) {
        this.listHistory = listHistory;
    }

}
