package com.jalrolix.mocha.database.model.onmedia;

import com.google.gson.annotations.SerializedName;
import com.jalrolix.mocha.restful.AbsResultData;

import java.util.ArrayList;

/** A page of hot news, or the news related to one. */
public class RestNewsHot extends AbsResultData {
    @SerializedName("data")
    private ArrayList<NewsHotModel> data;

    public ArrayList<NewsHotModel> getData() {
        return data;
    }
}
