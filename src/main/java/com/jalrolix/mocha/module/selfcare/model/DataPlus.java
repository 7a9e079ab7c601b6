/*
 * Holds one volume and price pair, which Gson reads from the JSON keys volume and price, plus a
 * selection flag that callers set.
 */
package com.jalrolix.mocha.module.selfcare.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DataPlus {

    @Expose
    @SerializedName("volume")
    private Integer volume;
    @Expose
    @SerializedName("price")
    private Integer price;

    /**
     * Has no Expose annotation, so a Gson instance that requires Expose skips it. It starts false
     * unless the three-argument constructor sets it.
     */
    private boolean isSelect = false;

    public DataPlus(Integer volume, Integer price) {
        this.volume = volume;
        this.price = price;
    }

    public Integer getPrice() {
        return price;
    }

    public Integer getVolume() {
        return volume;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setPrice(Integer price) {
        this.price = price;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setVolume(Integer volume) {
        this.volume = volume;
    }

    public DataPlus(Integer volume, Integer price, boolean isSelect) {
        this.volume = volume;
        this.price = price;
        this.isSelect = isSelect;
    }
}
