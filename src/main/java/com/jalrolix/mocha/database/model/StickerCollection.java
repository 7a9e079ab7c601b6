/*
 * Holds one sticker collection's server metadata together with its local download and update
 * state. Gson fills the annotated fields from the JSON keys named in their annotations, while
 * setDataFromJsonObject and setStickerStoreFromJsonObject fill only a subset from an org.json
 * object. Identity rests on serverId alone, so equals and hashCode ignore every other field.
 * isUpdateCollection compares the local and server update stamps to decide whether the collection
 * is stale.
 */
package com.jalrolix.mocha.database.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class StickerCollection implements Serializable {
	@SerializedName("collectionName")
	private String collectionName;
	@SerializedName("collectionAvatar")
	private String collectionIconPath;
	@SerializedName("collectionPreview")
	private String collectionPreviewPath;
	@SerializedName("numberSticker")
	private int numberSticker = 0;
	/**
	 * Filled from the "collectionId" key and left at 0 otherwise; equals and hashCode rely on this
	 * value alone.
	 */
	@SerializedName("collectionId")
	private int serverId = 0;
	/**
	 * Has no annotation, so Gson matches it by its own field name; otherwise it is set only
	 * through setLocalId.
	 */
	private long localId = 0;
	@SerializedName("type")
	private int collectionType = 0;
	/**
	 * An int flag read from "general"; isDefault() returns it as an int, not as a boolean.
	 */
	@SerializedName("general")
	private int isDefault = 0;
	private boolean isDownloaded = false;
	private boolean isDownloading = false; // = true: dang download, = false: dang ko download
	@SerializedName("modifyDate")
	private long lastInfoUpdate = 0; // ngay update moi nhat
	private long lastLocalUpdate = 0; // ngay update moi nhat
	private int isSticky = 0;
	private long lastSticky = 0;
	@SerializedName("prefix")
	private String collectionPrefix;
	private boolean isNew = false;
	/**
	 * Has no initializer, so it starts at 0; the value -1 makes isUpdateCollection return false.
	 */
	private int collectionState;
	@SerializedName("order")
	private int order = 0;
	private boolean isStickerStore = false;
	/**
	 * Read from "modifyItem", a different key from lastInfoUpdate's "modifyDate";
	 * isUpdateCollection compares it against lastLocalUpdate.
	 */
	@SerializedName("modifyItem")
	private long lastServerUpdate = 0; // ngay update moi nhat
	public StickerCollection() {
	}

	public StickerCollection(String collectionName, int numberSticker) {
		this.collectionName = collectionName;
		this.numberSticker = numberSticker;
	}

	public String getCollectionName() {
		return collectionName;
	}

	public void setCollectionName(String collectionName) {
		this.collectionName = collectionName;
	}

	public String getCollectionIconPath() {
		return collectionIconPath;
	}

	public void setCollectionIconPath(String collectionIconPath) {
		this.collectionIconPath = collectionIconPath;
	}

	public String getCollectionPreviewPath() {
		return collectionPreviewPath;
	}

	public void setCollectionPreviewPath(String collectionPreviewPath) {
		this.collectionPreviewPath = collectionPreviewPath;
	}

	public int getNumberSticker() {
		return numberSticker;
	}

	public void setNumberSticker(int numberSticker) {
		this.numberSticker = numberSticker;
	}

	public int getServerId() {
		return serverId;
	}

	public void setServerId(int serverId) {
		this.serverId = serverId;
	}

	public long getLocalId() {
		return localId;
	}

	public void setLocalId(long localId) {
		this.localId = localId;
	}

	public int getCollectionType() {
		return collectionType;
	}

	public void setCollectionType(int collectionType) {
		this.collectionType = collectionType;
	}

	public int isDefault() {
		return isDefault;
	}

	public void setIsDefault(int isDefault) {
		this.isDefault = isDefault;
	}

	public boolean isDownloaded() {
		return isDownloaded;
	}

	public void setDownloaded(boolean isDownloaded) {
		this.isDownloaded = isDownloaded;
	}

	public boolean isDownloading() {
		return isDownloading;
	}

	public void setIsDownloading(boolean isDownloading) {
		this.isDownloading = isDownloading;
	}

	public long getLastInfoUpdate() {
		return lastInfoUpdate;
	}

	public void setLastInfoUpdate(long lastUpdate) {
		this.lastInfoUpdate = lastUpdate;
	}

	public long getLastSticky() {
		return lastSticky;
	}

	public void setLastSticky(long lastSticky) {
		this.lastSticky = lastSticky;
	}

	public long getLastLocalUpdate() {
		return lastLocalUpdate;
	}

	public void setLastLocalUpdate(long lastLocalUpdate) {
		this.lastLocalUpdate = lastLocalUpdate;
	}

	public int isSticky() {
		return isSticky;
	}

	public void setIsSticky(int isSticky) {
		this.isSticky = isSticky;
	}

	public String getCollectionPrefix() {
		return collectionPrefix;
	}

	public void setCollectionPrefix(String collectionPrefix) {
		this.collectionPrefix = collectionPrefix;
	}

	public boolean isNew() {
		return isNew;
	}

	public void setIsNew(boolean isNew) {
		this.isNew = isNew;
	}

	public int getCollectionState() {
		return collectionState;
	}

	public void setCollectionState(int collectionState) {
		this.collectionState = collectionState;
	}

	/**
	 * getInt and getString throw JSONException when a key is missing or has the wrong type, and
	 * fields assigned before the failing key keep their new values. Fields outside these six keys
	 * are left unchanged.
	 */
	public void setDataFromJsonObject(JSONObject obj) throws JSONException {
		this.serverId = obj.getInt("collectionId");
		this.collectionName = obj.getString("collectionName");
		this.numberSticker = obj.getInt("numberSticker");
		this.collectionIconPath = obj.getString("collectionAvatar");
		this.collectionType = obj.getInt("type");
		this.collectionPreviewPath = obj.getString("collectionPreview");
	}

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public boolean isStickerStore() {
		return isStickerStore;
	}

	/**
	 * This is the only place in the class that sets isStickerStore to true, since that field has
	 * no setter; the store's name and count reuse collectionName and numberSticker.
	 */
	public void setStickerStoreFromJsonObject(JSONObject json) throws JSONException {
		this.collectionName = json.getString("storeName");
		this.numberSticker = json.getInt("storeNumber");
		this.isStickerStore = true;
	}

	@Override
	public String toString() {
		return "StickerCollection: \n"
				+ " localId: " + localId + "\n"
				+ " serverId: " + serverId + " \n"
				+ " collectionName: " + collectionName + "\n"
				+ " numberSticker: " + numberSticker + "\n"
				+ " collectionAvatar" + collectionIconPath + "\n"
				+ " type: " + collectionType + "\n"
				+ " isDownload: " + isDownloaded + "\n"
				+ " isDefault: " + isDefault + " \n"
				+ " lastLocalUpdate: " + lastLocalUpdate + " \n"
				+ " collectionPrefix: " + collectionPrefix + " \n"
				+ " isSticky: " + isSticky + " \n"
				+ " lastInfoUpdate " + lastInfoUpdate
				;
	}

	@Override
	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}
		// Compares exact classes, so an instance of a subclass is never equal to a plain
		// StickerCollection, even when their server ids match.
		if (StickerCollection.class != o.getClass()) {
			return false;
		}

		// The int serverId is widened to long before the comparison; for example, two collections
		// with serverId 5 are equal even when their names or local ids differ.
		long id = ((StickerCollection) o).getServerId();
		return this.serverId == id;
	}

	@Override
	public int hashCode() {
		// Returns serverId directly so that equal objects share a hash, as equals requires.
		return this.serverId;
	}

	public boolean isUpdateCollection() {
		// A state of -1 returns false before the timestamps are compared.
		if (collectionState == -1) {
			return false;
		}
		// For example, a local value of 100 against a server value of 200 returns true; equal
		// values return false.
		return lastLocalUpdate < lastServerUpdate;
	}

	public long getLastServerUpdate() {
		return lastServerUpdate;
	}

	public void setLastServerUpdate(long lastServerUpdate) {
		this.lastServerUpdate = lastServerUpdate;
	}
}
