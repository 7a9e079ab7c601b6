package com.jalrolix.mocha.database.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Serializable base of the stranger-filter models. A location entry ({"name", "short_name",
 * "id"}) is read into it, so it holds the id and the name the location picker matches on.
 */
public abstract class BaseModel2 implements Serializable {

	@SerializedName("id")
	private String id;
	@SerializedName("name")
	private String name;

	public BaseModel2() {
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
