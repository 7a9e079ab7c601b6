/*
 * Gson model of one charge record: isdn, direction, start time, duration, value and total all
 * arrive as strings under their SerializedName keys. The class is Serializable.
 */
package com.jalrolix.mocha.module.selfcare.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SCChargeInfo implements Serializable {

	@SerializedName("isdn")
	private String isdn;

	@SerializedName("direction")
	private String direction;

	/**
	 * The Java field keeps the snake_case name of its JSON key, so its accessors are getStart_time
	 * and setStart_time.
	 */
	@SerializedName("start_time")
	private String start_time;

	/**
	 * Duration, value and total are strings as received, so any arithmetic needs parsing first,
	 * and parsing fails on null or non-numeric text.
	 */
	@SerializedName("duration")
	private String duration;

	@SerializedName("value")
	private String value;

	@SerializedName("total")
	private String total;

	public String getDirection() {
		return direction;
	}

	public String getDuration() {
		return duration;
	}

	public String getIsdn() {
		return isdn;
	}

	public String getStart_time() {
		return start_time;
	}

	public String getTotal() {
		return total;
	}

	public String getValue() {
		return value;
	}

	public void setDirection(String direction) {
		this.direction = direction;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public void setIsdn(String isdn) {
		this.isdn = isdn;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public void setValue(String value) {
		this.value = value;
	}

	/**
	 * Every field is wrapped in quotes, so a null field shows as 'null' in quotes.
	 */
	@Override
	public String toString() {
		return "SCChargeInfo{" +
				"isdn='" + isdn + '\'' +
				", direction='" + direction + '\'' +
				", start_time='" + start_time + '\'' +
				", duration='" + duration + '\'' +
				", value='" + value + '\'' +
				", total='" + total + '\'' +
				'}';
	}
}
