/*
 * Holds a Gson-mapped pre-purchase response for one item: its type and id, a download flag and
 * price, a song list, subscription name and type, ringback code and price, ringtone URL and
 * message, and the user's VIP flag. Flags arrive as ints, and the boolean helpers turn them into
 * decisions. downloadable and userIsVip are compared with exact values, a price of zero or less
 * means free, and a non-empty rbtCode marks the item as RBT. getItemList, getSongList and
 * getRingToneItem all read the same itemList.
 */
package com.jalrolix.mocha.module.valtelix.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class CheckBeforeBuyModel implements Serializable {
    /**
     * Fixed so that Java-serialized instances stay readable as long as this value is unchanged.
     */
    private static final long serialVersionUID = -4341682650383776135L;
    @SerializedName("item_type")
    public int itemType = 0;
    @SerializedName("item_id")
    public int itemId = 0;
    @SerializedName("downloadable")
    public int downloadable = 0;
    @SerializedName("download_price")
    public int downloadPrice = 0;

    @SerializedName("is_sv")
    public int is_sv;
    @SerializedName("song_list")
    public ArrayList<AllModel> itemList;

    @SerializedName("sub_name")
    public String subName;
    @SerializedName("sub_type")
    public int subType;

    //nhạc chờ
    @SerializedName("song_rbt_code")
    public String rbtCode = "";
    @SerializedName("song_rbt_price")
    public int rbtPrice = 0;

    //nhạc chuông
    @SerializedName("song_ringtone_url")
    public String ringtoneUrl = "";
    @SerializedName("sub_price_first")
    public String subPriceFirst = "";
    @SerializedName("song_ringtone_mess")
    public String ringtoneMessage = "";
    /**
     * Private and read only through isVip, isNonVip and toString. A value other than 0 or 1, for
     * example 2, makes both isVip and isNonVip return false.
     */
    @SerializedName("user_is_vip")
    private int userIsVip = 0;

    public int getDownloadPrice() {
        return downloadPrice;
    }

    public void setDownloadPrice(int downloadPrice) {
        this.downloadPrice = downloadPrice;
    }

    public int getDownloadable() {
        return downloadable;
    }

    public void setDownloadable(int downloadable) {
        this.downloadable = downloadable;
    }

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public ArrayList<AllModel> getItemList() {
        return itemList;
    }

    public void setItemList(ArrayList<AllModel> itemList) {
        this.itemList = itemList;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getRbtCode() {
        return rbtCode;
    }

    public void setRbtCode(String rbtCode) {
        this.rbtCode = rbtCode;
    }

    public int getRbtPrice() {
        return rbtPrice;
    }

    public void setRbtPrice(int rbtPrice) {
        this.rbtPrice = rbtPrice;
    }

    public String getRingtoneUrl() {
        return ringtoneUrl;
    }

    public void setRingtoneUrl(String ringtoneUrl) {
        this.ringtoneUrl = ringtoneUrl;
    }

    public String getSubPriceFirst() {
        return subPriceFirst;
    }

    public void setSubPriceFirst(String subPriceFirst) {
        this.subPriceFirst = subPriceFirst;
    }

    public String getRingtoneMessage() {
        return ringtoneMessage;
    }

    public void setRingtoneMessage(String ringtoneMessage) {
        this.ringtoneMessage = ringtoneMessage;
    }

    /**
     * Returns the first song of itemList, or null when the list is null or empty, so callers must
     * null-check the result.
     */
    public AllModel getRingToneItem() {
        if (itemList != null && !itemList.isEmpty()) {
            return itemList.get(0);
        }
        return null;
    }

    @Override
    public String toString() {
        // Leaves out is_sv, subName and subType, so those fields never show in logs built from
        // this string.
        return "CheckBeforeBuyModel{" +
                "itemType=" + itemType +
                ", itemId=" + itemId +
                ", downloadable=" + downloadable +
                ", downloadPrice=" + downloadPrice +
                ", itemList=" + itemList +
                ", rbtCode='" + rbtCode + '\'' +
                ", rbtPrice=" + rbtPrice +
                ", ringtoneUrl='" + ringtoneUrl + '\'' +
                ", subPriceFirst='" + subPriceFirst + '\'' +
                ", ringtoneMessage='" + ringtoneMessage + '\'' +
                ", userIsVip=" + userIsVip +
                '}';
    }

    /**
     * Only an exact 1 counts as downloadable; the default 0, or any other value, gives false.
     */
    public boolean isDownloadable() {
        return downloadable == 1;
    }

    /**
     * Prices of zero or less count as free, including the default 0. For example, 0 gives true and
     * 1000 gives false.
     */
    public boolean isFreeDownload() {
        return downloadPrice <= 0;
    }

    /**
     * TextUtils.isEmpty is true for both null and "", so a missing or null code from Gson gives
     * false, just like the default "".
     */
    public boolean isRBT() {
        return !TextUtils.isEmpty(rbtCode);
    }

    public boolean isVip() {
        return userIsVip == 1;
    }

    /**
     * Not simply the negation of isVip, because it is true only for an exact 0.
     */
    public boolean isNonVip() {
        return userIsVip == 0;
    }

    public String getSubName() {
        return subName;
    }

    public void setSubName(String subName) {
        this.subName = subName;
    }

    public int getSubType() {
        return subType;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    /**
     * Returns the same itemList reference as getItemList, so changes made through either getter
     * show in both.
     */
    public ArrayList<AllModel> getSongList() {
        return itemList;
    }
}
