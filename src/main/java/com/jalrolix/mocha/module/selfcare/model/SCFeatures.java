/*
 * Holds what Gson reads into a content list of SCDeeplink entries, plus five counters stored as
 * strings under number, size, numberOfElements, totalPages and totalElements.
 */
package com.jalrolix.mocha.module.selfcare.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class SCFeatures implements Serializable {

	/**
	 * Unlike the list getters in SCAccountDetail, getContent returns null when the key is missing,
	 * so callers must check before iterating.
	 */
	@SerializedName("content")
	private ArrayList<SCDeeplink> content;
	/**
	 * The counters are strings, so they must be parsed before any arithmetic. Gson turns a JSON
	 * number into its text form for a String field, so 3 arrives as "3".
	 */
	@SerializedName("number")
	private String number;

	@SerializedName("size")
	private String size;

	@SerializedName("numberOfElements")
	private String numberOfElements;

	@SerializedName("totalPages")
	private String totalPages;

	@SerializedName("totalElements")
	private String totalElements;

	public ArrayList<SCDeeplink> getContent() {
		return content;
	}

	public String getNumber() {
		return number;
	}

	public String getNumberOfElements() {
		return numberOfElements;
	}

	public String getSize() {
		return size;
	}

	public String getTotalElements() {
		return totalElements;
	}

	public String getTotalPages() {
		return totalPages;
	}

	public void setContent(ArrayList<SCDeeplink> content) {
		this.content = content;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public void setNumberOfElements(String numberOfElements) {
		this.numberOfElements = numberOfElements;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public void setTotalElements(String totalElements) {
		this.totalElements = totalElements;
	}

	public void setTotalPages(String totalPages) {
		this.totalPages = totalPages;
	}

	/**
	 * content is printed through each SCDeeplink's toString, while the counters are wrapped in
	 * quotes, so a missing one shows as 'null'.
	 */
	@Override
	public String toString() {
		return "SCFeatures{" +
				"content=" + content +
				", number='" + number + '\'' +
				", size='" + size + '\'' +
				", numberOfElements='" + numberOfElements + '\'' +
				", totalPages='" + totalPages + '\'' +
				", totalElements='" + totalElements + '\'' +
				'}';
	}
}
