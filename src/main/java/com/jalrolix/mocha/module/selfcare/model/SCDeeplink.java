/*
 * Describes one linked entry with an id, name, deep link, image URL and href. It is either read by
 * Gson or built in code through the three-argument constructor, which leaves imagineUrl and href
 * null.
 */
package com.jalrolix.mocha.module.selfcare.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SCDeeplink implements Serializable {

	@SerializedName("id")
	private String id;
	@SerializedName("deepLink")
	private String deepLink;

	@SerializedName("name")
	private String name;
	/**
	 * The JSON key is spelled imagineUrl too, so renaming the field must keep that SerializedName
	 * value.
	 */
	@SerializedName("imagineUrl")
	private String imagineUrl;
	@SerializedName("href")
	private String href;

	public String getDeepLink() {
		return deepLink;
	}

	public String getHref() {
		return href;
	}

	public String getId() {
		return id;
	}

	public String getImagineUrl() {
		return imagineUrl;
	}

	public String getName() {
		return name;
	}

	public void setDeepLink(String deepLink) {
		this.deepLink = deepLink;
	}

	public void setHref(String href) {
		this.href = href;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setImagineUrl(String imagineUrl) {
		this.imagineUrl = imagineUrl;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * With no no-argument constructor, Gson creates instances without running any constructor, so
	 * only the keys present in the JSON are set.
	 */
	public SCDeeplink(String id, String name, String deepLink) {
		this.id = id;
		this.name = name;
		this.deepLink = deepLink;
	}

	@Override
	public String toString() {
		return "SCDeeplink{" +
				"id='" + id + '\'' +
				", name='" + name + '\'' +
				", imagineUrl='" + imagineUrl + '\'' +
				", href='" + href + '\'' +
				'}';
	}
}
