/*
 * Holds one sticker item, and the constructor sets all seven fields at once. The class offers only
 * getters and no setters, so none of its methods change an instance after construction.
 */
package com.jalrolix.mocha.database.model;

import java.io.Serializable;

public class StickerItem implements Serializable {
	private String itemId;
	private String name;
	private String avatarPath;
	private String previewPath;
	private String iconPath;
	private long timestamp;
	private int count;
	/**
	 * The timestamp is the third argument, placed before the avatar, preview and icon paths, so
	 * callers must keep this order.
	 */
	public StickerItem(String id, String name, long timestamp, String avatarPath, String previewPath, String iconPath, int count) {
		this.itemId = id;
		this.name = name;
		this.timestamp = timestamp;
		this.avatarPath = avatarPath;
		this.previewPath = previewPath;
		this.iconPath = iconPath;
		this.count = count;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public String getPreviewPath() {
		return previewPath;
	}

	public String getItemId() {
		return itemId;
	}

	public String getIconPath() {
		return iconPath;
	}

	public int getCount() {
		return count;
	}
}
