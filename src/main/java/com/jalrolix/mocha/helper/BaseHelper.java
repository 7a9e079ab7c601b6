/*
 * Empty abstract base type that declares no members for subclasses to inherit.
 */
package com.jalrolix.mocha.helper;

public abstract class BaseHelper {
}
