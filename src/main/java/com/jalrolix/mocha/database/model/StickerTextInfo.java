/*
 * Holds descriptive text for a sticker, and most fields default to the string "-1" while summary
 * and title default to "". The class offers getters only.
 */
package com.jalrolix.mocha.database.model;

import java.io.Serializable;

public class StickerTextInfo implements Serializable {
	/**
	 * Summary and version are protected, so subclasses can assign them directly; the other eight
	 * fields are private and have no setters here.
	 */
	protected String summary = "";
	protected String version = "-1";
	private String link = "-1";
	private String title = "";
	private String thumbnail = "-1";
	private String previewPath = "-1";
	private String label = "-1";
	private String category = "-1";
	private String status = "-1";
	private String source = "-1";

	public StickerTextInfo() {
	}

	public String getSummary() {
		return summary;
	}

	public String getStatus() {
		return status;
	}

	public String getVersion() {
		return version;
	}

	public String getPreviewPath() {
		return previewPath;
	}

	public String getSource() {
		return source;
	}

	public String getCategory() {
		return category;
	}

	public String getTitle() {
		return title;
	}

	public String getLabel() {
		return label;
	}

	public String getLink() {
		return link;
	}
}
