package com.jalrolix.mocha.model.loyalty;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The description text of one loyalty exchange screen; type tells which screen it belongs to.
 */
public class SCDescPromotion implements Serializable {
    @SerializedName("type")
    private int type;
    @SerializedName("desc")
    private String desc;

    public int getType() {
        return type;
    }

    public String getDesc() {
        return desc;
    }
}
