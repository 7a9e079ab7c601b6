/*
 * Gson model of one gift entry. Code, name, icon URL, short description, state and two flags of
 * open JSON type come from Gson, while type and isSelect are set only through setters. The two
 * constants give the values 0 and 1 for type, and setType does not check its argument.
 */
package com.jalrolix.mocha.module.selfcare.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Gift {

    public static int TYPE_XCHANGE = 1;
    public static int TYPE_DATA = 0;

    /**
     * Has no SerializedName or Expose, so it stays 0, the same as TYPE_DATA, until setType is
     * called.
     */
    private int type;
    private boolean isSelect = false;


    @Expose
    @SerializedName("code")
    private String code;
    @Expose
    @SerializedName("iconUrl")
    private String iconUrl;
    /**
     * Declared as Object, so Gson stores whatever JSON value arrives. A JSON true becomes a
     * Boolean, a number a Double and a string a String, so callers must check the runtime type.
     */
    @Expose
    @SerializedName("isMultPlan")
    private Object isMultPlan;
    @Expose
    @SerializedName("isRegisterAble")
    private Object isRegisterAble;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("shortDes")
    private String shortDes;
    /**
     * A boxed Integer, so it is null when the key is missing. Unboxing getState() into an int
     * would then throw NullPointerException.
     */
    @Expose
    @SerializedName("state")
    private Integer state;

    public String getCode() {
        return code;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public Object getIsMultPlan() {
        return isMultPlan;
    }

    public Object getIsRegisterAble() {
        return isRegisterAble;
    }

    public String getName() {
        return name;
    }

    public String getShortDes() {
        return shortDes;
    }

    public Integer getState() {
        return state;
    }

    public int getType() {
        return type;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setIsMultPlan(Object isMultPlan) {
        this.isMultPlan = isMultPlan;
    }

    public void setIsRegisterAble(Object isRegisterAble) {
        this.isRegisterAble = isRegisterAble;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setShortDes(String shortDes) {
        this.shortDes = shortDes;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public void setType(int type) {
        this.type = type;
    }
}
