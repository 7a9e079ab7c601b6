/*
 * Pairs a count with an untyped item list; nothing keeps count equal to the list size.
 */
package com.jalrolix.mocha.model;

import java.util.List;

public class GameAppModelWrapper {
    public int count;
    public List<Object> items;
}
