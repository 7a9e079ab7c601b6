/*
 * Has no fields or methods, so instances differ only by their type.
 */
package com.jalrolix.mocha.model;

public class Divider {
}
