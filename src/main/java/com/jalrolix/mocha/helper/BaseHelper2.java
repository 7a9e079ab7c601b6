/*
 * Declares an empty abstract base type with no fields or methods.
 */
package com.jalrolix.mocha.helper;

public abstract class BaseHelper2 {
}
