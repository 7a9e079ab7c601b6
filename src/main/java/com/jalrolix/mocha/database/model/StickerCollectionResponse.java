package com.jalrolix.mocha.database.model;

import java.util.ArrayList;

/**
 * The sticker store's answer: a result code, the sticker collections and the store info.
 */
public class StickerCollectionResponse {
    private int code;
    private ArrayList<StickerCollection> stickerCollection;
    private StoreInfo storeInfo;

    public int getCode() {
        return code;
    }

    public ArrayList<StickerCollection> getStickerCollection() {
        return stickerCollection;
    }

    public StoreInfo getStoreInfo() {
        return storeInfo;
    }
}
