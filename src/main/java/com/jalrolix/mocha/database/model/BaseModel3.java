/*
 * Empty abstract serializable base type that declares no fields or methods.
 */
package com.jalrolix.mocha.database.model;

import java.io.Serializable;

public abstract class BaseModel3 implements Serializable {
}
