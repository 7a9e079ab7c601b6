/*
 * Declares an empty class with no fields, constructors or methods.
 */
package com.jalrolix.mocha.model.home;

public class HomeResponseV2 {
}
