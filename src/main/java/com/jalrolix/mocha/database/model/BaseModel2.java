package com.jalrolix.mocha.database.model;

import java.io.Serializable;

/**
 * Empty serializable base; subclasses gain Serializable by extending it.
 */
public abstract class BaseModel2 implements Serializable {

	public BaseModel2() {
	}
}
