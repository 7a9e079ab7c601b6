/*
 * Declares an empty abstract class with no members, state or behavior.
 */
package com.jalrolix.mocha.helper;

public abstract class HelperBase2 {
}
