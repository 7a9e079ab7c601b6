package com.jalrolix.mocha.database.model.onmedia;

import com.google.gson.annotations.SerializedName;
import com.jalrolix.mocha.restful.AbsResultData;

/** One hot news item with the blocks of its body. */
public class RestNewsHotDetail extends AbsResultData {
    @SerializedName("data")
    private NewsHotModel data;

    public NewsHotModel getData() {
        return data;
    }
}
