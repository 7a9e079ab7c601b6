/*
 * Describes one item as decoded by Gson, with text fields, five int fields and one field without
 * Gson annotations. Several mapped fields have getters but no setters, so their values come only
 * from deserialization.
 */
package com.jalrolix.mocha.module.selfcare.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SCVasModel implements Serializable {
    @Expose
    @SerializedName("code")
    private String code;
    @Expose
    @SerializedName("content")
    private String content;
    /**
     * The five int fields are primitives, so a key that is missing or sent as JSON null leaves 0,
     * which cannot be told apart from a real 0; a non-numeric value makes Gson throw during
     * parsing.
     */
    @Expose
    @SerializedName("price")
    private int price;
    @Expose
    @SerializedName("id")
    private int id;
    @Expose
    @SerializedName("titles")
    private String titles;
    @Expose
    @SerializedName("promotion")
    private String promotion;
    @Expose
    @SerializedName("status")
    private int status;
    @Expose
    @SerializedName("noteCancel")
    private String noteCancel;
    @Expose
    @SerializedName("noteRegister")
    private String noteRegister;
    @Expose
    @SerializedName("verify")
    private String verify;
    @Expose
    @SerializedName("image")
    private String image;
    @Expose
    @SerializedName("icon")
    private String icon;
    @Expose
    @SerializedName("active")
    private int active;
    /**
     * The SerializedName is what links the key id_bundle to this camelCase field; changing it
     * would stop the value arriving.
     */
    @Expose
    @SerializedName("id_bundle")
    private int idBundle;
    /**
     * With no Gson annotations it is dropped when Gson honours only Expose, and otherwise uses its
     * own field name as the key under default naming; code sets it through setMsisdnGift.
     */
    private String msisdnGift;

    public SCVasModel() {
    }

    public int getActive() {
        return active;
    }

    public String getCode() {
        return code;
    }

    public String getContent() {
        return content;
    }

    public String getIcon() {
        return icon;
    }

    public int getId() {
        return id;
    }

    public int getIdBundle() {
        return idBundle;
    }

    public String getImage() {
        return image;
    }

    public String getMsisdnGift() {
        return msisdnGift;
    }

    public String getNoteCancel() {
        return noteCancel;
    }

    public String getNoteRegister() {
        return noteRegister;
    }

    public int getPrice() {
        return price;
    }

    public String getPromotion() {
        return promotion;
    }

    public int getStatus() {
        return status;
    }

    public String getTitles() {
        return titles;
    }

    public String getVerify() {
        return verify;
    }

    public void setActive(int active) {
        this.active = active;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMsisdnGift(String msisdnGift) {
        this.msisdnGift = msisdnGift;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setPromotion(String promotion) {
        this.promotion = promotion;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTitles(String titles) {
        this.titles = titles;
    }

    public void setVerify(String verify) {
        this.verify = verify;
    }
}
