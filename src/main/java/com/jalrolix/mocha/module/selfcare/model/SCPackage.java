/*
 * Describes one package as Gson maps it from JSON: a code, a name, short and full descriptions,
 * icon and image URLs, and several state values. Every field uses a wrapper type or Object, so a
 * key missing from the JSON leaves null rather than 0 or false. Each getter returns the stored
 * value unchanged.
 */
package com.jalrolix.mocha.module.selfcare.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SCPackage implements Serializable{
    @SerializedName("code")
    @Expose
    private String code;

    /**
     * Declared as Integer rather than int, so a caller comparing it must check for null before
     * unboxing; enableAct, regState and state all share this.
     */
    @SerializedName("enableAct")
    @Expose
    private Integer enableAct;

    @SerializedName("fullDes")
    @Expose
    private String fullDes;

    @SerializedName("iconUrl")
    @Expose
    private String iconUrl;

    @SerializedName("imgDesUrl")
    @Expose
    private String imgDesUrl;

    /**
     * Declared as Object, so Gson fills it with whatever JSON type arrives: a number becomes a
     * Double, a string a String, a boolean a Boolean, an object a Map and an array a List. Callers
     * must therefore test the runtime type before using it, and isRegisterAble works the same way.
     */
    @SerializedName("isMultPlan")
    @Expose
    private Object isMultPlan;

    @SerializedName("isRegisterAble")
    @Expose
    private Object isRegisterAble;

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("regState")
    @Expose
    private Integer regState;

    @SerializedName("shortDes")
    @Expose
    private String shortDes;

    @SerializedName("state")
    @Expose
    private Integer state;

    public String getCode() {
        return code;
    }

    public Integer getEnableAct() {
        return enableAct;
    }

    public String getFullDes() {
        return fullDes;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getImgDesUrl() {
        return imgDesUrl;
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

    public Integer getRegState() {
        return regState;
    }

    public String getShortDes() {
        return shortDes;
    }

    public Integer getState() {
        return state;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setEnableAct(Integer enableAct) {
        this.enableAct = enableAct;
    }

    public void setFullDes(String fullDes) {
        this.fullDes = fullDes;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setImgDesUrl(String imgDesUrl) {
        this.imgDesUrl = imgDesUrl;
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

    public void setRegState(Integer regState) {
        this.regState = regState;
    }

    public void setShortDes(String shortDes) {
        this.shortDes = shortDes;
    }

    public void setState(Integer state) {
        this.state = state;
    }
}
