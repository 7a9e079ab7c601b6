/*
 * Models one banner entry for the video tab. An entry can hold nested entries of the same type, so
 * banners can form a tree. Every field starts non-null: empty strings, zero integers, a 1.78f
 * ratio and an empty list. Unset values therefore read without null checks unless a setter passes
 * null. clone() builds a field-by-field copy that still shares the sub-item list.
 */
package com.jalrolix.mocha.model.tab_video;

import com.jalrolix.mocha.util.ListUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VideoBannerItem implements Serializable {
    private String id = "";
    private Integer itemType = 0;
    private String itemImage = "";
    private String itemTitle = "";
    private String deeplink = "";
    private Integer iorder = 0;
    private Integer active = 0;
    private Integer position = 0;
    /**
     * Stored boxed, but the getter and the setter both use the primitive float, so the getter
     * unboxes on every call.
     */
    private Float aspectRatio = 1.78f;
    /**
     * Starts as an empty list, so callers can iterate it or add to it without a null check.
     * setListSubItems may later replace it with null.
     */
    private List<VideoBannerItem> listSubItems = new ArrayList<>();

    /**
     * Identity is the id alone: two items with the same id but different titles or images compare
     * equal. hashCode is derived from the id alone to match.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        VideoBannerItem p = (VideoBannerItem) obj;
        return ListUtils.isEqual(id, p.id);
    }

    @Override
    public int hashCode() {
        // A null id hashes to 0. Items whose ids are equal strings hash alike, which keeps hashing
        // consistent with equals.
        return id == null ? 0 : id.hashCode();
    }

    public Integer getActive() {
        return active;
    }

    public float getAspectRatio() {
        return aspectRatio;
    }

    public String getDeeplink() {
        return deeplink;
    }

    public String getId() {
        return id;
    }

    public Integer getIorder() {
        return iorder;
    }

    public String getItemImage() {
        return itemImage;
    }

    public String getItemTitle() {
        return itemTitle;
    }

    public Integer getItemType() {
        return itemType;
    }

    public List<VideoBannerItem> getListSubItems() {
        return listSubItems;
    }

    public Integer getPosition() {
        return position;
    }

    public void setActive(Integer active) {
        this.active = active;
    }

    public void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    public void setDeeplink(String deeplink) {
        this.deeplink = deeplink;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIorder(Integer iorder) {
        this.iorder = iorder;
    }

    public void setItemImage(String itemImage) {
        this.itemImage = itemImage;
    }

    public void setItemTitle(String itemTitle) {
        this.itemTitle = itemTitle;
    }

    public void setItemType(Integer itemType) {
        this.itemType = itemType;
    }

    public void setListSubItems(List<VideoBannerItem> listSubItems) {
        this.listSubItems = listSubItems;
    }

    public void setPosition(Integer position) {
        this.position = position;
    }

    @Override
    public VideoBannerItem clone() {
        try {
            // Builds a new instance instead of calling super.clone(), so the class does not need
            // to implement Cloneable.
            VideoBannerItem videoBannerItem = new VideoBannerItem();
            videoBannerItem.id = id;
            videoBannerItem.itemType = itemType;
            videoBannerItem.itemImage = itemImage;
            videoBannerItem.itemTitle = itemTitle;
            videoBannerItem.deeplink = deeplink;
            videoBannerItem.iorder = iorder;
            videoBannerItem.active = active;
            videoBannerItem.position = position;
            // This is a shallow copy: the clone shares the same sub-item list. Adding or removing
            // sub-items through either object affects both.
            videoBannerItem.listSubItems = listSubItems;
            videoBannerItem.aspectRatio = aspectRatio;
            return videoBannerItem;
        } catch (Exception e) {
            // If the copy fails, this object itself is returned rather than a new one.
            return this;
        }
    }
}
