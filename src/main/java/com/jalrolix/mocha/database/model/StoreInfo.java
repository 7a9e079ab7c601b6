/*
 * Gson fills this store summary from the annotated JSON keys. It holds the name, avatar, icon and
 * count, plus three lists of Integer collection ids. A list whose key is absent from the JSON
 * stays null. Each getter returns the stored list itself, so a caller that edits it also changes
 * this object.
 */
package com.jalrolix.mocha.database.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class StoreInfo implements Serializable {
    @SerializedName("storeName")
    String storeName;
    @SerializedName("storeAvatar")
    String storeAvatar;
    @SerializedName("storeIcon")
    String storeIcon;
    @SerializedName("storeNumber")
    int storeNumber;
    @SerializedName("newCollections")
    ArrayList<Integer> newCollections;
    /**
     * The JSON key "disabledCollections" is mapped to removedCollections, so the field name does
     * not match its key.
     */
    @SerializedName("disabledCollections")
    ArrayList<Integer> removedCollections;
    /**
     * The JSON key "deletedCollections" is mapped to hiddenCollections.
     */
    @SerializedName("deletedCollections")
    ArrayList<Integer> hiddenCollections;

    public ArrayList<Integer> getHiddenCollections() {
        return hiddenCollections;
    }

    public ArrayList<Integer> getNewCollections() {
        return newCollections;
    }

    public ArrayList<Integer> getRemovedCollections() {
        return removedCollections;
    }

    public String getStoreAvatar() {
        return storeAvatar;
    }

    public String getStoreIcon() {
        return storeIcon;
    }

    public String getStoreName() {
        return storeName;
    }

    public int getStoreNumber() {
        return storeNumber;
    }
}
