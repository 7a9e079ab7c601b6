/*
 * Pairs a count with a list of ItemMoreHome items; nothing keeps count equal to the list size.
 */
package com.jalrolix.mocha.model;

import com.jalrolix.mocha.model.home.ItemMoreHome;

import java.util.List;

public class ItemMoreWrapper {
    public int count;
    public List<ItemMoreHome> items;
}
